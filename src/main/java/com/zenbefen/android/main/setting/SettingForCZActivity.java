/*
 * Builds a settings page whose rows are switched on or off by ConfigureUtils flags and whose
 * actions are all handed to a UserSettingUtil. onCreate styles the action bar, inflates the layout
 * and fills the annotated view fields through Injection.init. It then wires listeners and
 * visibility before loading the version and cache size. The push toggle images are refreshed from
 * Variable.IS_RECEIVE_NOTIFY on every resume, and the back item finishes the screen with a fade
 * and slide animation.
 */
package com.zenbefen.android.main.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.ActionBar;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.InjectByName;
import com.zenbefen.android.main.util.Injection;
import com.zenbefen.android.main.util.UserSettingUtil;
import com.umeng.analytics.MobclickAgent;

public class SettingForCZActivity extends BaseSimpleActivity implements
		View.OnClickListener {
	// 清除缓存
	@InjectByName
	private LinearLayout setting_clear_btn;
	@InjectByName
	private LinearLayout setting_clear_btn_layout;
	/**
	 * Shows the cache size. It is also passed in when clearing so the helper can update it.
	 */
	@InjectByName
	private TextView setting_clear_cache_size;
	// 接收推送
	@InjectByName
	private LinearLayout setting_notify_btn;
	/**
	 * btn_on_layout and btn_off_layout are the two images of the push toggle. After onResume
	 * exactly one of them is visible.
	 */
	@InjectByName
	private ImageView btn_on_layout;
	@InjectByName
	private ImageView btn_off_layout;
	// 新手导引
	@InjectByName
	private Button setting_new_lead_btn;
	@InjectByName
	private LinearLayout setting_new_lead_layout;
	// 关于
	@InjectByName
	private Button setting_aboutus_btn;
	// 意见反馈
	@InjectByName
	private Button setting_feedback_btn;
	@InjectByName
	private LinearLayout setting_feedback_btn_layout;
	// 给个好评
	@InjectByName
	private Button setting_score_btn;
	@InjectByName
	private LinearLayout setting_score_btn_layout;
	// 推荐应用
	@InjectByName
	private Button setting_recommend_btn;
	// 应用升级
	@InjectByName
	private Button setting_update_btn;
	@InjectByName
	private LinearLayout setting_update_btn_layout;
	// 版本
	@InjectByName
	private TextView setting_version_name;

	/**
	 * Created in init(), after injection, with the base class's fdb, loader and preferences
	 * service. Every click handler uses it.
	 */
	private UserSettingUtil settingUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(mContext, "settings");
		mContext = this;
		initActionBar();
		setContentView(R.layout.set_activity_cz);

		// Must run after setContentView so the views exist, and before init(), which uses the
		// injected fields at once.
		Injection.init(this);
		init();
		initData();
	}

	private void initActionBar() {
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("设置");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// Only the back item is handled; other menu ids are ignored.
		switch (mid) {
		// back action
		case ActionBar.BACK_ID:
			goBack();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
		// Read on every resume, so a change made elsewhere shows when the user comes back.
		if (Variable.IS_RECEIVE_NOTIFY) {
			btn_on_layout.setVisibility(View.VISIBLE);
			btn_off_layout.setVisibility(View.GONE);
		} else {
			btn_on_layout.setVisibility(View.GONE);
			btn_off_layout.setVisibility(View.VISIBLE);
		}
	}

	/*** 初始化控件 */
	private void init() {
		settingUtil = new UserSettingUtil(mContext, fdb, loader,
				mSharedPreferenceService);

		setting_notify_btn.setOnClickListener(this);
		setting_clear_btn.setOnClickListener(this);
		setting_new_lead_btn.setOnClickListener(this);
		setting_aboutus_btn.setOnClickListener(this);
		setting_feedback_btn.setOnClickListener(this);
		setting_score_btn.setOnClickListener(this);
		setting_recommend_btn.setOnClickListener(this);
		setting_update_btn.setOnClickListener(this);

		// Some flags hide a wrapping layout (clear cache, score, update, guide), while others hide
		// the button itself (push, about us, feedback, recommend).
		setting_clear_btn_layout
				.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE
						: View.GONE);
		setting_notify_btn
				.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE
						: View.GONE);
		setting_new_lead_layout
				.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE
						: View.GONE);
		setting_aboutus_btn
				.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE
						: View.GONE);
		setting_feedback_btn
				.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE
						: View.GONE);
		setting_score_btn_layout
				.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE
						: View.GONE);
		setting_recommend_btn
				.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE
						: View.GONE);
		setting_update_btn_layout
				.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE
						: View.GONE);

		// With no guide pictures the row is hidden even if isHasGuide allowed it. With pictures it
		// shows only if isHasGuide allows it.
		if (ConfigureUtils.getGuidePicPath().size() == 0) {
			setting_new_lead_layout.setVisibility(View.GONE);
		} else if (ConfigureUtils.isHasGuide()) {
			setting_new_lead_layout.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		// Both helpers write their results straight into the given TextViews.
		settingUtil.getVersion(setting_version_name);
		settingUtil.getCacheSize(setting_clear_cache_size);
	}

	/**
	 * Called from the back menu item. It finishes with a fade-in and slide-out-right pair.
	 */
	public void goBack() {
		finish();
		overridePendingTransition(R.anim.anim_fade_in,
				com.dingdone.lib.R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id, including the push row, which is a LinearLayout. Unknown
		// ids do nothing.
		switch (v.getId()) {
		case R.id.setting_clear_btn:
			settingUtil.clearCacheSize(setting_clear_cache_size);
			break;
		case R.id.setting_notify_btn:
			// Both images are passed so the helper can swap which one shows.
			settingUtil.setPushSwitcher(btn_on_layout, btn_off_layout);
			break;
		case R.id.setting_new_lead_btn:
			settingUtil.goGuide();
			break;
		case R.id.setting_feedback_btn:
			settingUtil.goFeedbackAgent();
			break;
		case R.id.setting_score_btn:
			settingUtil.goScoreAction();
			break;
		case R.id.setting_update_btn:
			settingUtil.goCheckUpdate();
			break;
		case R.id.setting_aboutus_btn:
			settingUtil.goAboutUs();
			break;
		case R.id.setting_recommend_btn:
			settingUtil.goRecommend();
			break;
		default:
			break;
		}
	}
}
