/*
 * Parses member, login-platform and check-in answers into beans, each bean built from one JSON
 * object. Parse errors propagate to the caller as JSONException.
 */
package com.zenbefen.android.main.util;

import android.text.TextUtils;

import com.zenbefen.android.main.bean.CheckInBean;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.bean.UserConfigBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * 会员与登录平台数据的解析
 */
public class BaseJsonUtil {

	/**
	 * 会员或登录平台的列表：数组，或带 list 数组（与 config）的对象；空文本为空列表
	 */
	public static ArrayList<UserBean> getSettingList(String json) throws JSONException {
		ArrayList<UserBean> list = new ArrayList<UserBean>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		// nextValue picks the shape. An object contributes its list array, which is null when
		// absent and so gives an empty result. Anything else is cast to JSONArray. For example, an
		// array of two objects gives two beans, while {"config":[]} gives none.
		Object value = new JSONTokener(json).nextValue();
		JSONArray array = value instanceof JSONObject ? ((JSONObject) value).optJSONArray("list") : (JSONArray) value;
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new UserBean(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * 登录平台答复中 config 的各项
	 */
	public static ArrayList<UserConfigBean> getSettingConfigList(String json) throws JSONException {
		ArrayList<UserConfigBean> list = new ArrayList<UserConfigBean>();
		// Unlike getSettingList, empty text is not tolerated here: new JSONObject("") throws
		// JSONException.
		JSONArray array = new JSONObject(json).optJSONArray("config");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new UserConfigBean(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * 签到的答复
	 */
	public static CheckInBean getCheckInBean(String json) throws JSONException {
		return new CheckInBean(new JSONObject(json));
	}
}
