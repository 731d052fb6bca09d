/*
 * A started service that does not support binding, since onBind returns null. START_STICKY asks
 * the system to recreate it with a null intent after killing it.
 */
package com.torvero.yst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * sdk启动时开启的后台服务，让进程在后台保持运行
 */
public class Yst_TimeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
