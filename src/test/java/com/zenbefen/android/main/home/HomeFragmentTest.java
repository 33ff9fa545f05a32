/*
 * Robolectric tests for HomeFragment's column lists inside WelcomeActivity, run against the local
 * stub server. Most tests launch the activity, wait for the first column's headline, and then act
 * through helpers that find views by their text, searching only views that are shown. settle
 * advances the main looper by 600 ms so that delayed work runs, and waitForText repeats settle and
 * a scan of the shown texts until the text appears. Some tests replace or add entries in the
 * static ConfigureUtils.modules list before launching.
 */
package com.zenbefen.android.main.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.TestSupport;
import com.zenbefen.android.main.bean.NewsBean;
import com.zenbefen.android.main.component.MyVideoView;
import com.zenbefen.android.main.detail.VideoDetailActivity3;
import com.zenbefen.android.main.detail.WebActivity;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.welcome.WelcomeActivity;
import com.zenbefen.android.main.xlistview.DataListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	/**
	 * stopServer stops whatever server the field holds, including the one
	 * failureLayoutRetriesOnTap starts in place of the stopped one.
	 */
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		// a finger on the screen, as pulling the list needs
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void showsColumnsAsTabsPagesRefreshesAndSwitches() throws Exception {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.welcome_content);
		// The tag ids stay empty until the columns load; after that they are the ids joined by
		// commas, "1,2".
		assertEquals("", home.getTagIds());
		waitForText(activity, "海峡两岸青年共话发展");
		assertEquals("1,2", home.getTagIds());
		assertTrue(shownTexts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("要闻", "视频")));
		DataListView list = shownList(activity);
		// A full first page has 20 rows.
		assertEquals(20, list.getAdapter().getCount());

		loadMore(activity);
		// 20 + 5 = 25, so the second page held only 5 rows.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 25);
		// a short page turns loading more off
		list.setSelection(25);
		settle();
		assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("查看更多"));

		list.setSelection(0);
		settle();
		// Pulling from the first row reloads the column, which replaces the 25 rows with a fresh
		// 20.
		pull(list.getChildAt(0));
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 20);

		click(activity, "视频");
		waitForText(activity, "专题：视频第1条");
		// Switching columns replaces the list, so the first column's headline disappears.
		assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("海峡两岸青年共话发展"));
	}

	@Test
	public void loadingMoreOnAnEmptyPageSaysNoMoreData() throws Exception {
		WelcomeActivity activity = launch();
		click(activity, "视频");
		waitForText(activity, "专题：视频第1条");
		loadMore(activity);
		// The video column's second page is empty, so a toast appears, the count stays 20 and the
		// footer goes.
		TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, shownList(activity).getAdapter().getCount());
		settle();
		assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("查看更多"));
	}

	@Test
	public void dropStylePicksTheColumnFromThePopup() throws Exception {
		// Replaces the first module with a drop-style one, so columns are picked from a popup
		// instead of tabs and "视频" is not shown until picked.
		ConfigureUtils.modules.set(0, new ModuleData(new JSONObject().put("sign", "news").put("name", "新闻").put("column_id", "0")
				.put("fragment", HomeFragment.class.getName()).put("openColumn", true).put("columnStyle", "drop")));
		WelcomeActivity activity = launch();
		assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("视频"));
		click(activity, "要闻");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView columns = (ListView) popup.getContentView().findViewById(R.id.column_pop_list);
		assertEquals("视频", ((TextView) columns.getAdapter().getView(1, null, columns)).getText());
		// Picks position 1, the second column.
		columns.performItemClick(null, 1, 1);
		waitForText(activity, "专题：视频第1条");
		assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("视频"));
	}

	@Test
	public void tapOpensTheVideoDetailWithTheListOrTheOutlink() throws Exception {
		WelcomeActivity activity = launch();
		tapRow(activity, "武夷山茶季开采");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoDetailActivity3.class.getName(), intent.getComponent().getClassName());
		// The tapped row's id is "102", and the intent carries all 20 rows of the page.
		assertEquals("102", intent.getStringExtra("id"));
		ArrayList<NewsBean> items = intent.getParcelableArrayListExtra("list");
		assertEquals(20, items.size());
		// the news module swipes to the neighbouring item and plays the next at the end
		VideoDetailActivity3 detail = Robolectric.buildActivity(VideoDetailActivity3.class, intent).setup().get();
		TestSupport.swipe(detail, 100, 600);
		// The tapped row is at index 1, so the swipe opens index 0 and the end of playback below
		// opens index 2.
		assertEquals(items.get(0).getId(), shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
		// A fresh detail screen, since the first one has already started its next screen.
		detail = Robolectric.buildActivity(VideoDetailActivity3.class, intent).setup().get();
		// Calls the completion listener directly, as if the video had finished playing.
		shadowOf((MyVideoView) detail.findViewById(R.id.live_detail_video_view)).getOnCompletionListener().onCompletion(null);
		assertEquals(items.get(2).getId(), shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

		click(activity, "视频");
		waitForText(activity, "专题：视频第1条");
		tapRow(activity, "专题：视频第1条");
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		// This row opens its outside address in WebActivity instead of the video detail.
		assertEquals("http://www.example.com/news/201.html", intent.getStringExtra("url"));
	}

	@Test
	public void offlineShowsTheSavedFirstPageOfTheSameColumnOnly() throws Exception {
		// The first launch saves the first column's first page.
		launch();
		server.stop();
		WelcomeActivity offline = launch();
		// Offline, the saved 20 rows still show.
		assertEquals(20, shownList(offline).getAdapter().getCount());
		click(offline, "视频");
		settle();
		// The other column was never loaded, so nothing was saved for it and its list is empty.
		assertTrue(shownList(offline).getAdapter().isEmpty());
	}

	@Test
	public void failureLayoutRetriesOnTap() throws Exception {
		server.stop();
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitForText(activity, "加载失败，点击重试");
		server = TestSupport.startServer();
		activity.findViewById(R.id.loading_failure_layout).performClick();
		waitForText(activity, "海峡两岸青年共话发展");
	}

	@Test
	public void menuSwitchesModulesAndToHomeReturnsToTheFirst() throws Exception {
		// Adds a third module to the menu, showing column 2.
		ConfigureUtils.modules.add(new ModuleData(new JSONObject().put("sign", "news").put("name", "本地").put("column_id", "2")
				.put("fragment", HomeFragment.class.getName())));
		WelcomeActivity activity = launch();
		click(activity, "本地");
		waitForText(activity, "专题：视频第1条");
		assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("海峡两岸青年共话发展"));
		// toHome switches back to the first module.
		activity.toHome();
		waitForText(activity, "海峡两岸青年共话发展");
		assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("专题：视频第1条"));

		// a turn of the phone and back keeps the one page and its list
		ActivityController<WelcomeActivity> turned = Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitForText(turned.get(), "海峡两岸青年共话发展");
		TestSupport.turn(turned, Configuration.ORIENTATION_LANDSCAPE);
		TestSupport.turn(turned, Configuration.ORIENTATION_PORTRAIT);
		settle();
		// After turning and turning back, the container holds one page, not a duplicate.
		assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.welcome_content)).getChildCount());
		assertEquals(20, shownList(turned.get()).getAdapter().getCount());
	}

	private static WelcomeActivity launch() throws Exception {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitForText(activity, "海峡两岸青年共话发展");
		return activity;
	}

	/** Runs what falls due on the main looper within 600 ms: the list asks for its columns 500 ms after it starts. */
	private static void settle() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static void waitForText(WelcomeActivity activity, String text) throws InterruptedException {
		// Settling comes before each scan, because the list's requests are posted with a delay.
		TestSupport.waitFor(() -> {
			settle();
			return shownTexts(activity.getWindow().getDecorView()).contains(text);
		});
	}

	private static void click(WelcomeActivity activity, String text) {
		// Clicks the first shown match in depth-first order; if nothing matches, find returns null
		// and the click throws.
		find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
		settle();
	}

	private static void tapRow(WelcomeActivity activity, String title) {
		View row = find(activity.getWindow().getDecorView(), v -> v instanceof TextView && title.equals(((TextView) v).getText().toString()));
		// The row's position comes from the list the row sits in, the DataListView's first child.
		ListView list = (ListView) shownList(activity).getChildAt(0);
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** Scrolls to the list's end and taps its load-more footer. */
	private static void loadMore(WelcomeActivity activity) {
		DataListView list = shownList(activity);
		// Selecting the position just after the last row scrolls to the footer.
		list.setSelection(list.getAdapter().getCount());
		settle();
		click(activity, "查看更多");
	}

	/** Drags down from the top of the list and lets go. */
	private static void pull(View list) {
		long time = SystemClock.uptimeMillis();
		// Down at y 50, a move to y 300 and up at y 300, all at x 100: a 250-pixel drag down using
		// one timestamp.
		for (int[] event : new int[][] { { MotionEvent.ACTION_DOWN, 50 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, event[0], 100, event[1], 0));
		}
	}

	/** Texts of the text views shown on the screen, top to bottom. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden view or one scrolled off the screen adds nothing, and its children are not
		// visited either.
		if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
			// Empty text views are skipped.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The column list shown on the screen. */
	public static DataListView shownList(WelcomeActivity activity) {
		// Returns the first shown DataListView, which is the current column's list when only one
		// column is on the screen.
		return (DataListView) find(activity.getWindow().getDecorView(), v -> v instanceof DataListView);
	}

	private static View find(View view, Predicate<View> test) {
		// A hidden view ends the search of its whole subtree.
		if (!view.isShown()) {
			return null;
		}
		if (test.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
