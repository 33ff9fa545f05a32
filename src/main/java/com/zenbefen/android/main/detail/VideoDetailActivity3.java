/*
 * Shows one video item's detail screen: it fetches the item's JSON from the network, or from a
 * local cache when offline or when the request fails. It fills in the title, time, source, body
 * text and a preview image, and plays the video inline in a MyVideoView with an overlay control
 * bar. onCreate builds the views, picks one of three footer or action-bar layouts by
 * ConfigureUtils.contentDetailStyle, finds the item's index in the passed list and then calls
 * loadData. adapterData sets bean, and every share, comment and favorite action checks bean before
 * acting. Tapping the preview leads through loadVideoHandler to onPrepared, which starts a Timer
 * that hides the loading overlay; mHandler refreshes progress and hides the control bars after a
 * timeout.
 */
package com.zenbefen.android.main.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.ActionBar;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.bean.DBDetailBean;
import com.zenbefen.android.main.bean.NewsBean;
import com.zenbefen.android.main.bean.NewsDetailBean;
import com.zenbefen.android.main.comment.CommentCountProcessor;
import com.zenbefen.android.main.comment.CommentListActivity;
import com.zenbefen.android.main.comment.CreateCommentActivity;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.component.MyVideoView;
import com.zenbefen.android.main.favor.FavoriteUtil;
import com.zenbefen.android.main.service.BroadcastService;
import com.zenbefen.android.main.share.AuthUtils;
import com.zenbefen.android.main.util.AnimateFirstDisplayListener;
import com.zenbefen.android.main.util.ButtonColorUtil;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.ImageOption;
import com.zenbefen.android.main.util.JsonUtil;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.util.ValidateHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Implements OnClickListener only for the style 3 footer buttons, which getAllViews points at this
 * activity; every other button gets its own anonymous listener in setListeners.
 */
public class VideoDetailActivity3 extends BaseSimpleActivity implements OnClickListener {
	private LayoutInflater inflater;
	private LinearLayout titleViewLayout, contentViewLayout;
	private RelativeLayout videoViewLayout;
	/**
	 * Playback position in milliseconds, saved in onStop and sought back to 2000 ms after
	 * onRestart.
	 */
	private int position = 0;
	private MyVideoView mVideoView;
	private View mRequestLayout;
	private View mFailLoadLayout;
	private ImageView mPreviewImg;
	private LinearLayout video_detail_layoot_main;
	private View mLayout;
	private Button mFullBtn;
	private TextView mTitleTv;
	private TextView mSourceTv;
	private TextView mTimeTv;
	private TextView mContentTv;
	private ImageView mPlayImg;
	private ImageView mVideoBackBtn;
	private RelativeLayout mTopBar;
	private RelativeLayout mLoadingPager;
	private RelativeLayout mBottomBar;
	private Button mPauseBtn;
	private SeekBar mProgressBar;
	private TextView mCurTime;
	private Animation anim_bottom_in;
	private Animation anim_bottom_out;
	private Animation anim_top_in;
	private Animation anim_top_out;
	private Timer mTimer;
	/**
	 * Total length in milliseconds, used to turn the 0..1000 seek bar into a time. adapterData
	 * first parses it from the bean's duration string, and onPrepared overwrites it with the
	 * player's duration when that is positive; it stays 0 until one of these succeeds.
	 */
	private long mDuration;
	/**
	 * True while the user holds the seek bar; setProgress then returns 0, and PROGRESS_CHANGED
	 * stops rescheduling itself.
	 */
	private boolean mDragging;
	/**
	 * Milliseconds the control bars stay visible after show() before SHOW_PROGRESS hides them.
	 */
	private static final int sDefaultTimeout = 3000;
	/**
	 * Message codes for mHandler. SHOW_PROGRESS is the one that hides the bars, and VOLUME_CHANGED
	 * has an empty case.
	 */
	private static final int HIDE_PROGRESS = 0;
	private static final int PROGRESS_CHANGED = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int VOLUME_CHANGED = 3;
	/**
	 * Whether the control bars are showing; tapping the video area flips it through show() and
	 * hide().
	 */
	private boolean isShow = false;
	/**
	 * Set to true in landscape by onConfigurationChanged; it lets the top bar appear and blocks
	 * swipe navigation.
	 */
	private boolean isFull = false;
	private RelativeLayout vod_layout;
	/**
	 * Aspect ratio of the video, 4:3 until adapterData copies the bean's ratio_width and
	 * ratio_height; both orientations size the player from it.
	 */
	private int ratioWidth = 4;
	private int ratioHeight = 3;
	private LinearLayout footerLayout;
	private ImageView footerShareBtn, footerCommentBtn, footerFavorBtn, footerFontBtn;
	private PopupWindow fontPopupWindow;
	private RadioGroup fontRadioGroup;
	private View popView;
	/**
	 * Mirrors the favorite store for this id; onResume and the faver callbacks set it, and faver
	 * passes it to handlerFavor to choose between adding and removing.
	 */
	private boolean isFavor = false;
	private LinearLayout footer2Layout;
	private ImageView footer2ShareBtn, footer2CommentBtn, footer2FavorBtn;
	private FrameLayout footerLayout01, footerLayout03;
	private TextView commentCount;
	/**
	 * Null until adapterData parses the detail; share, comment, favorite, font and play actions do
	 * nothing (or show a failure toast) while it is null.
	 */
	private NewsDetailBean bean;

