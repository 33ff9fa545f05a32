/*
 * Builds and runs a user-centre screen: it inflates its layout, fills the @InjectByName view
 * fields, and shows or hides each settings row from ConfigureUtils flags. On every onResume it
 * checks the saved token: if one is present it shows the locally stored user at once, then asks
 * the server for fresh user info and stores that; without a token it resets to a logged-out look.
 * The bean, type and isSign fields are shared state: the load paths fill them, while the click
 * handlers read them to open the profile editor, decide on check-in and clear the right
 * social-login token on logout. All clicks go through one onClick switch, which mostly hands off
 * to UserSettingUtil.
 */
package com.zenbefen.android.main.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseActivity;
import com.zenbefen.android.main.BaseSimpleFragment;
import com.zenbefen.android.main.HomeEvent;
import com.zenbefen.android.main.bean.CheckInBean;
import com.zenbefen.android.main.bean.DBReadedBean;
import com.zenbefen.android.main.bean.MineRemindBean;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.file.SharedPreferenceService;
import com.zenbefen.android.main.share.AccessTokenKeeper;
import com.zenbefen.android.main.share.ShareCallBack;
import com.zenbefen.android.main.user.LoginActivityForGZ;
import com.zenbefen.android.main.user.UpdateInfoActivity2;
import com.zenbefen.android.main.util.BaseJsonUtil;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.InjectByName;
import com.zenbefen.android.main.util.Injection;
import com.zenbefen.android.main.util.UserSettingUtil;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class GZMineFragment extends BaseSimpleFragment implements View.OnClickListener {

	@InjectByName
	private ImageView back_view;
	@InjectByName
	private TextView title_view;
	@InjectByName
	private ImageView btn_on_layout;
	@InjectByName
	private ImageView btn_off_layout;
	@InjectByName
	private CircleImageView user_center_head_img;
	@InjectByName
	private TextView user_center_name_tv, user_center_jifen_tv, setting_clear_cache_size, user_center_check_tv;
	@InjectByName
	private TextView user_center_settings_tv;
	@InjectByName
	private RelativeLayout frame_layout;
	@InjectByName
	private LinearLayout info_myfavor_btn, info_recommend_btn, info_erweima_btn, info_invite_btn, setting_notify_btn,
			info_guide_btn, info_pingfen_btn, info_feedback_btn, info_update_btn, info_about_btn, info_clear_btn,
			info_launchimage_btn;
	@InjectByName
	private View info_recommend_btn_line, info_erweima_btn_line, info_invite_btn_line, setting_notify_btn_line,
			info_pingfen_btn_line, info_about_btn_line, info_clear_btn_line, info_feedback_btn_line,
			info_launchimage_btn_line, info_update_btn_line ;

	@InjectByName
	private Button user_center_exit_btn;

	public static final int TIMEDELAY = 2000;

	@InjectByName
	private TextView version_name;

	private UserSettingUtil settingUtil;

	private DisplayImageOptions mHeadPicOptions;

	/**
	 * Sign-in state from the last shown user data: 0 means not signed in today, any other number
	 * means signed. It starts at 0, so a tap before any data loads still sends a check-in request.
	 */
	private int isSign;

	/**
	 * Login type of the current user, taken from the loaded bean; logout reads it to pick which
	 * social token store to clear.
	 */
	private String type = "";

	private UserBean bean;

	/**
	 * Optional override for the back arrow; see initHeadView for the fallback when it is null.
	 */
	private OnBackBtnListener mOnBackBtnListener;
	
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		// Shows the default avatar as placeholder, for an empty URI and on load failure. Images
		// are cached in memory and on disk and decoded as RGB_565.
		mHeadPicOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_icon_info_avatar_default)
				.showImageForEmptyUri(R.drawable.user_icon_info_avatar_default)
				.showImageOnFail(R.drawable.user_icon_info_avatar_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Set before super.onCreateView: initView hands this service to UserSettingUtil, so it has
		// to exist by the time the view is built.
		mSharedPreferenceService = SharedPreferenceService
				.getInstance(mContext);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	@SuppressLint("InflateParams")
	protected View getContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.user_center_gz, null);
		// Has to run before initView, which uses the annotated view fields straight away and would
		// fail on nulls without it.
		Injection.init(this, mContentView);
		actionBar.setVisibility(View.GONE);

		initView();
		return mContentView;
	}

	@Override
	protected boolean isBelowActionBar() {
		return false;
	}

	@Override
	protected void initActionBar() {
	}

	/**
	 * Without a registered OnBackBtnListener, the back arrow casts the host activity to HomeEvent
	 * and calls toHome. Hosting this fragment in an activity that does not implement HomeEvent
	 * then throws on that tap.
	 */
	private void initHeadView() {
		back_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnBackBtnListener != null) {
					mOnBackBtnListener.onClick();
				} else {
					((HomeEvent) getActivity()).toHome();
				}
			}
		});
	}

	/**
	 * Wires every row to this fragment's onClick and applies the feature flags. The invite and
	 * check-in rows are left out here, because onResume sets them from the login state.
	 */
	private void initView() {
		settingUtil = new UserSettingUtil(mContext, fdb, loader,
				mSharedPreferenceService);
		initHeadView();
		settingUtil.getVersionAll(version_name);
		// Bottom padding is ConfigureUtils.menuHeight plus 10, passed through Util.toDip.
		version_name.setPadding(0, 0, 0,
				Util.toDip(ConfigureUtils.menuHeight + 10));
		settingUtil.getCacheSize(setting_clear_cache_size);

		info_myfavor_btn.setOnClickListener(this);
		info_erweima_btn.setOnClickListener(this);
		info_launchimage_btn.setOnClickListener(this);
		user_center_head_img.setOnClickListener(this);
		user_center_name_tv.setOnClickListener(this);
		user_center_settings_tv.setOnClickListener(this);
		user_center_check_tv.setOnClickListener(this);
		info_clear_btn.setOnClickListener(this);
		setting_notify_btn.setOnClickListener(this);
		info_guide_btn.setOnClickListener(this);
		info_recommend_btn.setOnClickListener(this);
		info_invite_btn.setOnClickListener(this);
		info_pingfen_btn.setOnClickListener(this);
		info_feedback_btn.setOnClickListener(this);
		info_update_btn.setOnClickListener(this);
		info_about_btn.setOnClickListener(this);
		user_center_exit_btn.setOnClickListener(this);
		
		user_center_jifen_tv.setVisibility(ConfigureUtils.isHasGlod() ? View.VISIBLE : View.GONE);
		
		info_erweima_btn.setVisibility(ConfigureUtils.isHasQrcode() ? View.VISIBLE : View.GONE);
		info_erweima_btn_line.setVisibility(ConfigureUtils.isHasQrcode() ? View.VISIBLE : View.GONE);
		
		info_launchimage_btn.setVisibility(ConfigureUtils.isHasMeiTu() ? View.VISIBLE : View.GONE);
		info_launchimage_btn_line.setVisibility(ConfigureUtils.isHasMeiTu() ? View.VISIBLE : View.GONE);
		
		info_clear_btn.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE : View.GONE);
		info_clear_btn_line.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE : View.GONE);
		
		setting_notify_btn.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE );
		setting_notify_btn_line.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE );
		
		// The guide row can be changed again by the picture check below, which has the final say.
		info_guide_btn.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE : View.GONE);
		
		info_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
		info_recommend_btn_line.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
		
		info_pingfen_btn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
		info_pingfen_btn_line.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
		
		info_feedback_btn.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
		info_feedback_btn_line.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
		
		info_update_btn.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
		info_update_btn_line.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
		
		info_about_btn_line.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);
		info_about_btn.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);
		
		version_name.setVisibility(ConfigureUtils.isHasVersion() ? View.VISIBLE : View.GONE);
		
		// The guide row is hidden when there are no guide pictures, even if isHasGuide allowed it,
		// and shows with pictures only if isHasGuide allows it. The recommend divider is hidden
		// along with it when there are no pictures.
		if (ConfigureUtils.getGuidePicPath().size() == 0) {
			info_guide_btn.setVisibility(View.GONE);
			info_recommend_btn_line.setVisibility(View.GONE);
		}else if (ConfigureUtils.isHasGuide()) {
			info_guide_btn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Runs on each return to the screen and is also called directly after logout, so it must fully
	 * redraw both the logged-in and logged-out states.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The push switch shows the saved state, as the settings screens' onResume does.
		btn_on_layout.setVisibility(Variable.IS_RECEIVE_NOTIFY ? View.VISIBLE : View.GONE);
		btn_off_layout.setVisibility(Variable.IS_RECEIVE_NOTIFY ? View.GONE : View.VISIBLE);
		// A non-empty token counts as logged in; the DB copy and a server refresh then fill the
		// header.
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			getUserFromDB();
			user_center_exit_btn.setVisibility(View.VISIBLE);
			user_center_settings_tv.setVisibility(View.VISIBLE);
			info_invite_btn.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
			info_invite_btn_line.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
			user_center_check_tv.setVisibility(ConfigureUtils.isHasCheckIn() ? View.VISIBLE : View.GONE);
		} else {
			// An empty URI makes the loader show the default avatar set via showImageForEmptyUri.
			loader.displayImage("", user_center_head_img, mHeadPicOptions);
			user_center_name_tv.setText(mContext.getResources().getString(
					R.string.info_login_account));
			user_center_jifen_tv.setText("");
			user_center_exit_btn.setVisibility(View.GONE);
			info_invite_btn.setVisibility(View.GONE);
			info_invite_btn_line.setVisibility(View.GONE);
			user_center_check_tv.setVisibility(View.GONE);
			user_center_settings_tv.setVisibility(View.GONE);// 退出登录后隐藏
			// The module row is filled only by loadMyDate for a logged-in user, so it is hidden
			// here together with its top line.
			user_center_mymodule_layout.setVisibility(View.GONE);
			user_center_mymodule_layout_topline.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the cached row first so the header fills in without waiting, then always asks the
	 * server, even when no row was found.
	 */
	private void getUserFromDB() {// 从数据库中提取相关的个人信息
		// Single quotes in the token are doubled for the SQL literal, e.g. a'b becomes 'a''b'.
		List<UserBean> list = fdb.findAllByWhere(UserBean.class,
				"access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'");
		if (list != null && list.size() > 0) {
			UserBean bean = list.get(0);
			if (bean != null) {
				this.bean = bean;
				type = bean.getType();
				showData2View(bean);
			}
		}
		getUserInfo();
	}

	/**
	 * The token is appended to the module URL as the access_token query parameter. A success
	 * replaces this.bean, type and the view; a failure only shows a toast.
	 */
	private void getUserInfo() {
		String url = ConfigureUtils.getModuleDataUrl(
				"userInfo", "m_member", "");
		url += "&access_token="
				+ Variable.SETTING_USER_TOKEN;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t, String url) {
				try {
					// Takes the first parsed entry. An empty list, a bad cast or any other
					// exception is caught below and ignored, so the screen keeps the cached data.
					UserBean bean = (UserBean) BaseJsonUtil.getSettingList(t)
							.get(0);
					if (bean != null) {
						GZMineFragment.this.bean = bean;
						// The stored row needs the token so that getUserFromDB's access_token
						// query can find it next time.
						bean.setAccess_token(Variable.SETTING_USER_TOKEN);
						type = bean.getType();
						showData2View(bean);
						Variable.setMember(bean);

						// All UserBean rows are removed before the save, so the table holds only
						// this one user.
						fdb.deleteByWhere(UserBean.class, null);
						fdb.save(bean);
					}

				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection));
				} else {
					showToast(getResources().getString(
							R.string.error_connection));
				}
			}
		});
	}

	/**
	 * Each field is overwritten only when the bean has a non-empty value, so text from an earlier
	 * load stays when the server leaves it blank.
	 */
	@SuppressLint("NewApi")
	private void showData2View(UserBean bean) {
		Variable.SETTING_USER_MOBILE = bean.getMobile();
		if (!TextUtils.isEmpty(bean.getMember_name())) {
			user_center_name_tv.setText(bean.getMember_name());
		}
		if (!TextUtils.isEmpty(bean.getCredit1())) {
			user_center_jifen_tv.setText("积分：" + bean.getCredit1());
		}
		if (!TextUtils.isEmpty(bean.getIsSign())) {// 0 表示未签到 ， 1
													// 表示已签到
			try {
				// A non-numeric value falls back to 0, which shows the check-in button as active.
				// For example "1" gives the dimmed 已签到 look.
				isSign = Integer.valueOf(bean.getIsSign());
			} catch (Exception e) {
				isSign = 0;
			}
			if (isSign == 0) {
				user_center_check_tv.setText("签到");
				user_center_check_tv.setAlpha(1);
				user_center_check_tv.setTextColor(Color.parseColor("#ffffff"));
			} else {
				user_center_check_tv.setText("已签到");
				user_center_check_tv.setAlpha(0.3f);
				user_center_check_tv.setTextColor(Color.parseColor("#ffffff"));
			}
		}
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			// Asks Util for a 200 by 200 version of the avatar URL.
			loader.displayImage(
					Util.getImageUrlByWidthHeight(bean.getAvatar(), 200, 200),
					user_center_head_img, mHeadPicOptions);
		}
		if (bean.getMyDate()!=null&&bean.getMyDate().size()>0) {
			// loadMyDate reads this.bean rather than the parameter. Both callers assign this.bean
			// before calling showData2View, so the two match.
			loadMyDate();
		}
	}

	/**
	 * Declared here but filled by the same injection as the fields at the top.
	 */
	@InjectByName
	private LinearLayout user_center_mymodule_layout;
	@InjectByName
	private View user_center_mymodule_layout_topline;
	

	/**
	 * Rebuilds the module row from bean.getMyDate(), showing at most the first four entries.
	 */
	@SuppressLint("InflateParams")
	private void loadMyDate() {
		user_center_mymodule_layout.removeAllViews();
		user_center_mymodule_layout.setVisibility(View.VISIBLE);
		user_center_mymodule_layout_topline.setVisibility(View.VISIBLE);
		// Caps the tile count at 4. For example, 6 entries show 4 tiles and 2 entries show 2.
		int showsize=4;
		if (bean.getMyDate().size()<=4) {
			showsize =bean.getMyDate().size();
		}
		// Each tile takes an equal share of the row width, e.g. 720 px across 3 tiles gives 240 px
		// each. The caller only runs this when the list is non-empty, so showsize is at least 1.
		// A row not laid out yet (it was gone) has no width: the screen's is taken then.
		int rowwidth=user_center_mymodule_layout.getWidth();
		int itemwidth=(rowwidth>0?rowwidth:Variable.WIDTH)/showsize;
		for (int i = 0; i < showsize; i++) {
				final MineRemindBean mineBean=bean.getMyDate().get(i);
				// Inflated without a parent; the layout params passed to addView below set the
				// size instead.
				LinearLayout mydateitemview=(LinearLayout) inflater.inflate(R.layout.user_center_mydate_item, null);
				View itemline=mydateitemview.findViewById(R.id.user_center_gz_item_line);
				TextView itemnum=(TextView) mydateitemview.findViewById(R.id.user_center_gz_item_num);
				TextView itemtitle=(TextView) mydateitemview.findViewById(R.id.user_center_gz_item_title);
				// The first tile hides its separator line, so lines appear only between tiles.
				if (i==0) {
					itemline.setVisibility(View.GONE);
				}else {
					itemline.setVisibility(View.VISIBLE);
				}
				itemnum.setText(mineBean.getTotal());
				itemtitle.setText(mineBean.getTitle());
				mydateitemview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each tile opens its entry's URL through ConfigureUtils.gotoDetail. The
						// listener holds the final mineBean of its own loop pass.
						ConfigureUtils.gotoDetail(mContext, "", "", "", mineBean.getUrl());
					}
				});
				LinearLayout.LayoutParams itemPar=new LinearLayout.LayoutParams(itemwidth, LinearLayout.LayoutParams.MATCH_PARENT);
				// The row was emptied above, so each load shows the tiles once, in list order.
				user_center_mymodule_layout.addView(mydateitemview, i, itemPar);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Avatar and name open the login screen only when logged out; when logged in, a tap on
		// them does nothing.
		case R.id.user_center_head_img:
		case R.id.user_center_name_tv:
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				((BaseActivity) mContext)
						.startActivityB2T(new Intent(mContext,
								LoginActivityForGZ.class));
			}
			break;
		case R.id.info_myfavor_btn:
			settingUtil.goFavoriteActivity();
			break;
		case R.id.info_recommend_btn:
			settingUtil.goRecommend();
			break;
		case R.id.setting_notify_btn:
			settingUtil.setPushSwitcher(btn_on_layout, btn_off_layout);
			break;
		case R.id.info_erweima_btn:
			settingUtil.goEWM();
			break;
		case R.id.info_launchimage_btn:
			settingUtil.goLaunchimage();
			break;
		case R.id.info_clear_btn:
			settingUtil.clearCacheSize(setting_clear_cache_size);
			break;
		case R.id.info_invite_btn:
			settingUtil.goInvite();
			break;
		case R.id.info_guide_btn:
			settingUtil.goGuide();
			break;
		case R.id.info_pingfen_btn:
			settingUtil.goScoreAction();
			break;
		case R.id.info_feedback_btn:
			settingUtil.goFeedbackAgent();
			break;
		case R.id.info_update_btn:
			settingUtil.goCheckUpdate();
			break;
		case R.id.info_about_btn:
			settingUtil.goAboutUs();
			break;
		case R.id.user_center_exit_btn:
			loginOut();
			break;
		case R.id.user_center_settings_tv:
			// Passes the current bean, wrapped in a Bundle under "bean", plus the login type to
			// the profile editor. The bean is null if neither load has produced one.
			Intent intent = new Intent(mContext, UpdateInfoActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent.putExtra("bean", bundle);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.user_center_check_tv:
			// Uses the last loaded sign state; 0 sends the request, anything else only shows the
			// already-checked-in toast.
			if (isSign == 0) {
				checkIn();
			} else {
				showToast(R.string.checkin_already);
			}
			break;
		}
	}

	/**
	 * Sends the sign-in request with the same token parameter as getUserInfo. Util.isValidData is
	 * given the failure text, and the body is parsed only when it passes.
	 */
	private void checkIn() {
		String url = ConfigureUtils.getModuleDataUrl(
				"userInfo", "m_membersign", "");
		url += "&access_token="
				+ Variable.SETTING_USER_TOKEN;
		fh.get(url, new AjaxCallBack<String>() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t, String url) {
				if (Util.isValidData(mContext, t, "签到失败！")) {
					try {
						CheckInBean bean = BaseJsonUtil.getCheckInBean(t);
						if (bean != null) {
							// Only status "1" counts as success. isSign itself is not changed
							// here; the getUserInfo call below reloads it with the rest of the
							// user data, including the new credit total.
							if ("1".equals(bean.getStatus())) {
								user_center_check_tv.setText("已签到");
								user_center_check_tv.setAlpha(0.3f);
								user_center_check_tv.setTextColor(Color
										.parseColor("#ffffff"));
								// Shows the credit text from the response as the centred score
								// animation.
								ShareCallBack.showScoreAnimofCenterText(
										mContext,
										bean.getCopywriting_credit(),
										"", 0, true);
								getUserInfo();
							} else {
								showToast("签到失败！");
							}
						} else {
							showToast("签到失败！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("签到失败！");
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection));
				} else {
					showToast(getResources().getString(
							R.string.error_connection));
				}
				// Shown after the connection toast, so a failed request gives two toasts.
				showToast("签到失败！");
			}
		});
	}

	/**
	 * Asks for confirmation before logging out; cancel only dismisses the dialog.
	 */
	private void loginOut() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(getResources().getString(R.string.setting_out_account))
				.setMessage("是否退出登录?")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						// Clears the stored user and the DBReadedBean table, then blanks the
						// global user fields, so the token check in onResume sees a logged-out
						// state.
						fdb.deleteByWhere(UserBean.class, null);
						fdb.deleteByWhere(DBReadedBean.class, null);
						Variable.SETTING_USER_NAME = "";
						Variable.SETTING_USER_TOKEN = "";
						Variable.SETTING_USER_ID = "";
						Variable.SETTING_USER_MOBILE = "";
						Variable.SETTING_USER_AVATAR = "";
						Variable.SETTING_USER_TYPE = "";
						// Resets the message count to 0 and marks messages as read, and sets
						// ISFIRSTIN to true.
						mSharedPreferenceService.put("MSGNUM",
								0);
						mSharedPreferenceService.put(
								"MSGCHECKED", true);// 消息已读
						mSharedPreferenceService
								.put("ISFIRSTIN", true);
						mSharedPreferenceService.put(
								"READALL", true);// 消息已读

						// Clears the matching social-login store for the "sina" or "tencent"
						// types. Other types need no extra clearing.
						if (!TextUtils.isEmpty(type)
								&& "sina".equals(type)) {
							AccessTokenKeeper.clear(mContext);
						} else if (!TextUtils.isEmpty(type)
								&& "tencent".equals(type)) {
							com.tencent.weibo.sdk.android.api.util.Util.clearSharePersistent(mContext);
						}
						showToast("退出成功");
						// Called directly to redraw the screen in its logged-out state, because
						// the dialog does not leave or resume the fragment.
						onResume();// 执行登录状态变化，UI更新。
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Callback a host can register to take over the back arrow instead of the HomeEvent fallback.
	 */
	public interface OnBackBtnListener {
		public void onClick();
	}

	public void setOnBackBtnListener(OnBackBtnListener mOnBackBtnListener) {
		this.mOnBackBtnListener = mOnBackBtnListener;
	}

}
