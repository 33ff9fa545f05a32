// Stand-in for the Sina Weibo SDK's sign-in, a service not rebuilt here: sign-in is never available; it counts the attempts.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public static int loginCount;

	public WeiboAuth(Context context) {
	}

	/** Starts a sign-in; false: not available here. */
	public boolean login() {
		loginCount++;
		return false;
	}
}
