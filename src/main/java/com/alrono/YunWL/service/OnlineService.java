/*
 * Started service that binding cannot reach and that ignores its start intent and extras, only
 * asking to be kept running.
 */
package com.alrono.YunWL.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 在线服务 MainActivity以CMD=RESET启动 启动后一直保持. The first commit names no server address
 * or protocol, so it holds no network code.
 */
public class OnlineService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses every bind, so the service can only be started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service if it kills the process.
		return START_STICKY;
	}
}
