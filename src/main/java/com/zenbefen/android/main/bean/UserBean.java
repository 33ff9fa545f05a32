/*
 * Holds a member record parsed from JSON, including a list of MineRemindBean items, plus the mark
 * and name fields. Values come in once through the JSON constructor, and only access_token can
 * change later.
 */
package com.zenbefen.android.main.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员，或一个登录平台（mark、name）
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mark;
	private String name;
	private String member_id;
	private String member_name;
	private String access_token;
	private String mobile;
	private String avatar;
	private String type;
	private String is_exist_password;
	private String credit1;
	private String isSign;
	// 会员数据的各项，不存入数据库
	private ArrayList<MineRemindBean> myDate;

	/**
	 * Leaves every field null, myDate included; only code in this package can call it.
	 */
	UserBean() {
	}

	public UserBean(JSONObject obj) {
		mark = obj.optString("mark");
		name = obj.optString("name");
		member_id = obj.optString("member_id");
		member_name = obj.optString("member_name");
		access_token = obj.optString("access_token");
		mobile = obj.optString("mobile");
		avatar = obj.optString("avatar");
		type = obj.optString("type");
		is_exist_password = obj.optString("is_exist_password");
		credit1 = obj.optString("credit1");
		isSign = obj.optString("isSign");
		// A missing or non-array myDate yields null here; the loop's null check then leaves an
		// empty list.
		JSONArray array = obj.optJSONArray("myDate");
		myDate = new ArrayList<MineRemindBean>();
		// For example, two objects in myDate give a list of two MineRemindBean items, in array
		// order.
		for (int i = 0; array != null && i < array.length(); i++) {
			myDate.add(new MineRemindBean(array.optJSONObject(i)));
		}
	}

	public String getMark() {
		return mark;
	}

	public String getName() {
		return name;
	}

	public String getMember_id() {
		return member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public String getAccess_token() {
		return access_token;
	}

	/**
	 * This is the only setter, so the token can be replaced without rebuilding the member.
	 */
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getType() {
		return type;
	}

	public String getIs_exist_password() {
		return is_exist_password;
	}

	public String getCredit1() {
		return credit1;
	}

	public String getIsSign() {
		return isSign;
	}

	public ArrayList<MineRemindBean> getMyDate() {
		return myDate;
	}
}
