/*
 * Lets the user name a recommender by phone number. The number is checked, remembered in shared
 * preferences and sent as the "mobile" parameter in one GET request. The request also carries
 * appid, appkey, token, device token and member id. A reply that parses as a JSON object closes
 * the screen, showing its "msg" text if present. A reply that does not parse keeps the screen open
 * with OK enabled again, and a failed request closes the screen.
 */
package com.zenbefen.android.main.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.CheckUtil;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.JsonUtil;
import com.zenbefen.android.main.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPersonActivity extends BaseSimpleActivity {
	private EditText userTel;
	/**
	 * Holds the number typed when OK is tapped. sendRecommedPersonAction reads it as the mobile
	 * value.
	 */
	private String tel = "";
	private Button okBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "recommended");
		// The hint is the last number saved under "recommend_user_tel", because the click handler
		// stores each submitted number under that key. The default text appears only before any
		// submission.
		String hintTel = mSharedPreferenceService.get("recommend_user_tel",
				"请输入推荐人电话号码");
		actionBar.setTitle(getResources().getString(
				R.string.setting_recommendpeople));
		setContentView(R.layout.setting_recommend_person);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		userTel = (EditText) findViewById(R.id.user_tel);
		okBtn = (Button) findViewById(R.id.edit_ok_recom_btn);
		okBtn.setBackgroundDrawable(ConfigureUtils.getButtonBgColor(
				new ColorDrawable(Color.parseColor("#dddddd")),
				new ColorDrawable(ConfigureUtils.colorScheme_main)));
		userTel.setHint(hintTel);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Util.isConnected()) {
					showToast(R.string.no_connection);
				} else {
					tel = userTel.getText().toString();
					// Empty input does nothing. A non-empty number must pass CheckUtil.checkPHONE
					// before anything is saved or sent.
					if (!TextUtils.isEmpty(tel)) {
						if (!CheckUtil.checkPHONE(tel)) {
							showToast("您输入的手机号码不合法");
						} else {
							okBtn.setClickable(false);
							// The number is saved before the request, so it becomes the next hint
							// even if the request later fails.
							mSharedPreferenceService.put("recommend_user_tel",
									tel);
							sendRecommedPersonAction();
						}
					}
				}
			}
		});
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

	private void sendRecommedPersonAction() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", Variable.SETTING_USER_TOKEN);
		map.put("mobile", tel);
		map.put("device_token", Util.getDeviceToken(mContext));
		map.put("_member_id", Variable.SETTING_USER_ID);
		String url = ConfigureUtils.recommendUserUrl;

		if (url.contains("?")) {
			if (url.substring(url.length() - 1).equals("?")) {
				url += "appid=" + ConfigureUtils.appid + "&appkey="
						+ ConfigureUtils.appkey;
			} else {
				url += "&appid=" + ConfigureUtils.appid + "&appkey="
						+ ConfigureUtils.appkey;
			}
		} else {
			url += "?appid=" + ConfigureUtils.appid + "&appkey="
					+ ConfigureUtils.appkey;
		}
		StringBuilder urlsb = new StringBuilder(url);
		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it
					.next();
			// Values, including the phone number, are appended unencoded and in HashMap iteration
			// order.
			urlsb.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}

		// log only the base address, the full query holds the token and app key
		Util.log("推荐人：" + ConfigureUtils.recommendUserUrl);

		fh.get(urlsb.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String url) {
				try {
					// Any JSON object counts as done. The screen closes whether or not "msg" is
					// present, and no status field is checked.
					JSONObject json = new JSONObject(t);
					String str = JsonUtil.parseJsonBykey(json, "msg");
					if (!TextUtils.isEmpty(str)) {
						showToast(str);
					}
					finish();
					overridePendingTransition(
							com.dingdone.lib.R.anim.slide_in_left,
							com.dingdone.lib.R.anim.slide_out_right);
				} catch (JSONException e) {
					e.printStackTrace();
					// Only a body that is not a JSON object keeps the screen open. Clicks are
					// switched back on so the user can retry.
					showToast("设置失败");
					okBtn.setClickable(true);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg, String url) {
				super.onFailure(t, strMsg, url);
				showToast("设置失败");
				finish();
				overridePendingTransition(
						com.dingdone.lib.R.anim.slide_in_left,
						com.dingdone.lib.R.anim.slide_out_right);
			}
		});
	}

}