	/**
	 * Action-bar menu ids for the default style; MENU_COMMENTS also keys the comment-count header
	 * view added in styles 2 and 3.
	 */
	private final int MENU_FAVER = 2;
	private final int MENU_SHARE = 3;
	private final int MENU_COMMENTS = 4;
	private ImageView favorImageView;
	private ModuleData moduleData;
	private DisplayImageOptions options;
	/**
	 * Raw list from the "list" extra, with elements cast to NewsBean; size and curPosition index
	 * into it for swipe navigation and auto-next, and size stays 0 when it is null or empty.
	 */
	private ArrayList items;
	private int size;
	/**
	 * Index of the list item whose id equals the intent id. It stays 0 when none match, and
	 * because the loop has no break, the last match wins if ids repeat.
	 */
	private int curPosition;
	/**
	 * Module sign used to look up moduleData, "vod" unless a non-empty "extra" string is passed;
	 * it is handed on to gotoDetail so that neighbour items open with the same sign.
	 */
	private String sign = "vod";
	/**
	 * When true, the title block goes above the video and the video is inset by 10 dip on each
	 * side.
	 */
	private boolean titleCenter = true;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayout = getLayoutInflater().inflate(R.layout.video_detail_layout2, null);
		setContentView(mLayout);

		inflater = LayoutInflater.from(mContext);

