package com.zenbefen.android.main.welcome;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.zenbefen.android.main.TestSupport;
import com.zenbefen.android.main.home.HomeFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apistub.ApiServer;

/**
 * The start: starts the API stand-in, launches WelcomeActivity under Robolectric and prints the
 * texts shown on the screen. Run with: mvn -B -q test -Dtest=WelcomeRun
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeRun {

	@Test
	public void start() throws Exception {
		ApiServer server = TestSupport.startServer();
		try {
			WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			TestSupport.waitFor(() -> HomeFragmentTest.shownList(activity) != null && !HomeFragmentTest.shownList(activity).getAdapter().isEmpty());
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (String text : HomeFragmentTest.shownTexts(activity.getWindow().getDecorView())) {
				System.out.println(text);
			}
		} finally {
			server.stop();
		}
	}
}
