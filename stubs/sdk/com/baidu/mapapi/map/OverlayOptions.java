// Stand-in for the Baidu Map SDK's OverlayOptions: base of the overlay descriptions given to BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
