package com.zenbefen.android.main.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.TestSupport;
import com.zenbefen.android.main.component.MyVideoView;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.views.MySeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VodDetailActivity3Test {
	private ApiServer server;
	private ActivityController<VodDetailActivity3> controller;
	private VodDetailActivity3 activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		controller.destroy();
		server.stop();
	}

	private String media(String file) {
		return ConfigureUtils.server + "/media/" + file;
	}

	/** Opens programme 213 with the extras a caller gives. */
	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodDetailActivity3.class).putExtra("id", "213").putExtra("column_id", "21")
				.putExtra("publish_time", "1705104000").putExtra("url", media("213.mp4")).putExtra("is_audio", "0")
				.putExtra("ration_width", 16).putExtra("ration_height", 9).putExtra("pic_url", media("213.jpg"));
		controller = Robolectric.buildActivity(VodDetailActivity3.class, intent).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.list_view);
	}

	private int rows() {
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int resId(View view, boolean background) {
		return shadowOf(background ? view.getBackground() : ((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheProgrammeAndPagesItsRelatedItems() throws Exception {
		open();
		TestSupport.waitFor(() -> rows() > 0 && text(R.id.live_detail_channel_name).length() > 0);
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, "两岸访谈", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.size() > 0);
		assertEquals("海峡夜话·新年特辑", text(R.id.live_detail_channel_name));
		assertEquals(media("213.mp4"), shadowOf((MyVideoView) activity.findViewById(R.id.live_detail_video_view)).getVideoPath());
		assertEquals(10, rows());

		// the load-more footer follows the three header rows and the ten items
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(13, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		TestSupport.waitFor(() -> rows() == 12);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void aTappedRowPlaysWithPauseAndSeek() throws Exception {
		open();
		TestSupport.waitFor(() -> rows() > 0 && text(R.id.live_detail_channel_name).length() > 0);
		// the first row after the header rows is the newest earlier item
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("海峡夜话·鼓浪屿", text(R.id.live_detail_channel_name));
		MyVideoView video = (MyVideoView) activity.findViewById(R.id.live_detail_video_view);
		ShadowVideoView player = shadowOf(video);
		assertEquals(media("212.mp4"), player.getVideoPath());

		View pause = activity.findViewById(R.id.live_detail_pause_btn);
		pause.performClick();
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertEquals(R.drawable.video_pause_btn_select_bg, resId(pause, true));
		pause.performClick();
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
		assertEquals(R.drawable.video_play_btn_select_bg, resId(pause, true));

		// showing the controls reads the length; 250 of 1000 is a quarter of it
		player.setDuration(180000);
		activity.findViewById(R.id.live_detail_video_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:03:00", text(R.id.live_detail_end_time));
		SeekBar bar = (SeekBar) activity.findViewById(R.id.live_detail_seek_bar);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 250, true);
		assertEquals(45000, video.getCurrentPosition());
		assertEquals("00:00:45", text(R.id.live_detail_cur_time));
		bar.setProgress(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(250, bar.getProgress());
	}

	@Test
	public void theVolumeBarFollowsTheStreamAndMutes() throws Exception {
		open();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		final MySeekBar volume = (MySeekBar) activity.findViewById(R.id.vertical_seek_bar);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		TestSupport.waitFor(() -> volume.getProgress() == 7);

		// the bar stands upright: its top is the loudest, its bottom silent
		volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
		assertEquals(volume.getMax(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, volume.getHeight(), 0));
		assertEquals(0, volume.getProgress());

		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 0, true);
		View icon = activity.findViewById(R.id.volume_icon);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.video_mute_btn_select_bg, resId(icon, false));
		icon.performClick();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.video_volume_btn_select_bg, resId(icon, false));
		icon.performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.video_mute_btn_select_bg, resId(icon, false));
	}

	private void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void landscapeIsFullScreenAndBackReturnsToPortrait() throws Exception {
		open();
		View area = activity.findViewById(R.id.live_detail_video_layout);
		View preview = activity.findViewById(R.id.live_detail_logo);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(area.getHeight(), preview.getHeight());
		TestSupport.turn(controller, Configuration.ORIENTATION_LANDSCAPE);
		MyVideoView video = (MyVideoView) activity.findViewById(R.id.live_detail_video_view);
		shadowOf(video).setDuration(180000);
		area.performClick();
		TestSupport.tapTheSeekBar(activity);
		assertEquals(area.getHeight(), preview.getHeight());
		assertEquals(90000, video.getCurrentPosition(), 200);
		assertEquals(View.GONE, activity.findViewById(R.id.live_detail_full_screen).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.live_detail_top_bar).getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		back();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertFalse(activity.isFinishing());

		TestSupport.turn(controller, Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.live_detail_full_screen).getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theFailureLayoutReloadsWhenTapped() throws Exception {
		server.stop();
		open();
		final View failure = activity.findViewById(R.id.loading_failure_layout);
		TestSupport.waitFor(() -> failure.getVisibility() == View.VISIBLE);

		server = TestSupport.startServer();
		failure.performClick();
		TestSupport.waitFor(() -> rows() == 10 && "海峡夜话·新年特辑".equals(text(R.id.live_detail_channel_name)));
		assertEquals(View.GONE, failure.getVisibility());
	}
}
