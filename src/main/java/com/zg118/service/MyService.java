package com.zg118.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 守护服务:XNService 在 onCreate 和 onDestroy 中启动它,它每次被启动都再启动 XNService,
 * 使推送服务被杀后能重新拉起。
 */
public class MyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, XNService.class));
		return START_STICKY;
	}
}
