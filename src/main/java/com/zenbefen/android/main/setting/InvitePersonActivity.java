/*
 * Runs an invite-code screen. On create it asks the server for the user's existing promotion code.
 * If a code comes back, it is written into the text field and the field is locked. If none comes
 * back, the OK button is shown so a code can be typed and sent. A separate request fetches an HTML
 * invite plan into a WebView area that stays hidden unless content arrives. The fetch and send
 * requests add appid, appkey and user fields to the query string before calling the shared fh
 * client.
 */
package com.zenbefen.android.main.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.JsonUtil;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.util.ValidateHelper;
import com.zenbefen.android.widget.uikit.MMAlert;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitePersonActivity extends BaseSimpleActivity {
	public LinearLayout mBackLayout;
	private Button okBtn;
	/**
	 * Holds the code typed when OK is tapped. sendInvitePersonAction reads it as the spreadcode
	 * value.
	 */
	private String content = "";
	private EditText userTel;
	private ProgressDialog mDialog;
	public LinearLayout mInvateLayout;
	private WebView invate_plan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "invite");
		actionBar.setTitle(getResources().getString(
				R.string.setting_yaoqingpeople));
		setContentView(R.layout.setting_invite_person);
		// The hint comes from configuration, with a built-in default text. It is kept in hintTel,
		// which is declared further down.
		hintTel = ConfigureUtils.readString("api/baseset/inviterText", "请输入邀请码");
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		userTel = (EditText) findViewById(R.id.user_tel);
		okBtn = (Button) findViewById(R.id.edit_ok_recom_btn);
		// The background is built from two colour drawables, a fixed grey and the app's main
		// scheme colour, passed to getButtonBgColor.
		okBtn.setBackgroundDrawable(ConfigureUtils.getButtonBgColor(
				new ColorDrawable(Color.parseColor("#dddddd")),
				new ColorDrawable(ConfigureUtils.colorScheme_main)));
		userTel.setHint(hintTel);
		// The existing-code request starts before the click listener is attached. Its reply
		// decides whether OK is shown or the field is locked.
		getInvitePersionAction();
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Util.isConnected()) {
					showToast(R.string.no_connection);
				} else {
					content = userTel.getText().toString();
					// Empty input is ignored silently. Clicks are switched off before sending so
					// repeated taps do not send twice; the success callback switches them back on.
					if (!TextUtils.isEmpty(content)) {
						okBtn.setClickable(false);
						sendInvitePersonAction();

					}
				}
			}
		});
		mBackLayout = (LinearLayout) findViewById(R.id.layout_back);
		mBackLayout.setBackgroundColor(ConfigureUtils.globalBackground);
		mInvateLayout = (LinearLayout) findViewById(R.id.invate_ll);
		invate_plan = (WebView) findViewById(R.id.invate_plan);
		invate_plan.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Returning true consumes the touch. So the WebView only receives touches while
				// the input method reports itself active; otherwise they are swallowed here.
				return !imm.isActive();
			}
		});
		getInvatePlan();
		
	}
	
	private void getInvatePlan() {
		String url = ConfigureUtils.getModuleDataUrl("userInfo", "invite_url", "");
		if (!Util.isConnected()) {
			showToast(R.string.no_connection);
		} else {
			// The area is hidden before the request so it appears only when non-empty content
			// arrives. A parse error, empty content or failed request leaves it hidden.
			mInvateLayout.setVisibility(View.GONE);
			fh.get(url, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t, String url) {
					try {
						// The reply is read as a JSON array whose first object carries the HTML
						// under "content", e.g. [{"content":"<p>...</p>"}].
						JSONObject itemJson = new JSONArray(t).getJSONObject(0);
						String content = JsonUtil.parseJsonBykey(itemJson, "content");
						if (!TextUtils.isEmpty(content)) {
							Util.setWepViewData(invate_plan, content);
							mInvateLayout.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg, String url) {

				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Default hint text, replaced in onCreate from configuration.
	 */
	String hintTel = "";

	/**
	 * 获取邀请码
	 */
	private void getInvitePersionAction() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", Variable.SETTING_USER_TOKEN);
		map.put("device_token", Util.getDeviceToken(mContext));
		map.put("_member_id", Variable.SETTING_USER_ID);
		String url =ConfigureUtils.inviterUserUrl;
		
				// The progress dialog is non-cancelable and is dismissed in either callback.
				// mDialog is set to null afterwards so it is not cancelled twice.
				mDialog = MMAlert.showProgressDlg(mContext, "",
						"正在获取邀请码...", false, false, null);
		// appid and appkey are joined with whichever separator fits the base URL: "…/a" gets
		// "?appid=", "…/a?" gets "appid=" directly, and "…/a?x=1" gets "&appid=". The map entries
		// then follow, each after "&".
		if (url.contains("?")) {
			if (url.substring(url.length() - 1).equals("?")) {
				url += "appid=" + ConfigureUtils.appid + "&appkey="+ ConfigureUtils.appkey;
			} else {
				url += "&appid=" + ConfigureUtils.appid + "&appkey="+ ConfigureUtils.appkey;
			}
		} else {
			url += "?appid=" + ConfigureUtils.appid + "&appkey="+ ConfigureUtils.appkey;
		}
		StringBuilder urlsb = new StringBuilder(url);
		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it
					.next();
			// Values go in without encoding here. HashMap gives no fixed order, so the order of
			// parameters in the URL can vary.
			urlsb.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}

		fh.get(urlsb.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String url) {
				if (mDialog != null) {
					mDialog.cancel();
					mDialog = null;
				}
				String spreadCode = "";
				try {
					// The expected shape is [{"data":{"spreadcode":"..."}}]. A missing level or
					// bad JSON is caught and treated as no code.
					JSONObject itemJson = new JSONArray(t).getJSONObject(0);
					JSONObject dataJson = itemJson.getJSONObject("data");
					spreadCode = JsonUtil.parseJsonBykey(dataJson, "spreadcode");
				} catch (Exception e) {
					e.printStackTrace();
					spreadCode = "";
				}
				// With no code yet, OK is made visible so the user can enter one. With a code, the
				// field shows it after a prefix and is disabled so it cannot be edited.
				if (TextUtils.isEmpty(spreadCode)) {
					okBtn.setVisibility(View.VISIBLE);
				} else {
					userTel.setText("您的推广码是："+spreadCode);
					userTel.setEnabled(false);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg, String url) {
				if (mDialog != null) {
					mDialog.cancel();
					mDialog = null;
				}
				showToast("获取失败");
			}
		});
	}

	/**
	 * 设置邀请码
	 */
	private void sendInvitePersonAction() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("access_token", Variable.SETTING_USER_TOKEN);
		// The code the user typed, taken from content when OK was tapped.
		map.put("spreadcode", content);
		map.put("device_token", Util.getDeviceToken(mContext));
		map.put("_member_id", Variable.SETTING_USER_ID);
		String url = ConfigureUtils.inviterUserUpdateUrl;
		if (url.contains("?")) {
			if (url.substring(url.length() - 1).equals("?")) {
				url += "appid=" + ConfigureUtils.appid + "&appkey="+ ConfigureUtils.appkey;
			} else {
				url += "&appid=" + ConfigureUtils.appid + "&appkey="+ ConfigureUtils.appkey;
			}
		} else {
			url += "?appid=" + ConfigureUtils.appid + "&appkey="+ ConfigureUtils.appkey;
		}

		StringBuilder urlsb = new StringBuilder(url);
		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it
					.next();
			urlsb.append("&").append(entry.getKey()).append("=")
					.append(Uri.encode(entry.getValue()));
		}

		fh.get(urlsb.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String url) {
				super.onSuccess(t, url);
				// Only a reply accepted here closes the screen. Otherwise the screen stays open
				// with no message, and OK can be tapped again.
				okBtn.setClickable(true);
				// ValidateHelper decides whether the body counts as valid. Only then is it parsed,
				// as a single JSON object rather than an array.
				boolean validData = ValidateHelper.isHogeValidData(mContext, t);
				try {
					if (validData) {
						JSONObject json = new JSONObject(t);
						// A non-empty "copywriting" text from the server replaces the default
						// success toast.
						String str = JsonUtil.parseJsonBykey(json, "copywriting");
						if (!TextUtils.isEmpty(str)) {
							showToast(str);
						} else {
							showToast("设置成功");
						}
						finish();
						overridePendingTransition(
								com.dingdone.lib.R.anim.slide_in_left,
								com.dingdone.lib.R.anim.slide_out_right);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg, String url) {
				super.onFailure(t, strMsg, url);
				// A failed request shows the toast and closes the screen without re-enabling OK.
				showToast("设置失败");
				finish();
				overridePendingTransition(
						com.dingdone.lib.R.anim.slide_in_left,
						com.dingdone.lib.R.anim.slide_out_right);
			}
		});

	}

}