		// An empty or missing "extra" keeps the default sign.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("extra"))) {
			sign = getIntent().getStringExtra("extra");
		}
		moduleData = ConfigureUtils.getConfigureSignData(sign);
		options = ImageOption.def_400;

		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setBackgroundColor(ButtonColorUtil.getModuleNavBarColor(moduleData));
		actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);

		log("onCreate");
		// getAllViews must run before setListeners, because the listeners are attached to views
		// that it looks up.
		getAllViews();
		initPop();
		setListeners();

		// Style 3 uses footer2 plus a comment-count header; style 2 uses the first footer plus a
		// header. Any other value puts favorite, share and comment icons in the action bar, and
		// commentCount then stays null.
		if (ConfigureUtils.contentDetailStyle == 3) {
			footer2Layout.setVisibility(View.VISIBLE);
			if (ConfigureUtils.isCanFaver()) {
				footer2FavorBtn.setVisibility(View.VISIBLE);
			} else {
				footer2FavorBtn.setVisibility(View.GONE);
			}
			if (ConfigureUtils.share_plat != null && ConfigureUtils.share_plat.size() > 0) {
				footer2ShareBtn.setVisibility(View.VISIBLE);
			} else {
				footer2ShareBtn.setVisibility(View.GONE);
			}

			View view = getLayoutInflater().inflate(R.layout.header2_comment_layout, null);
			commentCount = (TextView) view.findViewById(R.id.comment_list_count);
			commentCount.setTextColor(ConfigureUtils.colorScheme_main);
			actionBar.addCustomerMenu(MENU_COMMENTS, view);
		} else if (ConfigureUtils.contentDetailStyle == 2) {
			footerLayout.setVisibility(View.VISIBLE);
			if (ConfigureUtils.isCanFaver()) {
				footerLayout03.setVisibility(View.VISIBLE);
			} else {
				footerLayout03.setVisibility(View.GONE);
			}
			if (ConfigureUtils.share_plat != null && ConfigureUtils.share_plat.size() > 0) {
				footerLayout01.setVisibility(View.VISIBLE);
			} else {
				footerLayout01.setVisibility(View.GONE);
			}
			View view = getLayoutInflater().inflate(R.layout.header_comment_layout, null);
			commentCount = (TextView) view.findViewById(R.id.comment_list_count);
			commentCount.setTextColor(ConfigureUtils.colorScheme_main);
			actionBar.addCustomerMenu(MENU_COMMENTS, view);
		} else {
			footerLayout.setVisibility(View.GONE);
			if (ConfigureUtils.isCanFaver()) {
				// favorImageView is only assigned here; in styles 2 and 3 it stays null, which is
				// why onResume checks it.
				favorImageView = (ImageView) actionBar.addMenu(MENU_FAVER, R.drawable.nav_favor_2x);
			}
			if (ConfigureUtils.share_plat != null && ConfigureUtils.share_plat.size() > 0) {
				actionBar.addMenu(MENU_SHARE, R.drawable.photo_share_selector);
			}
			actionBar.addMenu(MENU_COMMENTS, R.drawable.photo_comment_selector);
		}

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		items = intent.getParcelableArrayListExtra("list");
		if (items != null && items.size() > 0) {
			size = items.size();
			// Linear search for the current item's index; the list is not required to be sorted.
			for (int i = 0; i < size; i++) {
				NewsBean bean = (NewsBean) items.get(i);
				if (bean.getId().equals(id)) {
					curPosition = i;
				}
			}
			Log.d("app_factory", "curPosition = " + curPosition);
		}
		loadData();
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the favorite state on every resume and sets both the icon for the active style
		// and isFavor, so a later faver() call toggles from the stored state.
		FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

			@Override
			public void isFavorite() {
				if (ConfigureUtils.contentDetailStyle == 3) {
					if (FavoriteUtil.isFavor(fdb, id, "vod")) {
						footer2FavorBtn.setImageResource(R.drawable.tabbar_icon_favorite_selected_2);
						isFavor = true;
					} else {
						footer2FavorBtn.setImageResource(R.drawable.footer2_favor_btn_selected_bg);
						isFavor = false;
					}
				} else if (ConfigureUtils.contentDetailStyle == 2) {
					if (FavoriteUtil.isFavor(fdb, id, "vod")) {

						footerFavorBtn.setImageResource(R.drawable.tabbar_icon_favor_selected_2x);
						isFavor = true;
					} else {
						footerFavorBtn.setImageResource(R.drawable.footer_collection_bt_selected_bg);
						isFavor = false;
					}
				} else if (favorImageView != null) {
					if (FavoriteUtil.isFavor(fdb, id, "vod")) {
						favorImageView.setImageResource(R.drawable.favor_selector_selected);
						isFavor = true;
					} else {
						favorImageView.setImageResource(R.drawable.favor_selector);
						isFavor = false;
					}
				}
			}
		});

		// 动态获取评论数
		new CommentCountProcessor().getCommentCount(mContext, id, new Handler() {
			// Only what == 2000 carries a count, in arg1. A count of 0 leaves the label unchanged,
			// and the text is set only in styles 2 and 3.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what != 2000) {
					return;
				}

				int cnt = msg.arg1;
				if (cnt > 0 && commentCount != null) {
					commentCount.setVisibility(View.VISIBLE);
					if (ConfigureUtils.contentDetailStyle == 3 || ConfigureUtils.contentDetailStyle == 2) {
						commentCount.setText(cnt + " 评论");
					}
				}
			}
		});
	}

	@SuppressLint("InflateParams")
	private void initPop() {
		popView = getLayoutInflater().inflate(R.layout.font_select_layout, null);
		fontRadioGroup = (RadioGroup) popView.findViewById(R.id.font_radiogroup);
		fontPopupWindow = new PopupWindow(popView, (int) (210 * Variable.DESITY), (int) (47 * Variable.DESITY));
		fontPopupWindow.setContentView(popView);
		fontPopupWindow.setOutsideTouchable(true);
		fontPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		fontPopupWindow.setFocusable(true);
		fontRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Sets the body text to 16, 18 or 22 sp; the popup closes after any choice,
				// including an unknown id.
				switch (checkedId) {
				case R.id.font_small_rb:
					mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					break;
				case R.id.font_normal_rb:
					mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					break;
				case R.id.font_big_rb:
					mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
					break;
				default:
					break;
				}
				if (fontPopupWindow != null) {
					fontPopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Picks the network when connected and the cache otherwise; a failed network request also
	 * falls back to the cache through onFailure.
	 */
	private void loadData() {
		if (Util.isConnected()) {
			getDataFromNet();
		} else {
			getDataFromDB();
		}
	}

	@Override
	protected void onRestart() {
		// Seeks to the position saved in onStop, posted 2000 ms after the restart instead of at
		// once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mVideoView.seekTo(position);
			}
		}, 2000);
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Stops playback, cancels the hide-overlay timer and drops pending progress messages
		// before the activity goes away.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		mHandler.removeMessages(PROGRESS_CHANGED);
		mHandler.removeMessages(VOLUME_CHANGED);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saved here and used by the delayed seek in onRestart.
		position = mVideoView.getCurrentPosition();
	}

	public void getAllViews() {
		mRequestLayout = findViewById(R.id.request_layout);
		mFailLoadLayout = findViewById(R.id.loading_failure_layout);
		video_detail_layoot_main = (LinearLayout) findViewById(R.id.video_detail_layoot_main);
		// Must come before the lookups below, which search titleViewLayout, contentViewLayout and
		// videoViewLayout; these are null until addAllView inflates them.
		addAllView();
		footer2Layout = (LinearLayout) findViewById(R.id.detail_footer2_layout);
		footer2ShareBtn = (ImageView) findViewById(R.id.detail_footer_share_btn);
		footer2CommentBtn = (ImageView) findViewById(R.id.detail_footer_comment_layout);
		footer2FavorBtn = (ImageView) findViewById(R.id.detail_footer_favor_btn);
		// Style 3 footer buttons route to this activity's onClick.
		footer2ShareBtn.setOnClickListener(this);
		footer2CommentBtn.setOnClickListener(this);
		footer2FavorBtn.setOnClickListener(this);
		footerLayout = (LinearLayout) findViewById(R.id.detail_footer_layout);
		footerLayout01 = (FrameLayout) findViewById(R.id.detail_footer_layout_01);
		footerLayout03 = (FrameLayout) findViewById(R.id.detail_footer_layout_03);
		footerShareBtn = (ImageView) findViewById(R.id.detail_footer_btn_01);
		footerCommentBtn = (ImageView) findViewById(R.id.detail_footer_btn_02);
		footerFavorBtn = (ImageView) findViewById(R.id.detail_footer_btn_03);
		footerFontBtn = (ImageView) findViewById(R.id.detail_footer_btn_04);
		anim_top_in = AnimationUtils.loadAnimation(this, R.anim.anim_top_in);
		anim_top_out = AnimationUtils.loadAnimation(this, R.anim.anim_top_out);

		anim_bottom_in = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);
		anim_bottom_out = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out);

		mTitleTv = (TextView) titleViewLayout.findViewById(R.id.content_title_tv);
		mSourceTv = (TextView) titleViewLayout.findViewById(R.id.content_source_tv);
		mTimeTv = (TextView) titleViewLayout.findViewById(R.id.content_time_tv);

		mContentTv = (TextView) contentViewLayout.findViewById(R.id.content_tv);

		mPreviewImg = (ImageView) videoViewLayout.findViewById(R.id.content_vod_preview);
		mPlayImg = (ImageView) videoViewLayout.findViewById(R.id.content_vod_play);
		mVideoBackBtn = (ImageView) videoViewLayout.findViewById(R.id.live_detail_video_back_btn);
		mFullBtn = (Button) videoViewLayout.findViewById(R.id.live_detail_full_screen);
		mPauseBtn = (Button) videoViewLayout.findViewById(R.id.live_detail_pause_btn);
		mCurTime = (TextView) videoViewLayout.findViewById(R.id.live_detail_cur_time);
		mProgressBar = (SeekBar) videoViewLayout.findViewById(R.id.live_detail_seek_bar);

		vod_layout = (RelativeLayout) videoViewLayout.findViewById(R.id.vod_layout);
		mVideoView = (MyVideoView) videoViewLayout.findViewById(R.id.live_detail_video_view);
		mTopBar = (RelativeLayout) videoViewLayout.findViewById(R.id.live_detail_top_bar);
		mBottomBar = (RelativeLayout) videoViewLayout.findViewById(R.id.live_detail_bottom_bar);
		mLoadingPager = (RelativeLayout) videoViewLayout.findViewById(R.id.live_detail_loading_pager);
		// A maximum of 1000 makes progress a per-mille of mDuration.
		mProgressBar.setMax(1000);
		// Sizes the player with the default 4:3 ratio until adapterData supplies the real one.
		setVideoPar2Original();
		mPreviewImg.setImageResource(R.drawable.default_logo_50);
	}

	@SuppressLint("InflateParams")
	private void addAllView() {
		titleViewLayout = (LinearLayout) inflater.inflate(R.layout.video_detail_layout2_title, null);
		videoViewLayout = (RelativeLayout) inflater.inflate(R.layout.video_detail_layout2_video, null);
		contentViewLayout = (LinearLayout) inflater.inflate(R.layout.video_detail_layout2_content, null);
		if (titleCenter) {
			video_detail_layoot_main.addView(titleViewLayout);
			video_detail_layoot_main.addView(videoViewLayout);
		} else {
			video_detail_layoot_main.addView(videoViewLayout);
			video_detail_layoot_main.addView(titleViewLayout);
		}
		video_detail_layoot_main.addView(contentViewLayout);
	}

	@SuppressLint("ClickableViewAccessibility")
	public void setListeners() {
		// Shared by the play icon and the preview image; once bean is loaded it stops
		// BroadcastService, shows the video view and the loading overlay, hides the preview block
		// and starts loading the video URL.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null) {
					stopService(new Intent(VideoDetailActivity3.this, BroadcastService.class));
					mVideoView.setVisibility(View.VISIBLE);
					mLoadingPager.setVisibility(View.VISIBLE);
					vod_layout.setVisibility(View.GONE);
					loadVideoHandler(bean.getVideo_url());
				}
			}
		};

		footerFavorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				faver();
			}
		});

		footerShareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Shares the title with the client name appended, the content URL and the first
				// material image, or null when there are none.
				if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
					String[] imgUrls = bean.getMaterial();
					String content = bean.getTitle() + ConfigureUtils.getShareClientName();
					String s = imgUrls != null && imgUrls.length > 0 ? imgUrls[0] : null;
					new AuthUtils().share(VideoDetailActivity3.this, bean.getTitle(), content, bean.getContent_url(), s, "");
				}
			}
		});

		footerCommentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (bean != null) {
					// Opens the comment list for this id and passes moduleData along.
					Intent it = new Intent(mContext, CommentListActivity.class);
					it.putExtra("cmid", id);
					it.putExtra(Variable.MODULE_DATE, moduleData);
					startActivity(it);
				}
			}
		});

		footerFontBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The font popup only toggles once the detail has a title.
				if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
					return;
				}
				if (fontPopupWindow.isShowing()) {
					fontPopupWindow.dismiss();
				} else {
					fontPopupWindow.showAsDropDown(footerFontBtn, -10, 5);
				}
			}
		});

		mPlayImg.setOnClickListener(clickListener);

		mPreviewImg.setOnClickListener(clickListener);

		mFullBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only requests landscape; the layout switch happens in onConfigurationChanged
				// when the rotation arrives.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});

		mVideoBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});

		mProgressBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar bar) {
				// Releasing the seek bar re-enables both swipe directions, restarts the 3-second
				// auto-hide and resumes progress refresh one second later.
				mCanL2R = true;
				mCanR2L = true;
				show(sDefaultTimeout);
				mHandler.removeMessages(PROGRESS_CHANGED);
				mDragging = false;
				mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
			}

			public void onStartTrackingTouch(SeekBar bar) {
				// While dragging, swipes are disabled, the bars are held for 3600000 ms and
				// progress refresh stops, so timed updates don't move the thumb under the finger.
				mCanL2R = false;
				mCanR2L = false;
				mDragging = true;
				show(3600000);
				mHandler.removeMessages(PROGRESS_CHANGED);
			}

			public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
				if (!fromuser)
					return;

				// Maps per-mille to milliseconds and seeks on every user move; for example, a
				// 200000 ms video at progress 250 seeks to 50000 ms.
				long newposition = mDuration * progress / 1000;
				mVideoView.seekTo((int) newposition);
				if (mCurTime != null)
					mCurTime.setText(generateTime(newposition) + "/" + generateTime(mDuration));
			}
		});

		mPauseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doPauseResume();
			}
		});

		mVideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				// Starts playback as soon as the video is prepared, then replaces any earlier
				// Timer with a new MyTime task that polls every 500 ms after a 500 ms delay.
				mVideoView.start();
				mLoadingPager.setVisibility(View.GONE);
				mHandler.removeMessages(HIDE_PROGRESS);
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTimer = new Timer();
				// Keeps the duration from the bean when the player reports none.
				if (mVideoView.getDuration() > 0)
					mDuration = mVideoView.getDuration();
				mTimer.schedule(new MyTime(), 500, 500);
			}
		});

		// Tapping the video area toggles the control bars.
		videoViewLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShow) {
					hide();
				} else {
					show();
				}
			}
		});

		mVideoView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touches unconsumed, so they pass on to other handlers.
				return false;
			}
		});

		mVideoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Only "1" enables auto-advance. At the last item, or with no list, it returns
				// without finish(), so the finished video stays on screen. In every other case this
				// screen closes.
				if (moduleData.getVodPlayAutoNext().equals("1")) {
					if (curPosition >= size - 1) {
						return;
					}
					NewsBean bean = (NewsBean) items.get(curPosition + 1);
					ConfigureUtils.gotoDetail(VideoDetailActivity3.this, bean.getId(), bean.getTitle(), bean.getModule_id(), bean.getOutlink(), sign, items);
				}
				finish();
			}
		});
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case ActionBar.BACK_ID:
			finish();
			break;
		case MENU_FAVER:
			faver();
			break;
		case MENU_SHARE:
			if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
				String[] imgUrls = bean.getMaterial();
				String content = bean.getTitle() + ConfigureUtils.getShareClientName();
				String s = imgUrls != null && imgUrls.length > 0 ? imgUrls[0] : null;
				new AuthUtils().share(VideoDetailActivity3.this, bean.getTitle(), content, bean.getContent_url(), s, "");
			}
			break;
		case MENU_COMMENTS:
			if (bean != null) {
				Intent it = new Intent(mContext, CommentListActivity.class);
				it.putExtra("cmid", id);
				startActivity(it);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the favorite record from the id, module "vod", the title and the index picture. With
	 * no bean or title it shows a failure toast and stops; otherwise handlerFavor uses isFavor to
	 * add or remove, then calls back so the icon for the active style and isFavor can be updated.
	 */
	private void faver() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("module_id", "vod");
		if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
			CustomToast.showToast(mActivity, R.string.add_favor_fail);
			return;
		}
		map.put("title", bean.getTitle());
		map.put("pic1", bean.getIndexpic());
		FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

			@Override
			public void removeFavorite() {
				if (ConfigureUtils.contentDetailStyle == 3) {
					footer2FavorBtn.setImageResource(R.drawable.footer2_favor_btn_selected_bg);
				} else if (ConfigureUtils.contentDetailStyle == 2) {
					footerFavorBtn.setImageResource(R.drawable.footer_collection_bt_selected_bg);
				} else {
					favorImageView.setImageResource(R.drawable.favor_selector);
				}
				isFavor = false;
				CustomToast.showToast(mActivity, R.string.remove_favor_success);
			}

			@Override
			public void addFavorite() {
				if (ConfigureUtils.contentDetailStyle == 3) {
					footer2FavorBtn.setImageResource(R.drawable.tabbar_icon_favorite_selected_2);
				} else if (ConfigureUtils.contentDetailStyle == 2) {
					footerFavorBtn.setImageResource(R.drawable.tabbar_icon_favor_selected_2x);
				} else {
					favorImageView.setImageResource(R.drawable.favor_selector_selected);
				}
				isFavor = true;
				CustomToast.showToast(mActivity, R.string.add_favor_success);
			}
		});
	}

	/**
	 * An empty URL does nothing; otherwise the overlay is shown and the video view starts loading,
	 * and onPrepared takes over once it is ready.
	 */
	private void loadVideoHandler(String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				log(url);
				mLoadingPager.setVisibility(View.VISIBLE);
				mVideoView.setVideoURI(Uri.parse(url));
				mVideoView.requestFocus();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Shows the pause icon while playing and the play icon otherwise.
	 */
	private void updatePausePlay() {
		if (mPauseBtn != null) {
			if (mVideoView.isPlaying()) {
				mPauseBtn.setBackgroundResource(R.drawable.video_pause_btn_select_bg);
			} else {
				mPauseBtn.setBackgroundResource(R.drawable.video_play_btn_select_bg);
			}
		}
	}

	private void doPauseResume() {
		// Toggles between playing and paused, then refreshes the button icon to match.
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		} else {
			mVideoView.start();
		}
		updatePausePlay();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// HIDE_PROGRESS is posted by MyTime once playback has moved past 0 and hides the
			// loading overlay.
			case HIDE_PROGRESS:
				mLoadingPager.setVisibility(View.GONE);
				break;
			case PROGRESS_CHANGED:
				// While the bars show and no drag is active, the next refresh is aligned to the
				// next whole second; for example, pos 12345 gives a delay of 655 ms, which lands
				// on 13000.
				long pos = setProgress();
				if (!mDragging) {
					if (isShow) {
						msg = obtainMessage(PROGRESS_CHANGED);
						sendMessageDelayed(msg, 1000 - (pos % 1000));
						updatePausePlay();
					}
				}
				break;
			case SHOW_PROGRESS:
				// The delayed message sent by show() hides the bars when the timeout runs out.
				hide();
				break;
			case VOLUME_CHANGED:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer thread, so it touches no views and posts HIDE_PROGRESS to the main-thread
	 * handler instead. It cancels its own timer on the first tick that sees playback past 0,
	 * polling every 500 ms until then; a new prepare or onDestroy cancels it first.
	 */
	private class MyTime extends TimerTask {
		public void run() {
			if (mVideoView.getCurrentPosition() > 0) {
				mTimer.cancel();
				mHandler.sendEmptyMessage(HIDE_PROGRESS);
			}
		}
	}

	/**
	 * id comes from the "id" extra and keys the detail URL, the favorite record and comments;
	 * title is set from the bean in adapterData.
	 */
	String id = "", title = "";

	/**
	 * Formats milliseconds as HH:mm:ss; for example, 3725000 gives hour 1, min 62 - 60 = 2 and sec
	 * 3725 - 3600 - 120 = 5, so the result is 01:02:05.
	 */
	private String generateTime(long time) {
		long day = time / (24 * 60 * 60 * 1000);
		long hour = time / (60 * 60 * 1000);
		long min = ((time / (60 * 1000)) - 24 * day * 60 - 60 * hour);
		long sec = (time / 1000 - 24 * day * 60 * 60 - 60 * hour * 60 - 60 * min);
		DecimalFormat df = new DecimalFormat("00");
		return df.format(hour) + ":" + df.format(min) + ":" + df.format(sec);

	}

	/**
	 * Returns the current position in milliseconds, or 0 while dragging. The bar moves only when
	 * the duration is known; for example, 30000 of 120000 ms sets progress 250.
	 */
	private long setProgress() {
		if (mDragging) {
			return 0;
		}
		long position = mVideoView.getCurrentPosition();
		if (mDuration > 0) {
			long pos = 1000L * position / mDuration;
			mProgressBar.setProgress((int) pos);
		}
		if (mCurTime != null)
			mCurTime.setText(generateTime(position) + "/" + generateTime(mDuration));

		return position;
	}

	/**
	 * The top bar appears only in full screen. Each call starts a progress refresh, and a non-zero
	 * timeout replaces any pending auto-hide, while 0 leaves the bars up.
	 */
	private void show(int timeout) {
		if (!isShow) {
			if (isFull) {
				mTopBar.setVisibility(View.VISIBLE);
				mTopBar.startAnimation(anim_top_in);
			}
			mBottomBar.setVisibility(View.VISIBLE);
			mBottomBar.startAnimation(anim_bottom_in);
		}
		isShow = true;
		updatePausePlay();
		mHandler.sendEmptyMessage(PROGRESS_CHANGED);
		if (timeout != 0) {
			mHandler.removeMessages(SHOW_PROGRESS);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(SHOW_PROGRESS), timeout);
		}
	}

	private void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Stops the progress refresh so hidden bars are not updated, and plays the slide-out
	 * animations only for bars that were visible.
	 */
	private void hide() {
		if (isShow) {
			mHandler.removeMessages(PROGRESS_CHANGED);
			mBottomBar.setVisibility(View.GONE);
			mBottomBar.startAnimation(anim_bottom_out);
			if (mTopBar.isShown()) {
				mTopBar.setVisibility(View.GONE);
				mTopBar.startAnimation(anim_top_out);
			}
		}
		isShow = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Switch orientation
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				finish();
			}
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reads the current resources configuration instead of newConfig.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isFull = true;
			mVideoBackBtn.setVisibility(View.VISIBLE);
			mFullBtn.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
			footer2Layout.setVisibility(View.GONE);
			titleViewLayout.setVisibility(View.GONE);
			contentViewLayout.setVisibility(View.GONE);
			enabledActionBar(false);
			// In landscape the video block takes HEIGHT by WIDTH, and the player is WIDTH high
			// with its width scaled by the ratio; for example, WIDTH 720 with 16:9 gives 1280 by
			// 720.
			videoViewLayout.setLayoutParams(new LinearLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH));
			mVideoView.setDimensions(Variable.WIDTH * ratioWidth / ratioHeight, Variable.WIDTH);
			mVideoView.getHolder().setFixedSize(Variable.WIDTH * ratioWidth / ratioHeight, Variable.WIDTH);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isFull = false;
			setVideoPar2Original();
			titleViewLayout.setVisibility(View.VISIBLE);
			contentViewLayout.setVisibility(View.VISIBLE);
			// Back in portrait, only the footer that matches the style comes back, and the top bar
			// is hidden.
			footerLayout.setVisibility(ConfigureUtils.contentDetailStyle == 2 ? View.VISIBLE : View.GONE);
			footer2Layout.setVisibility(ConfigureUtils.contentDetailStyle == 3 ? View.VISIBLE : View.GONE);
			mVideoBackBtn.setVisibility(View.GONE);
			mFullBtn.setVisibility(View.VISIBLE);
			enabledActionBar(true);
			mTopBar.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Computes the inline size from the ratio; for example, WIDTH 720 with a 10 dip inset of 20 px
	 * gives a width of 680 and, at 4:3, a height of 3 * 680 / 4 = 510.
	 */
	private void setVideoPar2Original() {
		int width = Variable.WIDTH;
		if (titleCenter) {
			width = Variable.WIDTH - Util.toDip(10) * 2;
		}
		LinearLayout.LayoutParams videoPar = new LinearLayout.LayoutParams(width, ratioHeight * width / ratioWidth);
		if (titleCenter) {
			videoPar.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
		}
		videoViewLayout.setLayoutParams(videoPar);
		mVideoView.setDimensions(width, ratioHeight * width / ratioWidth);
		mVideoView.getHolder().setFixedSize(Variable.WIDTH, ratioHeight * width / ratioWidth);
	}

	/**
	 * Parses the detail JSON into bean; a null result shows the failure layout, and any exception
	 * is caught and printed.
	 */
	private void adapterData(String data) {
		try {
			bean = JsonUtil.getNewsDetailContent(data);
			if (bean == null) {
				mRequestLayout.setVisibility(View.GONE);
				mFailLoadLayout.setVisibility(View.VISIBLE);
			} else {
				if (!TextUtils.isEmpty(bean.getColumn_name())) {
					actionBar.setTitle(bean.getColumn_name());
				}
				// The ratio is applied before the block is shown, so the player takes the item's
				// aspect ratio.
				ratioWidth = bean.getRatio_width();
				ratioHeight = bean.getRatio_height();
				setVideoPar2Original();
				videoViewLayout.setVisibility(View.VISIBLE);
				int w = Variable.WIDTH;
				title = bean.getTitle();
				mTitleTv.setText(title);
				// A bad publish time throws before the duration is parsed, so it skips both, and
				// mDuration waits for onPrepared.
				try {
					mTimeTv.setText(getTime(bean.getPublish_time()));
					if (!Util.isEmpty(bean.getDuration())) {
						mDuration = Long.parseLong(bean.getDuration());
					}
				} catch (Exception e) {
				}
				// An empty source, or the strings "null", "-1" or "0", are treated as no source.
				if (TextUtils.isEmpty(bean.getSource()) || TextUtils.equals("null", bean.getSource()) || TextUtils.equals("-1", bean.getSource()) || TextUtils.equals("0", bean.getSource())) {
					mSourceTv.setText("");
				} else {
					mSourceTv.setText(bean.getSource());
				}
				// Renders the content as HTML, falling back to the brief when the content is
				// empty.
				mContentTv.setText(Html.fromHtml(TextUtils.isEmpty(bean.getContent()) ? bean.getBrief() : bean.getContent()));
				// Requests the preview image at the screen width with a 0.75 height; for example,
				// 720 gives 720 by 540.
				loader.displayImage(Util.getImageUrlByWidthHeight(bean.getIndexpic(), w, (int) (w * 0.75)), mPreviewImg, options, new AnimateFirstDisplayListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats the time as seconds since the epoch, multiplies it by 1000 for Date and formats it in
	 * the device time zone; a non-numeric string throws NumberFormatException.
	 */
	public String getTime(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(Long.parseLong(time) * 1000L);
		return format.format(date);
	}

	/**
	 * Requests the detail URL with the id appended. Invalid data closes the screen, valid data is
	 * cached under the same URL before display, and a failure falls back to the cache unless the
	 * screen is finishing.
	 */
	private void getDataFromNet() {
		String url = ConfigureUtils.getModuleDataUrl("moduleapi_vod", "detail_url", "");
		url = url + "&id=" + id;
		log(url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				mRequestLayout.setVisibility(View.VISIBLE);
				mFailLoadLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String t, String url) {
				if (!ValidateHelper.isValidData(mActivity, t)) {
					finish();
					return;
				}
				mRequestLayout.setVisibility(View.GONE);
				mFailLoadLayout.setVisibility(View.GONE);
				Util.save(fdb, DBDetailBean.class, t, url);
				adapterData(t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg, String url) {
				if (!isFinishing()) {
					getDataFromDB();
				}
			}
		});
	}

	/**
	 * Always shows the no-connection toast, including when reached after a failed request. It
	 * looks up the cache by the same URL key that getDataFromNet saves under, and a missing or
	 * empty entry shows the failure layout.
	 */
	private void getDataFromDB() {
		CustomToast.showToast(mActivity, R.string.no_connection);
		mRequestLayout.setVisibility(View.VISIBLE);
		mFailLoadLayout.setVisibility(View.GONE);

		String url = ConfigureUtils.getModuleDataUrl("moduleapi_vod", "detail_url", "");
		url = url + "&id=" + id;
		DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
		if (bean == null || TextUtils.isEmpty(bean.getData())) {
			mRequestLayout.setVisibility(View.GONE);
			mFailLoadLayout.setVisibility(View.VISIBLE);
			return;
		}
		mRequestLayout.setVisibility(View.GONE);
		mFailLoadLayout.setVisibility(View.GONE);
		adapterData(bean.getData());
	}

	@Override
	protected void left2Right() {
		// Swiping to the previous item is blocked in full screen, when module slide is not "1", or
		// at index 0, which also covers a missing list because curPosition then stays 0.
		if (!isFull && moduleData.getModuleDetailSlide().equals("1") && curPosition != 0) {
			NewsBean bean = (NewsBean) items.get(curPosition - 1);
			ConfigureUtils.gotoDetail(this, bean.getId(), bean.getTitle(), bean.getModule_id(), bean.getOutlink(), sign, items);
			overridePendingTransition(com.dingdone.lib.R.anim.slide_in_left, com.dingdone.lib.R.anim.slide_out_right);
			finish();
		}
	}

	@Override
	protected void right2Left() {
		// Swiping to the next item is blocked in full screen, when module slide is not "1", or at
		// the last item or with no list.
		if (!isFull && moduleData.getModuleDetailSlide().equals("1") && curPosition < size - 1) {
			NewsBean bean = (NewsBean) items.get(curPosition + 1);
			ConfigureUtils.gotoDetail(this, bean.getId(), bean.getTitle(), bean.getModule_id(), bean.getOutlink(), sign, items);
			overridePendingTransition(com.dingdone.lib.R.anim.slide_in_right, com.dingdone.lib.R.anim.slide_out_left);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_footer_comment_layout:
			if (bean != null) {
				Intent it = new Intent(mContext, CreateCommentActivity.class);
				it.putExtra("cmid", id);
				startActivity(it);
			}
			break;
		case R.id.detail_footer_share_btn:
			if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
				String[] imgUrls = bean.getMaterial();
				String content = bean.getTitle() + ConfigureUtils.getShareClientName();
				String s = imgUrls != null && imgUrls.length > 0 ? imgUrls[0] : null;
				new AuthUtils().share(VideoDetailActivity3.this, bean.getTitle(), content, bean.getContent_url(), s, "");
			}
			break;
		case R.id.detail_footer_favor_btn:
			faver();
			break;

		default:
			break;
		}
	}

}
