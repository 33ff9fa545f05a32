/*
 * Base for login pages. The view fields must be set before setListener runs, and initPlat must run
 * before any platform login. Subclasses implement initLoginPlat, which getPlatFromDB feeds first
 * from the FinalDb copy and then from the server reply. Account login goes through the static
 * loginOfM2o, also used by LoginFragment. On success it replaces the stored UserBean, updates
 * Variable and finishes every Activity in the static activities list.
 */
package com.zenbefen.android.main.user.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.WXAuth;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.bean.DBListBean;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.bean.UserConfigBean;
import com.zenbefen.android.main.common.Constants;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.user.mobile.CheckPhoneActivity;
import com.zenbefen.android.main.util.BaseJsonUtil;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.util.ValidateHelper;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页的基类：帐号登录、服务器列出的登录平台、各平台的登录
 */
public abstract class LoginBaseActivity extends BaseSimpleActivity {
	// 打开着的登录页，登录成功后全部关闭
	public static List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Null until set outside this base; setListener and handlerPlatCallBack use mLoginBtn,
	 * mNameEt, mPwdEt and mM2oLayout.
	 */
	protected LinearLayout mLoginLayout, mM2oLayout, mEditLayout;
	protected EditText mNameEt, mPwdEt;
	protected Button mRegisterBtn, mLoginBtn;
	protected View mLoginLine;
	protected LoginGridView mGridLayout;
	// 服务器列出的各登录平台
	protected UserBean telBean, sinaBean, tencentBean, qqBean, weixinBean, businessBean;

	/**
	 * Created only by initPlat; loginOfSina, loginOfTencent, loginOfQQ and loginOfWeixin throw
	 * NullPointerException if initPlat has not run.
	 */
	private WeiboAuth mWeiboAuth;
	private AuthHelper mTencentAuth;
	private QQAuth mQQAuth;
	private WXAuth mWXAuth;

	protected void initView() {
	}

	protected void setListener() {
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginOfM2o(mActivity, mNameEt, mPwdEt, mRequestLayout);
			}
		});
	}

	/**
	 * 各平台的登录服务
	 */
	protected void initPlat() {
		mWeiboAuth = new WeiboAuth(this);
		mTencentAuth = new AuthHelper(this);
		mQQAuth = QQAuth.createInstance(Constants.TENCENT_ZONE_APP_ID, this);
		mWXAuth = new WXAuth(this);
	}

	/**
	 * 先显示上次保存的平台列表，再向服务器要；无效的答复交出空文本
	 */
	protected void getPlatFromDB(final String url) {
		// The saved copy is keyed by the URL itself, so each platform-list URL has its own cache
		// entry.
		final DBListBean saved = (DBListBean) Util.find(fdb, DBListBean.class, url);
		if (saved != null) {
			initLoginPlat(saved.getData());
		}
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String u) {
				// A valid reply replaces the cache; an invalid one still reaches initLoginPlat,
				// but as "", so the subclass is always called.
				if (ValidateHelper.isValidData(mActivity, t)) {
					Util.save(fdb, DBListBean.class, t, url);
				} else {
					t = "";
				}
				// Cleared first, so platforms drawn from the cache are not duplicated by the fresh
				// list.
				if (mLoginLayout != null) {
					mLoginLayout.removeAllViews();
				}
				initLoginPlat(t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// If a cached list was already shown, it is kept; only with no cache does
				// initLoginPlat get "", so the page still builds.
				if (saved == null) {
					initLoginPlat("");
				}
			}
		});
	}

	protected abstract void initLoginPlat(String plat);

	/**
	 * 配置决定帐号登录是否显示（m2o 的 is_open），没有配置时显示
	 */
	protected void handlerPlatCallBack(ArrayList<UserConfigBean> configs) {
		// Account login is shown by default. The last config whose mark is "m2o" decides: only
		// is_open "1" keeps it visible, while "0" or null hides it. A null list keeps the default.
		boolean m2o = true;
		for (int i = 0; configs != null && i < configs.size(); i++) {
			if ("m2o".equals(configs.get(i).getMark())) {
				m2o = "1".equals(configs.get(i).getIs_open());
			}
		}
		mM2oLayout.setVisibility(m2o ? View.VISIBLE : View.GONE);
		mRequestLayout.setVisibility(View.GONE);
	}

	/**
	 * 帐号登录：成功时保存会员、记下登录信息并关闭全部登录页
	 */
	public static void loginOfM2o(final Activity activity, EditText nameEt, EditText pwdEt, final View requestLayout) {
		// The name is trimmed but the password is sent as typed, so spaces at its ends count.
		String name = nameEt.getText().toString().trim();
		String pwd = pwdEt.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
			CustomToast.showToast(activity, "请输入帐号和密码");
			return;
		}
		requestLayout.setVisibility(View.VISIBLE);
		String url = ConfigureUtils.getModuleDataUrl("userInfo", "m_login", "") + "&member_name=" + Uri.encode(name)
				+ "&password=" + Uri.encode(pwd);
		// Static and using its own FinalHttp, so it works from LoginFragment as well as from
		// subclasses.
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String u) {
				requestLayout.setVisibility(View.GONE);
				// A reply rejected by isHogeValidData ends here, after the loading view is hidden.
				if (!ValidateHelper.isHogeValidData(activity, t)) {
					return;
				}
				try {
					// Takes the first parsed member; an empty list or an unparsable reply throws
					// and lands in the catch as 登录失败.
					UserBean bean = BaseJsonUtil.getSettingList(t).get(0);
					FinalDb fdb = FinalDb.create(activity);
					// Deleting every UserBean row before saving leaves exactly one stored member.
					fdb.deleteByWhere(UserBean.class, null);
					fdb.save(bean);
					Variable.setMember(bean);
					CustomToast.showToast(activity, "登录成功");
					// Finishes every Activity in the list, then empties it so finished pages are
					// not held.
					for (Activity a : activities) {
						a.finish();
					}
					activities.clear();
				} catch (Exception e) {
					CustomToast.showToast(activity, "登录失败");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				requestLayout.setVisibility(View.GONE);
				ValidateHelper.showFailureError(activity, "登录失败");
			}
		});
	}

	public void loginOfShouji() {
		Intent intent = new Intent(this, CheckPhoneActivity.class);
		// false makes CheckPhoneActivity title itself 手机号登录 instead of 绑定手机.
		intent.putExtra(CheckPhoneActivity.IS_FROM_BIND, false);
		intent.putExtra("telBean", telBean);
		startActivity(intent);
	}

	public void loginOfSina() {
		notAvailable(mWeiboAuth.login(), R.string.login_sina);
	}

	public void loginOfTencent() {
		notAvailable(mTencentAuth.login(), R.string.login_tencent);
	}

	public void loginOfQQ() {
		notAvailable(mQQAuth.login(), R.string.login_qq);
	}

	public void loginOfWeixin() {
		notAvailable(mWXAuth.login(), R.string.login_weixin);
	}

	// 平台登录未能开始时提示
	private void notAvailable(boolean started, int name) {
		// The platform login reports whether it started; on false, a toast names the platform
		// followed by 暂不可用.
		if (!started) {
			showToast(getString(name) + "暂不可用");
		}
	}
}
