/*
 * Share customization callback whose onShare is empty, leaving every platform's share parameters
 * as given.
 */
package com.lormerel.cheguansuo.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public  class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
	@Override
	public  void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
