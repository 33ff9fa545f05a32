/*
 * Removes every key in the private "weibo_access_token" preferences and commits at once, so no
 * saved Weibo authorization remains.
 */
package com.zenbefen.android.main.share;

import android.content.Context;

/**
 * 保存的新浪微博授权
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_access_token";

	/**
	 * 忘掉保存的授权
	 */
	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
