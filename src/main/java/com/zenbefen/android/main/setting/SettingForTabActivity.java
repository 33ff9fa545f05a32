/*
 * Drives a settings screen that pairs a user header (name, avatar, login method, logout, edit)
 * with feature rows whose visibility comes from ConfigureUtils flags. Views arrive through
 * @InjectByName fields. Version, support text, cache size and push state are filled once at
 * creation, while weather loads asynchronously through a Handler. On every resume the user is read
 * from the local database by the global token, fetched again from the server, and checkLogin
 * switches the header between logged-in and logged-out. Logout clears stored users, the global
 * session values and the third-party session matching the login type.
 */
package com.zenbefen.android.main.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.bean.WeatherBean;
import com.zenbefen.android.main.common.Constants;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.detail.WeatherActivity;
import com.zenbefen.android.main.share.AccessTokenKeeper;
import com.zenbefen.android.main.user.UpdateInfoActivity;
import com.zenbefen.android.main.util.BaseJsonUtil;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.InjectByName;
import com.zenbefen.android.main.util.Injection;
import com.zenbefen.android.main.util.UserSettingUtil;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.views.RoundImageView;
import com.zenbefen.android.main.views.TopZoomScrollView;
import com.zenbefen.android.main.weather.WeatherProcessor;
import com.tencent.connect.auth.QQAuth;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class SettingForTabActivity extends BaseSimpleActivity implements View.OnClickListener {

	@InjectByName
	private TopZoomScrollView scrollView;
	@InjectByName
	private View setting_user_center, pb_loading;
	@InjectByName
	private RoundImageView user_center_head_img;
	@InjectByName
	private TextView user_center_name, user_center_login_mark;
	@InjectByName
	private ImageView user_center_update_info_btn, user_center_login_mark_img;
	@InjectByName
	private View user_center_logout_btn;
	@InjectByName
	private TextView tv_weather, setting_weather, setting_clear_cache_size, setting_version_name, setting_support_name, user_center_bind_tel_tv;
	@InjectByName
	private CheckBox setting_push;
	@InjectByName
	private LinearLayout setting_weather_btn, setting_clear_btn, setting_notify_btn, setting_feedback_btn, setting_score_btn,setting_recommend_btn;
	@InjectByName
	private LinearLayout setting_update_btn, setting_about_btn, setting_guide, setting_faver_btn;
	@InjectByName
	private LinearLayout settings_user_bind_layout, settings_login_mark_btn;
	private UserSettingUtil settingUtil;
	private Handler mHandler = new Handler();
	/**
	 * Last user loaded from the database or the server; stays null until one arrives, and is
	 * passed whole to UpdateInfoActivity.
	 */
	private UserBean bean;
	/**
	 * Login type of that user, used both for the header's login mark and to choose which
	 * third-party session logout clears.
	 */
	private String type;
	/**
	 * Set only by a success message from the weather handler; until then a tap on the weather row
	 * retries the load instead of opening WeatherActivity.
	 */
	private boolean weatherIsLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onEvent(this, "settings");

		// Assigned before init() because UserSettingUtil, the logout dialog and the edit intent
		// all use mContext.
		mContext = this;
		View view = getLayoutInflater().inflate(R.layout.user_center_tab, null);
		setContentView(view);
		view.setBackgroundColor(ConfigureUtils.globalBackground);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("设置");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		// The annotated fields are only assigned through this call, and init() dereferences them
		// straight away, so it must precede init() and setTargetView.
		Injection.init(this);
		init();
		initData();
		// Gives the zoom scroll view the user header as its target, which is possible only after
		// injection has filled setting_user_center.
		scrollView.setTargetView(setting_user_center);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		/** 判断是否登录，并隐藏退出按钮 **/
		getUserFromDB();
		// Runs after getUserFromDB so the controls end up matching the token; with an empty token
		// the name is blanked and the default avatar restored.
		checkLogin();
	}

	private void init() {
		settingUtil = new UserSettingUtil(mContext, fdb, loader, mSharedPreferenceService);
		user_center_head_img.setOnClickListener(this);
		user_center_logout_btn.setOnClickListener(this);
		setting_weather_btn.setOnClickListener(this);
		setting_clear_btn.setOnClickListener(this);
		setting_notify_btn.setOnClickListener(this);
		setting_score_btn.setOnClickListener(this);
		setting_recommend_btn.setOnClickListener(this);
		setting_feedback_btn.setOnClickListener(this);
		setting_update_btn.setOnClickListener(this);
		setting_about_btn.setOnClickListener(this);
		setting_faver_btn.setOnClickListener(this);
		setting_guide.setOnClickListener(this);
		user_center_update_info_btn.setOnClickListener(this);

		// Each row follows its own ConfigureUtils flag; the guide row is reconsidered just below.
		setting_weather_btn.setVisibility(ConfigureUtils.isHasWeather() ? View.VISIBLE : View.GONE);
		setting_faver_btn.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
		setting_notify_btn.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE);
		setting_clear_btn.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE : View.GONE);
		setting_update_btn.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
		setting_feedback_btn.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
		setting_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
		setting_score_btn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
		setting_guide.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE : View.GONE);
		setting_about_btn.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);
		setting_version_name.setVisibility(ConfigureUtils.isHasVersion() ? View.VISIBLE : View.GONE);
		// The guide row needs guide pictures as well as isHasGuide.
		if (ConfigureUtils.getGuidePicPath().size() == 0) {
			// Example: with no guide pictures the row is hidden even when isHasGuide is true; with
			// pictures and isHasGuide false neither branch applies, so the GONE set above stands.
			setting_guide.setVisibility(View.GONE);
		} else if (ConfigureUtils.isHasGuide()) {
			setting_guide.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		settingUtil.getVersionAll(setting_version_name);
		settingUtil.getTechnicalSupport(setting_support_name);
		settingUtil.getCacheSize(setting_clear_cache_size);
		// The checkbox mirrors the global receive flag and is disabled when Variable.IS_HAS_PUSH
		// is false.
		setting_push.setChecked(Variable.IS_RECEIVE_NOTIFY);
		setting_push.setEnabled(Variable.IS_HAS_PUSH);
		initWeather();
	}

	private void initWeather() {
		// Showing the spinner and hiding the value first means a retry from the weather row
		// restarts the loading display.
		pb_loading.setVisibility(View.VISIBLE);
		setting_weather.setVisibility(View.GONE);
		if (ConfigureUtils.isHasWeather()) {
			new WeatherProcessor().getWeather(fdb, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Util.logt("MenuFrameRightFragment", msg.what + "");
					switch (msg.what) {
					// Messages 1 and 3 are both handled as success: msg.obj is cast to a
					// WeatherBean list and only the first entry is shown; a null or empty list
					// still hides the spinner and sets weatherIsLoad.
					case 1:
					case 3:
						pb_loading.setVisibility(View.GONE);
						setting_weather.setVisibility(View.VISIBLE);
						List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
						if (data_list != null && data_list.size() > 0) {
							WeatherBean bean = data_list.get(0);
							tv_weather.setText(bean.getCity_name() + "天气");
							setting_weather.setText(bean.getTemp_range());
						}
						weatherIsLoad = true;
						break;
					// Failure resets the label and shows msg.obj as text in a toast, leaving
					// weatherIsLoad false so the next tap on the row retries.
					case 2:
						pb_loading.setVisibility(View.GONE);
						tv_weather.setText("获取天气");
						CustomToast.showToast(SettingForTabActivity.this, msg.obj + "");
						break;
					}
				}
			});
		}
	}

	public void goBack() {
		finish();
		// Called right after finish() so this exit uses the fade-in and slide-out-right animations
		// instead of the default transition.
		overridePendingTransition(R.anim.anim_fade_in, com.dingdone.lib.R.anim.slide_out_right);
	}

	private void getUserFromDB() {
		// Escape quotes so the token cannot break out of the SQL literal
		String token = Variable.SETTING_USER_TOKEN == null ? null : Variable.SETTING_USER_TOKEN.replace("'", "''");
		// Only the first matching row is used; with no match the header keeps what it showed, and
		// in every case getUserInfo then asks the server.
		List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + token + "'");
		if (list != null && list.size() > 0) {
			UserBean bean = list.get(0);
			if (bean != null) {
				this.bean = bean;
				type = bean.getType();
				showData2View(bean);
			} else {
				settings_login_mark_btn.setVisibility(View.GONE);
			}
		}
		// Always called, so once the callback succeeds the server's user replaces whatever the
		// local row put in the header.
		getUserInfo();
	}

	private void getUserInfo() {
		String url = ConfigureUtils.getModuleDataUrl("userInfo", "m_member", "");
		// The global token is appended as the access_token query parameter to the module URL.
		url = url + "&access_token=" + Variable.SETTING_USER_TOKEN;
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			@SuppressLint("HandlerLeak")
			public void onSuccess(final String content, String url) {
				try {
					// A null or empty list makes get(0) throw, which the catch below absorbs,
					// leaving the header unchanged.
					List list = BaseJsonUtil.getSettingList(content);
					UserBean bean = (UserBean) list.get(0);
					if (bean != null) {
						SettingForTabActivity.this.bean = bean;
						type = bean.getType();
						showData2View(bean);
					} else {
						settings_login_mark_btn.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Connectivity is checked at failure time to choose between the no-connection and
				// connection-error messages.
				if (!Util.isConnected()) {
					showToast(R.string.no_connection);
				} else {
					showToast(R.string.error_connection);
				}
			}
		});
	}

	private void initLoginMark(int id, String login_method) {
		user_center_login_mark_img.setImageResource(id);
		user_center_login_mark.setText(login_method);
	}

	private void showData2View(UserBean bean) {
		// An empty member name leaves the previous name in place rather than blanking it.
		if (!TextUtils.isEmpty(bean.getMember_name())) {
			user_center_name.setText(bean.getMember_name());
		}
		// Displaying a user also updates the global flag for whether the account has a password.
		Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();
		// Types "sina", "tencent", "shouji" and "qq" each get their own icon and caption; any
		// other value, null included, falls to the registered-account mark.
		if (TextUtils.equals("sina", bean.getType())) {
			initLoginMark(R.drawable.settings_icon_sina, "通过新浪微博帐号登录");
		} else if (TextUtils.equals("tencent", bean.getType())) {
			initLoginMark(R.drawable.settings_icon_tengxun, "通过腾讯微博帐号登录");
		} else if (TextUtils.equals("shouji", bean.getType())) {
			initLoginMark(R.drawable.user_icon_info_phone_2x, "通过手机号码登录");
		} else if (TextUtils.equals("qq", bean.getType())) {
			initLoginMark(R.drawable.user_icon_info_qq_2x, "通过QQ帐号登录");
		} else {
			initLoginMark(R.drawable.user_icon_info_m2o_2x, "通过注册帐号登录");
		}
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			// The avatar URL is built for 90 by 90; an empty avatar keeps the current image.
			loader.displayImage(Util.getImageUrlByWidthHeight(bean.getAvatar(), 90, 90), user_center_head_img);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_center_head_img:
			settingUtil.goUserCenter();
			break;
		case R.id.setting_weather_btn:
			// Before a successful load a tap re-runs initWeather; once weatherIsLoad is true, taps
			// open the weather detail screen.
			if (weatherIsLoad) {
				startActivity(new Intent(this, WeatherActivity.class));
			} else {
				initWeather();
			}
			break;
		case R.id.setting_clear_btn:
			settingUtil.clearCacheSize(setting_clear_cache_size);
			break;
		case R.id.setting_notify_btn:
            settingUtil.setPushSwitcher2(setting_push);
			break;
		case R.id.setting_about_btn:
			settingUtil.goAboutUs();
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
		case R.id.setting_recommend_btn:
			settingUtil.goRecommend();
			break;
		case R.id.user_center_logout_btn:
			logout();
			break;
		case R.id.setting_faver_btn:
			settingUtil.goFavoriteActivity();
			break;
		case R.id.setting_guide:
			settingUtil.goGuide();
			break;
		case R.id.user_center_update_info_btn:
			// bean is put in a Bundle under "bean", and that Bundle is itself the "bean" extra, so
			// the receiver unpacks two levels; bean is null if no user has loaded yet.
			Intent it = new Intent(mContext, UpdateInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			it.putExtra("bean", bundle);
			it.putExtra("type", type);
			mContext.startActivity(it);
			break;
		}
	}

	/** 检查是否登录 **/
	private void checkLogin() {
		// Login state is judged only by whether the global token is null or empty; the mark,
		// logout and edit controls are shown or hidden together.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			settings_login_mark_btn.setVisibility(View.GONE);
			user_center_logout_btn.setVisibility(View.GONE);
			user_center_update_info_btn.setVisibility(View.GONE);
			user_center_name.setText("");
			user_center_head_img.setImageResource(R.drawable.info_user_avatar);
		} else {
			settings_login_mark_btn.setVisibility(View.VISIBLE);
			user_center_logout_btn.setVisibility(View.VISIBLE);
			user_center_update_info_btn.setVisibility(View.VISIBLE);
		}
	}

	// 退出
	private void logout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(getResources().getString(R.string.setting_out_account)).setMessage(getString(R.string.logout)).setPositiveButton(getString(R.string.ok_label), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// The stored user rows and the global session values are cleared before the branch
				// below, which uses type to pick the third-party session to end.
				fdb.deleteByWhere(UserBean.class, null);
				Variable.SETTING_USER_NAME = "";
				Variable.SETTING_USER_TOKEN = "";
				Variable.SETTING_USER_ID = "";
				Variable.SETTING_USER_MOBILE = "";
				Variable.SETTING_USER_AVATAR = "";
				if (TextUtils.equals("sina", type)) {
					AccessTokenKeeper.clear(mContext);
				} else if (TextUtils.equals("tencent", type)) {
					com.tencent.weibo.sdk.android.api.util.Util.clearSharePersistent(mContext);
				} else if (TextUtils.equals("qq", type)) {
					// The QQ session is logged out only when the created instance exists and
					// reports a valid session.
					QQAuth mQQAuth = QQAuth.createInstance(Constants.TENCENT_ZONE_APP_ID, mContext);
					if (mQQAuth != null && mQQAuth.isSessionValid()) {
						mQQAuth.logout(mContext);
					}
				}
				showToast(R.string.logout_success);
				// With the token now empty, checkLogin switches the header to its logged-out state
				// at once.
				checkLogin();
			}
		}).setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		}).create().show();
	}

}
