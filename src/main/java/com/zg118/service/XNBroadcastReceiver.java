package com.zg118.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 由 XNService.onCreate 注册 (TIME_TICK、开机、屏幕开关、解锁、网络变化等):
 * 推送连接断开且未被停止时重新连接。
 */
public class XNBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		XNTCPClient tmpClient = XNService.getTCPClient();
		if (tmpClient != null)
			tmpClient.Reconnect();
	}
}
