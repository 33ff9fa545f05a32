/*
 * Reads mark and is_open from JSON into strings; is_open stays text, and a missing key becomes an
 * empty string.
 */
package com.zenbefen.android.main.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 登录平台的配置：平台标识与是否开放
 */
public class UserConfigBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mark;
	private String is_open;

	public UserConfigBean(JSONObject obj) {
		mark = obj.optString("mark");
		is_open = obj.optString("is_open");
	}

	public String getMark() {
		return mark;
	}

	public String getIs_open() {
		return is_open;
	}
}
