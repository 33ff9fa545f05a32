/*
 * Turns content-API JSON text into list and detail beans, reading string fields through
 * parseJsonBykey so absent keys become "". Error handling differs by method. The tag list throws
 * JSONException, and the news list returns whatever parsed before an error. The news detail
 * returns null when the text is not an object, and the VOD list returns null on any failure.
 */
package com.zenbefen.android.main.util;

import com.zenbefen.android.main.bean.NewsBean;
import com.zenbefen.android.main.bean.NewsDetailBean;
import com.zenbefen.android.main.bean.VodDetailBean;
import com.zenbefen.android.main.bean.TagBean;
import com.zenbefen.android.main.common.ImageData;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口数据解析
 */
public class JsonUtil {

	/**
	 * 取键的值，没有该键时返回 ""
	 */
	public static String parseJsonBykey(JSONObject obj, String key) {
		// A null object also gives "", so callers can pass optJSONObject results straight in.
		if (obj == null || !obj.has(key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	// ---- home list ----

	/**
	 * 栏目列表：[{"id", "name", "linkUrl"}, ...]
	 */
	public static ArrayList<TagBean> getTagBeanList(String json) throws JSONException {
		ArrayList<TagBean> list = new ArrayList<TagBean>();
		// The text must be a top-level array whose elements are all objects; otherwise
		// getJSONObject throws and no list is returned.
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			TagBean tag = new TagBean();
			tag.setId(parseJsonBykey(obj, "id"));
			tag.setName(parseJsonBykey(obj, "name"));
			tag.setLinkUrl(parseJsonBykey(obj, "linkUrl"));
			list.add(tag);
		}
		return list;
	}

	/**
	 * 内容列表 {"list": [...]}；数据有误时为空
	 */
	public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String json) {
		ArrayList<NewsBean> list = new ArrayList<NewsBean>();
		try {
			// getJSONArray throws when list is absent, which the catch below turns into an empty
			// list. An error at element n keeps the n beans parsed before it, so an error at index
			// 2 keeps two.
			JSONArray array = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				NewsBean bean = new NewsBean();
				bean.setId(parseJsonBykey(obj, "id"));
				bean.setTitle(parseJsonBykey(obj, "title"));
				bean.setBrief(parseJsonBykey(obj, "brief"));
				bean.setOutlink(parseJsonBykey(obj, "outlink"));
				bean.setModule_id(parseJsonBykey(obj, "module_id"));
				bean.setContent_fromid(parseJsonBykey(obj, "content_fromid"));
				bean.setPublish_time(parseJsonBykey(obj, "publish_time"));
				// Only the text "1" marks a slide; a JSON number 1 also qualifies because
				// optString gives "1".
				bean.setSlide("1".equals(parseJsonBykey(obj, "is_slide")));
				JSONObject pic = obj.optJSONObject("indexpic");
				if (pic != null) {
					// A missing width or height becomes 0 through optInt. Items without an
					// indexpic object get no setImg call.
					bean.setImg(new ImageData(pic.optString("url"), pic.optInt("width"), pic.optInt("height")));
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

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
		// The aspect ratio defaults to 4:3 for each side that is absent or not numeric.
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
		// The array is zero-length when material is absent, so setMaterial never receives null.
		String[] urls = new String[material == null ? 0 : material.length()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = material.optString(i);
		}
		bean.setMaterial(urls);
		return bean;
	}

	/**
	 * 点播节目的相关内容列表，不是 JSON 数组时返回 null
	 */
	public static List<VodDetailBean> getVodDetailList(String json) {
		// Any failure, including a non-object element, discards the whole list and returns null
		// rather than a partial one.
		try {
			JSONArray array = new JSONArray(json);
			List<VodDetailBean> list = new ArrayList<VodDetailBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				VodDetailBean bean = new VodDetailBean();
				bean.setTitle(parseJsonBykey(obj, "title"));
				bean.setVideo(parseJsonBykey(obj, "video"));
				bean.setIndexpic(parseJsonBykey(obj, "indexpic"));
				list.add(bean);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
