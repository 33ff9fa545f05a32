// Stand-in for Umeng's UmengUpdateAgent: no update server is reachable, so every check answers status 3 (time out).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	public static final int STATUS_TIME_OUT = 3;

	public static int updateCount;
	private static UmengUpdateListener sListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void update(Context context) {
		updateCount++;
		final UmengUpdateListener listener = sListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(STATUS_TIME_OUT, null);
			}
		});
	}
}
