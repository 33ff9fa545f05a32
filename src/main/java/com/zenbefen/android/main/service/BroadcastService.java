/*
 * Binding gets no interface, because onBind returns null.
 */
package com.zenbefen.android.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 广播的后台播放服务，播放视频前停止
 */
public class BroadcastService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
