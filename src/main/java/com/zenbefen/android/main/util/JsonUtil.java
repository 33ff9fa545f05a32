package com.zenbefen.android.main.util;

import org.json.JSONObject;

/**
 * 接口数据解析
 */
public class JsonUtil {

	/**
	 * 取键的值，没有该键时返回 ""
	 */
	public static String parseJsonBykey(JSONObject obj, String key) {
		if (obj == null || !obj.has(key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	// ---- home list ----

	// ---- video news and video on demand ----

	// ---- sign-in, settings and mine ----
}
