// Stand-in for Tencent's QQAuth (QQ sign-in): there is no sign-in here; it records logouts.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	public static boolean sessionValid;
	public static int logoutCount;

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void logout(Context context) {
		sessionValid = false;
		logoutCount++;
	}
}
