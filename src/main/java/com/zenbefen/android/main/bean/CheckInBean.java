/*
 * Reads two JSON keys into strings at construction; org.json optString gives an empty string for a
 * missing key, and nothing changes them afterwards.
 */
package com.zenbefen.android.main.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 签到的结果：status 为 1 时成功，copywriting_credit 为得到积分的说明
 */
public class CheckInBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String status;
	private String copywriting_credit;

	public CheckInBean(JSONObject obj) {
		status = obj.optString("status");
		copywriting_credit = obj.optString("copywriting_credit");
	}

	public String getStatus() {
		return status;
	}

	public String getCopywriting_credit() {
		return copywriting_credit;
	}
}
