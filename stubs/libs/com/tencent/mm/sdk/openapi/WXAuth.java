// Stand-in for the WeChat SDK's sign-in, a service not rebuilt here: sign-in is never available; it counts the attempts.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAuth {

	public static int loginCount;

	public WXAuth(Context context) {
	}

	/** Starts a sign-in; false: not available here. */
	public boolean login() {
		loginCount++;
		return false;
	}
}
