// Stand-in for Tencent's QQAuth (QQ sign-in): there is no sign-in here; it records sign-in attempts and logouts.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	public static boolean sessionValid;
	public static int logoutCount;
	public static int loginCount;

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	/** Starts a sign-in; false: not available here. */
	public boolean login() {
		loginCount++;
		return false;
	}

	public void logout(Context context) {
		sessionValid = false;
		logoutCount++;
	}
}
