package com.zenbefen.android.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.util.ConfigureUtils;

import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Starts the API stand-in for a test and waits for the app's answers on the main looper. */
public class TestSupport {

	/** The stand-in on a free port of this machine, with the configuration pointed at it. */
	public static ApiServer startServer() throws Exception {
		ApiServer server = new ApiServer(0, "stubs/server/data.json").start();
		String configured = ConfigureUtils.server;
		ConfigureUtils.server = "http://127.0.0.1:" + server.port();
		// the addresses the configuration gives whole move with the server
		ConfigureUtils.inviterUserUrl = ConfigureUtils.inviterUserUrl.replace(configured, ConfigureUtils.server);
		ConfigureUtils.inviterUserUpdateUrl = ConfigureUtils.inviterUserUpdateUrl.replace(configured, ConfigureUtils.server);
		ConfigureUtils.recommendUserUrl = ConfigureUtils.recommendUserUrl.replace(configured, ConfigureUtils.server);
		return server;
	}

	/** Runs the main looper until the condition holds (fails after ten seconds). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Turns the phone to the orientation. */
	public static void turn(ActivityController<?> controller, int orientation) {
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		config.orientation = orientation;
		controller.configurationChange(config);
	}

	/** A finger across the screen from fromX to toX. */
	public static void swipe(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/** Lays the video controls out and taps the middle of the seek bar, which must have room right of the pause button. */
	public static void tapTheSeekBar(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		View pause = activity.findViewById(R.id.live_detail_pause_btn);
		View bar = activity.findViewById(R.id.live_detail_seek_bar);
		assertTrue(bar.getWidth() > 0 && bar.getLeft() >= pause.getRight());
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
		}
	}
}
