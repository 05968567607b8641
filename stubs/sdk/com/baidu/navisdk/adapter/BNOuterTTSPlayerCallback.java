// Stand-in for the Baidu Navi SDK's BNOuterTTSPlayerCallback (an outside speech player; the app passes null).
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
}
