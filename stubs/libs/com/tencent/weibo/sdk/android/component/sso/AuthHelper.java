// Stand-in for the Tencent Weibo SDK's sign-in, a service not rebuilt here: sign-in is never available; it counts the attempts.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {

	public static int loginCount;

	public AuthHelper(Context context) {
	}

	/** Starts a sign-in; false: not available here. */
	public boolean login() {
		loginCount++;
		return false;
	}
}
