package com.zenbefen.android.main.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.main.MainApplication;
import com.zenbefen.android.main.common.Variable;

/**
 * 常用工具
 */
public class Util {
	private static final String TAG = "app_factory";

	/**
	 * 是否联网
	 */
	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * dip 转像素，按启动时的屏幕密度
	 */
	public static int toDip(float dip) {
		return (int) (dip * Variable.DESITY + 0.5F);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 带占位符的日志，%0、%1 … 依次换成参数
	 */
	public static void logt(String tag, String format, Object... args) {
		String msg = format;
		for (int i = args.length - 1; i >= 0; i--) {
			msg = msg.replace("%" + i, String.valueOf(args[i]));
		}
		Log.d(tag, msg);
	}
}
