/*
 * Robolectric tests of the video detail screen, each against a fresh local ApiServer. They cover
 * the shown fields, the preview and player controls, favourites, sharing, comments, text size, and
 * moving to neighbouring items by swipe or at the end of playback. They also cover the playback
 * timer, landscape controls and the saved copy shown when the server is gone. open() reaches the
 * screen the way a list does, through ConfigureUtils.gotoDetail with items 101 to 103, and waits
 * until loading ends. Several tests change static ConfigureUtils settings before opening.
 */
package com.zenbefen.android.main.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.TestSupport;
import com.zenbefen.android.main.bean.NewsBean;
import com.zenbefen.android.main.comment.CommentListActivity;
import com.zenbefen.android.main.comment.CreateCommentActivity;
import com.zenbefen.android.main.component.MyVideoView;
import com.zenbefen.android.main.favor.FavoriteActivity;
import com.zenbefen.android.main.setting.SettingScreensTest;
import com.zenbefen.android.main.util.ConfigureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.TimeZone;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivity3Test {
	private ApiServer server;
	/**
	 * The default zone is saved here and restored in tearDown, since setUp replaces it.
	 */
	private TimeZone zone = TimeZone.getDefault();
	/**
	 * Holds the controller of the most recently opened screen, which is used for rotation and
	 * destruction.
	 */
	private ActivityController<VideoDetailActivity3> controller;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// A fixed zone keeps the shown time text the same on any machine.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void tearDown() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	/** Opens the screen as the list does: the item's id and the list of items 101..103. */
	private VideoDetailActivity3 open(String id) throws Exception {
		ArrayList<NewsBean> items = new ArrayList<NewsBean>();
		for (String itemId : new String[] { "101", "102", "103" }) {
			NewsBean bean = new NewsBean();
			bean.setId(itemId);
			bean.setModule_id("vod");
			items.add(bean);
		}
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// Called on a plain activity so that the intent it builds can be caught instead of
		// started.
		ConfigureUtils.gotoDetail(home, id, "", "vod", "", "vod", items);
		Intent intent = shadowOf(home).getNextStartedActivity();
		controller = Robolectric.buildActivity(VideoDetailActivity3.class, intent).setup();
		final VideoDetailActivity3 activity = controller.get();
		// Loading is over once the request layout is gone or the screen has closed itself; either
		// way the caller gets control back.
		TestSupport.waitFor(() -> activity.isFinishing() || activity.findViewById(R.id.request_layout).getVisibility() == View.GONE);
		return activity;
	}

	private String text(Activity activity, int id) {
		// Trimmed, so leading or trailing whitespace does not affect the comparisons.
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	private String server() {
		// Base of the media URLs on the current server.
		return ConfigureUtils.server + "/media/";
	}

	@Test
	public void showsTheItemAndClosesOnAnUnknownId() throws Exception {
		VideoDetailActivity3 activity = open("101");
		assertEquals("海峡两岸青年共话发展", text(activity, R.id.content_title_tv));
		assertEquals("2024-05-01 08:30", text(activity, R.id.content_time_tv));
		assertEquals("福建日报", text(activity, R.id.content_source_tv));
		assertEquals("两岸青年在福州交流创业经验。", text(activity, R.id.content_tv));
		android.widget.ImageView preview = activity.findViewById(R.id.content_vod_preview);
		assertTrue(preview.isShown());
		// The preview asks for a sized copy of the item's image, so only the part up to the width
		// parameter is fixed.
		assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getLoadingUriForView(preview).startsWith(server() + "101.jpg?width="));

		// An id the server does not know closes the screen with a toast.
		activity = open("999");
		assertTrue(activity.isFinishing());
		assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void placeholderSourcesShowNoneAndAnEmptyTextShowsTheBrief() throws Exception {
		for (String id : new String[] { "102", "103", "104", "105" }) {
			// 104 and 105 lie outside open's three-item list yet still load by id; the id serves
			// as the assertion message.
			assertEquals(id, "", text(open(id), R.id.content_source_tv));
		}
		// Item 104's text is empty, so its brief is shown in its place.
		assertEquals("土楼里的非遗手艺（简介）", text(open("104"), R.id.content_tv));
	}

	@Test
	public void thePreviewPlaysTheVideoWithPauseAndSeek() throws Exception {
		VideoDetailActivity3 activity = open("101");
		// Tapping the preview starts playback in the video view.
		activity.findViewById(R.id.content_vod_preview).performClick();
		MyVideoView video = (MyVideoView) activity.findViewById(R.id.live_detail_video_view);
		ShadowVideoView player = shadowOf(video);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(server() + "101.mp4", player.getVideoURIString());

		// The button toggles: the first click leaves the player started and the second pauses it.
		activity.findViewById(R.id.live_detail_pause_btn).performClick();
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		activity.findViewById(R.id.live_detail_pause_btn).performClick();
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());

		// 250 of 1000 of the item's 95 s
		SeekBar bar = (SeekBar) activity.findViewById(R.id.live_detail_seek_bar);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 250, true);
		// 95000 ms × 250 / 1000 = 23750 ms. The label shows 23.75 s as 00:00:23 and the 95 s
		// length as 00:01:35.
		assertEquals(23750, video.getCurrentPosition());
		assertEquals("00:00:23/00:01:35", text(activity, R.id.live_detail_cur_time));
	}

	@Test
	public void favouriteAddsSurvivesReopeningAndRemoves() throws Exception {
		VideoDetailActivity3 activity = open("101");
		ImageView favor = (ImageView) activity.findViewById(R.id.detail_footer_btn_03);
		favor.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The icon's resource tells a favourite from a non-favourite.
		assertEquals(R.drawable.tabbar_icon_favor_selected_2x, shadowOf(favor.getDrawable()).getCreatedFromResId());

		// A new screen for the same id must read the saved favourite.
		activity = open("101");
		favor = (ImageView) activity.findViewById(R.id.detail_footer_btn_03);
		assertEquals(R.drawable.tabbar_icon_favor_selected_2x, shadowOf(favor.getDrawable()).getCreatedFromResId());
		favor.performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// Removing the favourite switches the icon back to the other drawable.
		assertEquals(R.drawable.footer_collection_bt_selected_bg, shadowOf(favor.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareOpensTheShareSheetWithTitleAndLink() throws Exception {
		VideoDetailActivity3 activity = open("101");
		activity.findViewById(R.id.detail_footer_btn_01).performClick();
		// Sharing starts a chooser that wraps an ACTION_SEND intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text is the title, the suffix, a space and the item's page link on the server.
		assertEquals("海峡两岸青年共话发展（来自福建客户端） " + server() + "101.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void commentCountListAndComposerUseTheItem() throws Exception {
		final VideoDetailActivity3 activity = open("101");
		final TextView count = (TextView) activity.findViewById(R.id.comment_list_count);
		// The count view becomes visible only after loading, so the test waits for it.
		TestSupport.waitFor(() -> count.getVisibility() == View.VISIBLE);
		assertEquals("2 评论", count.getText().toString());
		activity.findViewById(R.id.detail_footer_btn_02).performClick();
		// The comments button opens the list for this item's id.
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("101", list.getStringExtra("cmid"));

		// style 3 puts the composer in its footer
		ConfigureUtils.contentDetailStyle = 3;
		// The static style is set before open, so the new screen is built with it.
		VideoDetailActivity3 styled = open("103");
		styled.findViewById(R.id.detail_footer_comment_layout).performClick();
		Intent create = shadowOf(styled).getNextStartedActivity();
		assertEquals(CreateCommentActivity.class.getName(), create.getComponent().getClassName());
		assertEquals("103", create.getStringExtra("cmid"));
	}

	@Test
	public void textSizeChoicesSet16_18And22Sp() throws Exception {
		VideoDetailActivity3 activity = open("101");
		activity.findViewById(R.id.detail_footer_btn_04).performClick();
		// The size button shows a popup, and the latest one is taken from the application's
		// shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TextView content = (TextView) activity.findViewById(R.id.content_tv);
		int[] ids = { R.id.font_small_rb, R.id.font_normal_rb, R.id.font_big_rb };
		int[] sizes = { 16, 18, 22 };
		for (int i = 0; i < ids.length; i++) {
			popup.getContentView().findViewById(ids[i]).performClick();
			// Compares in pixels after converting the sp value with the activity's display
			// metrics.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizes[i], activity.getResources().getDisplayMetrics());
			assertEquals(px, content.getTextSize(), 0.01);
		}
		// Picking a size closes the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void swipeAndCompletionOpenTheNeighbouringItem() throws Exception {
		VideoDetailActivity3 activity = open("101");
		TestSupport.swipe(activity, 100, 600); // towards the previous item: none before the first
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A leftward swipe opens the next item, 102, passes the same module extra and the
		// three-item list, and closes this screen.
		TestSupport.swipe(activity, 600, 100);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("102", next.getStringExtra("id"));
		assertEquals("vod", next.getStringExtra("extra"));
		assertEquals(3, next.getParcelableArrayListExtra("list").size());
		assertTrue(activity.isFinishing());

		// a favourite opens with the favourites as its list: the end of 101 plays 102
		open("101").findViewById(R.id.detail_footer_btn_03).performClick();
		open("102").findViewById(R.id.detail_footer_btn_03).performClick();
		// The intent from the first favourites row opens the screen, and completing its video must
		// open 102.
		Activity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		SettingScreensTest.find(favorites, ListView.class).performItemClick(null, 0, 0);
		activity = Robolectric.buildActivity(VideoDetailActivity3.class, shadowOf(favorites).getNextStartedActivity()).setup().get();
		// Calls the completion listener directly, as if playback had ended.
		shadowOf((MyVideoView) activity.findViewById(R.id.live_detail_video_view)).getOnCompletionListener().onCompletion(null);
		assertEquals("102", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

		activity = open("102");
		shadowOf((MyVideoView) activity.findViewById(R.id.live_detail_video_view)).getOnCompletionListener().onCompletion(null);
		assertEquals("103", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
		// the last item stays open
		activity = open("103");
		shadowOf((MyVideoView) activity.findViewById(R.id.live_detail_video_view)).getOnCompletionListener().onCompletion(null);
		// Completing the last item keeps the screen open.
		assertFalse(activity.isFinishing());

		// without the module's slide setting nothing opens
		ConfigureUtils.modules = new ArrayList<ModuleData>();
		activity = open("102");
		TestSupport.swipe(activity, 600, 100);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutAListOrAFavouriteButtonSwipeAndTheEndOpenNothing() throws Exception {
		// Style 1 with isCanFaver set to 0 takes away the favourite button.
		ConfigureUtils.contentDetailStyle = 1;
		SettingScreensTest.attr("isCanFaver", "0");
		// The intent carries an id and the module extra but, unlike open(), no list.
		Intent intent = new Intent().putExtra("id", "101").putExtra("extra", "vod");
		VideoDetailActivity3 activity = Robolectric.buildActivity(VideoDetailActivity3.class, intent).setup().get();
		TestSupport.swipe(activity, 600, 100);
		shadowOf((MyVideoView) activity.findViewById(R.id.live_detail_video_view)).getOnCompletionListener().onCompletion(null);
		// Neither the swipe nor the end of playback starts anything, and the screen stays open.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	/** The playback timers' threads that are running. */
	private static long timers() {
		// java.util.Timer names its thread "Timer-" followed by a number, so this counts live
		// timer threads.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
	}

	@Test
	public void thePlaybackTimerEndsWithTheScreen() throws Exception {
		VideoDetailActivity3 activity = open("101");
		// The baseline is taken before preparing, so only timers started by this screen are
		// measured.
		long before = timers();
		MediaPlayer.OnPreparedListener prepared = shadowOf((MyVideoView) activity.findViewById(R.id.live_detail_video_view)).getOnPreparedListener();
		prepared.onPrepared(null);
		// Prepared twice, so the timer from the second preparation must also end with the screen.
		prepared.onPrepared(null);
		controller.pause().stop().destroy();
		// waitFor fails after ten seconds if a timer thread outlives the screen.
		TestSupport.waitFor(() -> timers() <= before);
	}

	@Test
	public void fullScreenKeepsTheSeekBarAndBackShowsTheStylesFooterOnly() throws Exception {
		VideoDetailActivity3 activity = open("101");
		// Rotation goes through a configuration change on the kept controller.
		TestSupport.turn(controller, Configuration.ORIENTATION_LANDSCAPE);
		((View) activity.findViewById(R.id.live_detail_bottom_bar).getParent()).performClick();
		// The bottom bar's parent is clicked first, then the middle of the seek bar is tapped. The
		// middle of 95000 ms is 47500, checked within 100 ms.
		TestSupport.tapTheSeekBar(activity);
		// about the middle of the item's 95 s
		assertEquals(47500, ((MyVideoView) activity.findViewById(R.id.live_detail_video_view)).getCurrentPosition(), 100);

		// Back in portrait, only the style's normal footer shows and the second footer stays
		// hidden.
		TestSupport.turn(controller, Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_footer_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.detail_footer2_layout).getVisibility());
	}

	@Test
	public void theSavedCopyShowsWhenTheServerIsGone() throws Exception {
		// A first open while the server runs leaves a saved copy.
		open("101");
		server.stop();
		// Reopening with the server stopped shows the saved title and the no-connection toast.
		VideoDetailActivity3 activity = open("101");
		assertEquals("海峡两岸青年共话发展", text(activity, R.id.content_title_tv));
		assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());

		// 102 was never opened in this test, so with no saved copy the failure layout shows.
		activity = open("102");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_failure_layout).getVisibility());
	}
}
