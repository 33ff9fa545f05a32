/*
 * Wraps Toast.makeText. showToast builds a short toast from text or a string resource and shows it
 * at once, while makeText returns the toast unshown and leaves the duration and show call to the
 * caller.
 */
package com.zenbefen.android.main.component;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class CustomToast {

	public static void showToast(Context context, String msg) {
		makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static Toast makeText(Context context, String msg, int duration) {
		return Toast.makeText(context, msg, duration);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}
}
