// Stand-in for Umeng's analytics MobclickAgent: no statistics are sent; it records the event ids and the resume/pause counts.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class MobclickAgent {

	public static final List<String> events = new ArrayList<String>();
	public static int resumeCount;
	public static int pauseCount;

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onResume(Context context) {
		resumeCount++;
	}

	public static void onPause(Context context) {
		pauseCount++;
	}
}
