/*
 * Copies three JSON keys into strings once; a missing key becomes an empty string, and total stays
 * text rather than a number, with no setters to change any of them.
 */
package com.zenbefen.android.main.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 会员数据中的一项：标题、数目、点开的地址
 */
public class MineRemindBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String total;
	private String url;

	public MineRemindBean(JSONObject obj) {
		title = obj.optString("title");
		total = obj.optString("total");
		url = obj.optString("url");
	}

	public String getTitle() {
		return title;
	}

	public String getTotal() {
		return total;
	}

	public String getUrl() {
		return url;
	}
}
