// Stand-in for Umeng's FeedbackAgent: no feedback service here; it records each start of the feedback screen.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public static int startCount;

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		startCount++;
	}
}
