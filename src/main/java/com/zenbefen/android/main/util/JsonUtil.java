package com.zenbefen.android.main.util;

import com.zenbefen.android.main.bean.NewsDetailBean;

import org.json.JSONArray;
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

	/**
	 * 视频新闻详情，不是 JSON 对象时返回 null
	 */
	public static NewsDetailBean getNewsDetailContent(String json) {
		JSONObject obj;
		try {
			obj = new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
		NewsDetailBean bean = new NewsDetailBean();
		bean.setTitle(parseJsonBykey(obj, "title"));
		bean.setColumn_name(parseJsonBykey(obj, "column_name"));
		bean.setRatio_width(obj.optInt("ratio_width", 4));
		bean.setRatio_height(obj.optInt("ratio_height", 3));
		bean.setPublish_time(parseJsonBykey(obj, "publish_time"));
		bean.setDuration(parseJsonBykey(obj, "duration"));
		bean.setSource(parseJsonBykey(obj, "source"));
		bean.setBrief(parseJsonBykey(obj, "brief"));
		bean.setContent(parseJsonBykey(obj, "content"));
		bean.setContent_url(parseJsonBykey(obj, "content_url"));
		bean.setIndexpic(parseJsonBykey(obj, "indexpic"));
		bean.setVideo_url(parseJsonBykey(obj, "video_url"));
		JSONArray material = obj.optJSONArray("material");
		String[] urls = new String[material == null ? 0 : material.length()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = material.optString(i);
		}
		bean.setMaterial(urls);
		return bean;
	}

	// ---- sign-in, settings and mine ----
}
