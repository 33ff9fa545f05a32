// Stand-in for the Tencent Weibo SDK's Util: clears the preferences file it would keep a session in.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

	public static final String PREFS_NAME = "tencent_weibo";
	public static int clearCount;

	public static void clearSharePersistent(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		clearCount++;
	}
}
