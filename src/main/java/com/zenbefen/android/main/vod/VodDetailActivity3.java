/*
 * Shows a video-on-demand detail screen: a player at the top, sized to an aspect ratio passed in
 * the intent, and a pull-to-refresh list of related videos below it. onCreate reads the intent
 * extras, builds the views and wires the listeners. It then sends two HTTP requests, one for the
 * item's column name and title and one for the first page of related items; loadMoreData fetches
 * further pages, using the adapter's count as the offset. Playback UI state is routed through
 * mHandler: the prepared listener starts a Timer that removes the loading cover, show and hide
 * toggle the control bars with a delayed auto-hide, and a background thread posts volume refreshes
 * until onDestroy clears isRun. onConfigurationChanged switches between a full-screen landscape
 * layout and the portrait layout, and Back in landscape returns to portrait before it finishes the
 * screen.
 */
package com.zenbefen.android.main.vod;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.bean.VodDetailBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.component.MyVideoView;
import com.zenbefen.android.main.util.ButtonColorUtil;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.ImageOption;
import com.zenbefen.android.main.util.JsonUtil;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.views.MySeekBar;
import com.zenbefen.android.main.xlistview.IXListViewListener;
import com.zenbefen.android.main.xlistview.XListView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class VodDetailActivity3 extends BaseSimpleActivity {

	private ModuleData moduleData;
	private View headerView;
	private View headerColor;
	private TextView headerText;
	private TextView headerTextEN;
	private ImageView mLogo;
	private XListView mListView;
	private ImageView mVideoBackBtn;
	private Button mFullBtn;
	private RelativeLayout mTopBar;
	private RelativeLayout mBottomBar;
	private FrameLayout mVideoLayout;
	private LinearLayout mContorllerLayout;
	private Button mPauseBtn;
	private TextView mProgramText;
	private MyAdapter adapter;
	private String id;
	private String column_id;
	private String publish_time;
	private Animation anim_top_in;
	private Animation anim_top_out;
	private Animation anim_bottom_in;
	private Animation anim_bottom_out;
	/**
	 * Aspect ratio of the player, 4:3 unless the extras override it. The portrait player height is
	 * Variable.WIDTH * ratioHeight / ratioWidth in integer math, for example WIDTH 1080 at 4:3
	 * gives 810. A ratioWidth of 0 would throw ArithmeticException in getViews.
	 */
	private int ratioWidth = 4;
	private int ratioHeight = 3;
	/**
	 * isShow tracks whether the control bars are visible, isFull is set only by
	 * onConfigurationChanged for landscape, and isMute mirrors the mute icon shown.
	 */
	private boolean isShow = false;
	private boolean isFull = false;
	private boolean isMute = false;
	private MyVideoView mVideoView;
	private MySeekBar mVolumeBar;
	private SeekBar mProgressBar;
	private TextView mCurTime, mEndTime;
	private String video_url;
	private String program_name;
	private String is_audio;
	private LinearLayout mLoadingLayout;
	private RelativeLayout mVolumeLayout;
	private RelativeLayout mLoadingPager;
	private Timer mTimer;
	private AudioManager mAM;
	private ImageView mVolumeIcon;
	private String index_pic;

	/**
	 * Duration in milliseconds, last read by setProgress; the seek-bar listener multiplies it by
	 * progress / 1000 to get a seek position.
	 */
	private long mDuration;// 回放时长
	/**
	 * Message code for mHandler; it must stay distinct from HIDE_PROGRESS (0), SHOW_PROGRESS (2)
	 * and VOLUME_CHANGED (3), because handleMessage switches on it.
	 */
	private static final int PROGRESS_CHANGED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		moduleData = ConfigureUtils.getConfigureSignData("vod");
		id = getIntent().getStringExtra("id");
		column_id = getIntent().getStringExtra("column_id");
		publish_time = getIntent().getStringExtra("publish_time");
		video_url = getIntent().getStringExtra("url");
		is_audio = getIntent().getStringExtra("is_audio");
		// The keys are read exactly as spelled here, so callers must put the ratio under
		// "ration_width" and "ration_height".
		ratioWidth = getIntent().getIntExtra("ration_width", 4);
		ratioHeight = getIntent().getIntExtra("ration_height", 3);
		index_pic = getIntent().getStringExtra("pic_url");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setBackgroundColor(ButtonColorUtil.getModuleNavBarColor(moduleData));
		actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		// getViews finds every view inside this layout, so the content view has to be set before
		// it runs.
		View view = getLayoutInflater().inflate(R.layout.vod_detail_2, null);
		setContentView(view);
		view.setBackgroundColor(ConfigureUtils.globalBackground);
		initBaseViews();
		getViews();
		// setListeners runs before setVideoPath below, so the prepared listener is already
		// attached and playback starts automatically once the stream is ready.
		setListeners();
		loader.displayImage(index_pic, mLogo, ImageOption.def_50);
		// Without a URL the player stays idle until a related item with a video is clicked.
		if (!Util.isEmpty(video_url)) {
			mVideoView.setVideoPath(video_url);
		}
		// Both requests run independently: loadItemData fills the title texts and loadData fills
		// the list.
		loadItemData();
		loadData();
	}

	/**
	 * Looks up views, loads the bar animations, adds the list header, sets the bar ranges and
	 * sizes the player, then starts the volume polling thread.
	 */
	private void getViews() {
		mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in);
		anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_out);
		anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in);
		anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out);

		mVideoView = (MyVideoView) findViewById(R.id.live_detail_video_view);
		mTopBar = (RelativeLayout) findViewById(R.id.live_detail_top_bar);
		mBottomBar = (RelativeLayout) findViewById(R.id.live_detail_bottom_bar);
		mLoadingPager = (RelativeLayout) findViewById(R.id.live_detail_loading_pager);
		mVolumeLayout=(RelativeLayout)findViewById(R.id.volume_layout);
		mVideoLayout = (FrameLayout) findViewById(R.id.live_detail_video_layout);
		mLoadingLayout = (LinearLayout) findViewById(R.id.live_detail_loading_layout);
		mContorllerLayout = (LinearLayout) findViewById(R.id.live_detail_controller_layout);
		mVideoBackBtn = (ImageView) findViewById(R.id.live_detail_video_back_btn);
		mVolumeIcon=(ImageView)findViewById(R.id.volume_icon);
		mLogo = (ImageView) findViewById(R.id.live_detail_logo);
		mFullBtn = (Button) findViewById(R.id.live_detail_full_screen);
		mPauseBtn = (Button) findViewById(R.id.live_detail_pause_btn);
		mProgramText = (TextView) findViewById(R.id.live_detail_channel_name);
		mCurTime = (TextView) findViewById(R.id.live_detail_cur_time);
		mEndTime = (TextView) findViewById(R.id.live_detail_end_time);
		mVolumeBar = (MySeekBar) findViewById(R.id.vertical_seek_bar);
		mProgressBar = (SeekBar) findViewById(R.id.live_detail_seek_bar);

		mListView = (XListView) findViewById(R.id.list_view);
		mListView.init(0, 0);
		mRequestLayout = findViewById(R.id.request_layout);
		mLoadingFailureLayout = findViewById(R.id.loading_failure_layout);

		headerView = getLayoutInflater().inflate(R.layout.vod_list_header, null);
		headerColor = headerView.findViewById(R.id.vod_header_color);
		headerText = (TextView) headerView.findViewById(R.id.vod_header_text);
		headerTextEN = (TextView) headerView.findViewById(R.id.vod_header_text_en);
		// Header padding uses the module's horizontal card spacing on both sides and 15 dp above
		// and below.
		headerView.setPadding(Util.toDip(moduleData.getCard_horizontal_space()), Util.toDip(15), Util.toDip(moduleData.getCard_horizontal_space()), Util.toDip(15));
		headerColor.setBackgroundColor(ConfigureUtils.colorScheme_main);
		headerText.setText(ConfigureUtils.readString("api/moduleapi_vod/list_hint", "往期回顾"));
		headerTextEN.setText(ConfigureUtils.readString("api/moduleapi_vod/list_hint_en", "RELATED NEWS"));
		mListView.addHeaderView(headerView);

		// The volume bar's range matches the music stream's maximum. It starts at half, and the
		// first VOLUME_CHANGED from the polling thread replaces that with the real volume.
		maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mVolumeBar.setMax(maxVolume);
		mVolumeBar.setProgress(maxVolume / 2);
		// Progress is kept in per-mille. For example, with a 120000 ms duration, progress 250
		// seeks to 30000 ms; setProgress uses the same scale the other way.
		mProgressBar.setMax(1000);

		// All five player views get the same portrait size; the portrait branch of
		// onConfigurationChanged repeats these sizes, so the two places must change together.
		mVideoView.setDimensions(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth);
		mVideoView.getHolder().setFixedSize(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth);
		mVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth));
		mContorllerLayout.setLayoutParams(new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth));
		mLoadingPager.setLayoutParams(new FrameLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth));

		// The thread loops until onDestroy sets isRun to false.
		new Thread(new MyVolumeThread()).start();
	}

	private void setListeners() {
		mFullBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only requests landscape; the layout switch itself happens in
				// onConfigurationChanged.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			}
		});
		mVideoBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In full screen the button returns to portrait; otherwise it acts like Back,
				// which in portrait finishes the screen.
				if (isFull) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				}
			}
		});
		mLoadingFailureLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry: swaps the failure view for the request view and repeats both requests.
				mLoadingFailureLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				loadItemData();
				loadData();
			}
		});

		mListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh reloads the first page and replaces the adapter rather than appending
				// to it.
				loadData();
			}

			@Override
			public void onLoadMore() {
				loadMoreData();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long itemId) {
				// skip the list's header rows
				int position = itemPosition - 3;
				// For example, itemPosition 3 maps to adapter item 0; smaller positions are
				// ignored.
				if (position >= 0) {
					VodDetailBean bean = (VodDetailBean) adapter.getItem(position);
					mProgramText.setText(bean.getTitle());
					// A new path leads to onPrepared again, which starts playback and restarts the
					// position timer.
					video_url = bean.getVideo();
					if (!Util.isEmpty(video_url)) {
						mVideoView.setVideoPath(video_url);
					}
				}
			}
		});

		mVideoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the video toggles the control bars.
				if (isShow) {
					hide();
				} else {
					show();
				}
			}
		});

		mVideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoView.start();
				// Clears any pending cover removal and cancels an earlier timer, so only one
				// MyTime polls at a time; the new one checks every 500 ms after a 500 ms delay.
				mHandler.removeMessages(HIDE_PROGRESS);
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTimer = new Timer();
				mTimer.schedule(new MyTime(), 500, 500);
			}
		});

		mPauseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
			}
		});

		mVolumeBar.setOnSeekBarChangeListener(new MySeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser) {
				// A bar value of 0 counts as mute; any other value unmutes the stream first. The
				// volume is then applied in both cases with FLAG_REMOVE_SOUND_AND_VIBRATE.
				if (progress == 0) {
					mVolumeIcon.setImageResource(R.drawable.video_mute_btn_select_bg);
					isMute = true;
				} else {
					mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
					mVolumeIcon.setImageResource(R.drawable.video_volume_btn_select_bg);
					isMute = false;
				}
				mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			}

			@Override
			public void onStartTrackingTouch(MySeekBar seekBar) {
				// While the thumb is held, a one-hour timeout keeps the bars up; releasing it
				// restores the 3 s auto-hide.
				show(3600000);
			}

			@Override
			public void onStopTrackingTouch(MySeekBar seekBar) {
				show(sDefaultTimeout);
			}
		});
		mVolumeIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon toggles stream mute without moving the volume bar.
				if(isMute){
					mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
					mVolumeIcon.setImageResource(R.drawable.video_volume_btn_select_bg);
					isMute = false;
				}else{
					mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
					mVolumeIcon.setImageResource(R.drawable.video_mute_btn_select_bg);
					isMute = true;
				}
			}
		});
		mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				// mInstantSeeking is true from its declaration and is never changed here, so the
				// seek has already happened in onProgressChanged; this branch seeks only when it
				// is false.
				if (!mInstantSeeking)
					mVideoView.seekTo((int) ((mDuration * bar.getProgress()) / 1000));
				show(sDefaultTimeout);
				mHandler.removeMessages(PROGRESS_CHANGED);
				// Clearing mDragging lets setProgress update the bar again; the refresh loop
				// resumes after 1 s, and the base swipe action is re-enabled.
				mDragging = false;
				mCanL2R = true;
				mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				// While dragging, setProgress returns early so the thumb is not pulled back, and
				// mCanL2R blocks left2Right so the drag does not trigger the swipe action.
				mDragging = true;
				mCanL2R = false;
				show(3600000);
				mHandler.removeMessages(PROGRESS_CHANGED);
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
				if (!fromuser) {
					// We're not interested in programmatically generated
					// changes to
					// the progress bar's position.
					return;
				}

				// For example, mDuration 600000 and progress 500 give 300000 ms, shown as
				// 00:05:00.
				long newposition = (mDuration * progress) / 1000;
				String time = generateTime(newposition);
				if (mInstantSeeking)
					mVideoView.seekTo((int) newposition);
				if (mCurTime != null)
					mCurTime.setText(time);
			}
		});
	}

	private void loadData() {
		// Requests the first page of 10 related items, with no offset.
		String url = ConfigureUtils.getModuleDataUrl("moduleapi_" + moduleData.getSign(), "vod_related", "") + "&id=" + id + "&column_id=" + column_id + "&count=10&publish_time=" + publish_time;
		Log.d("app_factory", "url = " + url);
		fh.get(url, new AjaxCallBack<String>() {

			public void onSuccess(String t, String url) {
				mListView.stopRefresh();
				mListView.setRefreshTime(System.currentTimeMillis() + "");
				mRequestLayout.setVisibility(View.GONE);
				List<VodDetailBean> list = JsonUtil.getVodDetailList(t);
				// A null or empty result leaves the previous adapter and list visibility as they
				// were.
				if (list != null && list.size() > 0) {
					adapter = new MyAdapter(list);
					mListView.setAdapter(adapter);
					// Loading more is enabled only when a full page arrived (more than 9 items),
					// as a shorter page means the list has ended.
					mListView.setPullLoadEnable(list.size() > 9);
					mListView.setVisibility(View.VISIBLE);
				}
			}

			public void onFailure(Throwable t, String strMsg, String url) {
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
				// The toast appears only while connected; offline, just the failure layout is
				// shown.
				if (Util.isConnected()) {
					showToast(R.string.error_connection);
				}
			}
		});
	}

	private void loadMoreData() {
		// The offset is the number of items already loaded, for example 10 after the first page.
		// This needs a non-null adapter, which exists only after loadData received items, and
		// pull-load is enabled only then.
		String url = ConfigureUtils.getModuleDataUrl("moduleapi_" + moduleData.getSign(), "vod_related", "") + "&id=" + id + "&column_id=" + column_id + "&count=10&publish_time=" + publish_time + "&offset="
				+ adapter.getCount();
		fh.get(url, new AjaxCallBack<String>() {

			public void onSuccess(String t, String url) {
				mListView.stopLoadMore();
				List<VodDetailBean> list = JsonUtil.getVodDetailList(t);
				if (list != null && list.size() > 0) {
					// New items are appended in place; a page shorter than 10 turns further
					// loading off.
					adapter.appendItem(list);
					mListView.setPullLoadEnable(list.size() > 9);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}

			public void onFailure(Throwable t, String strMsg, String url) {
				mListView.stopLoadMore();
				// After a failure, loading more stays disabled until a refresh re-enables it.
				mListView.setPullLoadEnable(false);
				if (Util.isConnected()) {
					showToast(R.string.error_connection);
				}
			}
		});
	}

	private void loadItemData() {
		// Fetches the item itself. JSON errors are swallowed and the failure callback does
		// nothing, so on either one the titles simply stay unset.
		String url = ConfigureUtils.getModuleDataUrl("moduleapi_" + moduleData.getSign(), "item", "") + "&id=" + id + "&column_id=" + column_id + "&count=10";
		Log.d("app_factory", "url = " + url);
		fh.get(url, new AjaxCallBack<String>() {

			public void onSuccess(String t, String url) {
				try {
					JSONObject object = new JSONObject(t);
					// column_name becomes the action bar title and title becomes the program label
					// under the video.
					actionBar.setTitle(JsonUtil.parseJsonBykey(object, "column_name"));
					program_name = JsonUtil.parseJsonBykey(object, "title");
					mProgramText.setText(program_name);
				} catch (Exception e) {
				}
			}

			public void onFailure(Throwable t, String strMsg, String url) {

			}
		});
	}

	/**
	 * Polls on the timer thread until the playing position moves past 0. It then stops itself and
	 * hands the overlay hide to mHandler, because views may only be touched on the main thread.
	 * A new prepare or onDestroy stops it first.
	 */
	private class MyTime extends TimerTask {

		@Override
		public void run() {
			if (mVideoView.getCurrentPosition() > 0) {
				mTimer.cancel();
				mHandler.sendEmptyMessage(HIDE_PROGRESS);
			}
		}
	}

	/**
	 * Holds the given list by reference, and appendItem adds to that same list.
	 */
	private class MyAdapter extends BaseAdapter {

		private List<VodDetailBean> items;

		public MyAdapter(List<VodDetailBean> list) {
			items = list;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; item clicks rely only on position.
			return 0;
		}

		public void appendItem(List<VodDetailBean> list) {
			items.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated once and keep their child views in a ViewHolder tag, and
			// recycled rows reuse it.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.vod_detail_list_item_2, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.zan = (TextView) convertView.findViewById(R.id.item_icon_1);
				holder.comment = (TextView) convertView.findViewById(R.id.item_icon_2);
				holder.divider = convertView.findViewById(R.id.item_divider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Card color, side padding and divider height come from moduleData and are applied on
			// every bind.
			holder.layout.setBackgroundColor(moduleData.getCard_color());
			convertView.setPadding(Util.toDip(moduleData.getCard_horizontal_space()), 0, Util.toDip(moduleData.getCard_horizontal_space()), 0);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
			params.height = Util.toDip(moduleData.getCard_vertical_space());
			holder.divider.setLayoutParams(params);
			VodDetailBean vodDetailBean = items.get(position);
			loader.displayImage(vodDetailBean.getIndexpic(), holder.img, ImageOption.def_50);
			holder.title.setText(vodDetailBean.getTitle());
			// The two counters are made INVISIBLE, so they keep their space in the row layout.
			holder.zan.setVisibility(View.INVISIBLE);
			holder.comment.setVisibility(View.INVISIBLE);
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout;
			ImageView img;
			TextView title;
			TextView zan;
			TextView comment;
			View divider;
		}
	}

	/**
	 * Formats milliseconds as HH:mm:ss. For example, 3725000 gives hour 1, min 62 - 60 = 2 and sec
	 * 3725 - 3600 - 120 = 5, shown as "01:02:05".
	 */
	private String generateTime(long time) {
		long day = time / (1000 * 24 * 60 * 60);
		long hour = time / (1000 * 60 * 60);
		long min = time / (1000 * 60) - day * 24 * 60 - hour * 60;
		long sec = time / (1000) - day * 24 * 60 * 60 - hour * 60 * 60 - (min * 60);
		DecimalFormat df = new DecimalFormat("00");
		return df.format(hour) + ":" + df.format(min) + ":" + df.format(sec);
	}

	/**
	 * Shows the pause icon while playing and the play icon otherwise.
	 */
	private void updatePausePlay() {
		if (mPauseBtn == null) {
			return;
		}
		if (mVideoView.isPlaying()) {
			mPauseBtn.setBackgroundResource(R.drawable.video_pause_btn_select_bg);
		} else {
			mPauseBtn.setBackgroundResource(R.drawable.video_play_btn_select_bg);
		}
	}

	/**
	 * Toggles playback, then refreshes the button icon to match.
	 */
	private void doPauseResume() {
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		} else {
			mVideoView.start();
		}
		updatePausePlay();
	}

	/**
	 * sDefaultTimeout is the bar auto-hide delay in milliseconds; HIDE_PROGRESS removes the
	 * loading cover and SHOW_PROGRESS triggers the auto-hide.
	 */
	private static final int sDefaultTimeout = 3000;
	private static final int HIDE_PROGRESS = 0;
	private static final int SHOW_PROGRESS = 2;
	private boolean mDragging;
	private boolean mInstantSeeking = true;

	/**
	 * Animations run only when the bars go from hidden to shown; the top bar and volume control
	 * appear only in full screen.
	 */
	private void show(int timeout) {
		if (!isShow) {
			if (isFull){
				mVolumeLayout.setVisibility(View.VISIBLE);
				mTopBar.setVisibility(View.VISIBLE);
				mTopBar.startAnimation(anim_top_in);
			}
			mBottomBar.setVisibility(View.VISIBLE);
			mBottomBar.startAnimation(anim_bottom_in);

		}
		isShow = true;
		updatePausePlay();
		// Showing the bars also starts the once-a-second progress refresh loop.
		mHandler.sendEmptyMessage(PROGRESS_CHANGED);

		// A timeout of 0 means no auto-hide. Otherwise any pending auto-hide is replaced by one
		// due after timeout.
		if (timeout != 0) {
			mHandler.removeMessages(SHOW_PROGRESS);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(SHOW_PROGRESS), timeout);
		}
	}

	private void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Removing PROGRESS_CHANGED stops the once-a-second refresh while the bars are hidden.
	 */
	private void hide() {
		if (isShow) {
			if (isFull) {
				mTopBar.setVisibility(View.GONE);
				mTopBar.startAnimation(anim_top_out);
			}
			mHandler.removeMessages(PROGRESS_CHANGED);
			mBottomBar.setVisibility(View.GONE);
			mVolumeLayout.setVisibility(View.INVISIBLE);
			mBottomBar.startAnimation(anim_bottom_out);
		}
		isShow = false;
	}

	/**
	 * Returns 0 without touching views while dragging. Otherwise it sets the bar in per-mille, for
	 * example 45000 of 180000 ms gives 250, and leaves the bar alone if the duration is not
	 * positive. It returns the position so the caller can align the next tick.
	 */
	private long setProgress() {
		if (mDragging)
			return 0;
		long position = mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();
		if (duration > 0) {
			long pos = 1000 * position / duration;
			mProgressBar.setProgress((int) pos);
		}
		mDuration = duration;

		if (mEndTime != null) {
			mEndTime.setText(generateTime(mDuration));
		}
		if (mCurTime != null)
			mCurTime.setText(generateTime(position));

		return position;
	}

	private int currentVolume;
	private int maxVolume;
	private static final int VOLUME_CHANGED = 3;
	/**
	 * The Handler is created with the activity on the main thread, so the timer and the volume
	 * thread reach the views only through messages handled here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case HIDE_PROGRESS:
				// Audio items hide mLoadingLayout and video items hide mLoadingPager; is_audio
				// must be present in the intent, as equals is called on it.
				if (is_audio.equals("1")) {
					mLoadingLayout.setVisibility(View.GONE);
				} else {
					mLoadingPager.setVisibility(View.GONE);
				}
				break;
			case PROGRESS_CHANGED:
				pos = setProgress();
				if (isShow) {
					msg = obtainMessage(PROGRESS_CHANGED);
					// Waits until the next whole second of playback, for example 660 ms at
					// position 12340. The loop continues only while the bars are shown.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
				}
				break;
			case SHOW_PROGRESS:
				// SHOW_PROGRESS is the auto-hide timeout firing, so it hides the bars.
				hide();
				break;
			case VOLUME_CHANGED:
				setVolume();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Copies the system music volume into the bar, so changes made with the hardware keys show up
	 * on screen.
	 */
	private void setVolume() {
		currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
		mVolumeBar.setProgress(currentVolume);
	}

	private boolean isRun = true;

	/**
	 * Posts VOLUME_CHANGED every 100 ms; the bar itself is updated only in mHandler.
	 */
	class MyVolumeThread implements Runnable {

		@Override
		public void run() {
			while (isRun) {
				mHandler.sendEmptyMessage(VOLUME_CHANGED);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// stop the volume polling thread and the playback timer
		isRun = false;
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reads the current orientation from resources. Landscape treats Variable.WIDTH as the
		// screen height, so the video becomes WIDTH * ratioWidth / ratioHeight wide, for example
		// 1440x1080 at 4:3 with WIDTH 1080, and the containers take HEIGHT x WIDTH.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isFull = true;
			mVideoView.setDimensions(Variable.WIDTH * ratioWidth / ratioHeight, Variable.WIDTH);
			mVideoView.getHolder().setFixedSize(Variable.WIDTH * ratioWidth / ratioHeight, Variable.WIDTH);
			mContorllerLayout.setLayoutParams(new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH));
			mLoadingPager.setLayoutParams(new FrameLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH));
			mVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH));
			mTopBar.setVisibility(View.VISIBLE);
			mFullBtn.setVisibility(View.GONE);
			// Full screen hides the action bar and sets the fullscreen window flag; the portrait
			// branch reverses both.
			enabledActionBar(false);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait restores the same sizes getViews set.
			isFull = false;
			mVideoView.setDimensions(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth);
			mVideoView.getHolder().setFixedSize(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth);
			mVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth));
			mContorllerLayout.setLayoutParams(new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth));
			mLoadingPager.setLayoutParams(new FrameLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth));
			mFullBtn.setVisibility(View.VISIBLE);
			mTopBar.setVisibility(View.GONE);
			enabledActionBar(true);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: landscape goes to portrait, portrait finishes, and any other
		// orientation does nothing. Other keys go to the superclass.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				finish();
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
	@Override
	protected void left2Right() {
		// mCanL2R is cleared while the seek bar is being dragged, so the base swipe action is
		// skipped until the drag ends.
		if(mCanL2R){
		super.left2Right();
		}
	}

}
