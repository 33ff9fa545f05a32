// Stand-in for JPush's JPushInterface: no push service here; it records whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static boolean stopped;

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
