/*
 * Builds a settings screen whose rows are shown or hidden from ConfigureUtils flags, and whose
 * clicks are all forwarded to a UserSettingUtil. onCreate sets up the action bar and then calls
 * init() and initData(). init() looks up the views and registers this activity as their click
 * listener. initData() fills the texts and applies visibility, and it must run after init()
 * because it uses the fields that init() assigns. Each onResume restarts the analytics session and
 * redraws the push on/off pair from the shared Variable.IS_RECEIVE_NOTIFY flag.
 */
package com.zenbefen.android.main.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.UserSettingUtil;
import com.zenbefen.android.main.util.Util;
import com.umeng.analytics.MobclickAgent;

public class SettingForNewActivity extends BaseSimpleActivity implements View.OnClickListener {
	
	/**
	 * Created in init() from the base activity's context, database, image loader and preferences;
	 * the version lookup and every click case go through it.
	 */
	private UserSettingUtil settingUtil;
	private Button userinfoBtn, guideBtn, aboutBtn,feedBackBtn,scoreBtn;
	private LinearLayout notifyLayout;
	private TextView setting_company_text, versionTextView;
	private LinearLayout updateVersionLayout;
	
	/*** 通知按钮开关 开关，关 ***/
	private LinearLayout pushOnLayout,pushOFFLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onEvent(this, "settings");

		setContentView(R.layout.set_activity);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("设置");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);

		init();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Reread on every resume rather than only at creation, so a push setting changed while the
		// screen was away shows up; exactly one of the two layouts is visible afterwards.
		if (Variable.IS_RECEIVE_NOTIFY) {
			pushOnLayout.setVisibility(View.VISIBLE);
			pushOFFLayout.setVisibility(View.GONE);
		} else {
			pushOnLayout.setVisibility(View.GONE);
			pushOFFLayout.setVisibility(View.VISIBLE);
		}

	}

	private void init() {

		settingUtil = new UserSettingUtil(mContext, fdb, loader, mSharedPreferenceService);
		setting_company_text = (TextView) findViewById(R.id.setting_company_text);

		notifyLayout = (LinearLayout) findViewById(R.id.setting_notify_btn);
		notifyLayout.setOnClickListener(this);

		pushOnLayout = (LinearLayout) findViewById(R.id.btn_on_layout);
		pushOFFLayout = (LinearLayout) findViewById(R.id.btn_off_layout);

		userinfoBtn = (Button) findViewById(R.id.setting_userinfo_btn);
		userinfoBtn.setOnClickListener(this);

		guideBtn = (Button) findViewById(R.id.setting_new_lead_btn);
		guideBtn.setOnClickListener(this);

		aboutBtn = (Button) findViewById(R.id.setting_about_btn);
		aboutBtn.setOnClickListener(this);

		updateVersionLayout = (LinearLayout) findViewById(R.id.settinig_update_version);
		updateVersionLayout.setOnClickListener(this);

		versionTextView = (TextView) findViewById(R.id.setting_version_name);

		feedBackBtn = (Button)findViewById(R.id.setting_feedback_btn);

		feedBackBtn.setOnClickListener(this);

		scoreBtn = (Button) findViewById(R.id.setting_score_btn);

		scoreBtn.setOnClickListener(this);

	}

	private void initData() {

		// The ternary turns a null or empty support text into "", so the label is cleared rather
		// than being handed null.
		setting_company_text.setText(!TextUtils.isEmpty(ConfigureUtils.technical_support) ? ConfigureUtils.technical_support : "");
		// Shows the local version name at once, prefixed with "V "; the getVersion call below is
		// given the same TextView and may replace this text.
		versionTextView.setText("V " + Util.getVersionName(this));
		settingUtil.getVersion(versionTextView);

		// An empty guide picture list hides the guide button, and any pictures show it; no other
		// flag is consulted for this row.
		if (ConfigureUtils.getGuidePicPath().size() == 0) {
			guideBtn.setVisibility(View.GONE);
		} else {
			guideBtn.setVisibility(View.VISIBLE);
		}

		// Hidden unconditionally; each remaining row follows its own ConfigureUtils flag.
		userinfoBtn.setVisibility(View.GONE);
		notifyLayout.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE);
		aboutBtn.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);
		feedBackBtn.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
		scoreBtn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_notify_btn:
			// Hands both on/off layouts to the util; onResume redraws the same pair from
			// Variable.IS_RECEIVE_NOTIFY, so that flag decides what the screen shows on return.
			settingUtil.setPushSwitcher(pushOnLayout, pushOFFLayout);
			break;

		case R.id.setting_userinfo_btn:
			settingUtil.goUserCenter();
			break;
		case R.id.setting_new_lead_btn:
			settingUtil.goGuide();
			break;
		case R.id.setting_about_btn:
			settingUtil.goAboutUs();
			break;
		case R.id.settinig_update_version:
			settingUtil.goCheckUpdate();
			break;

		case R.id.setting_feedback_btn:
			settingUtil.goFeedbackAgent();
			break;

		case R.id.setting_score_btn:
			settingUtil.goScoreAction();
			break;

		case R.id.setting_recommend_btn:
			settingUtil.goRecommend();
			break;

		default:
			break;
		}
	}
}
