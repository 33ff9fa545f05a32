/*
 * Checks raw server response strings before callers parse them, in two styles: a generic one that
 * looks for "error"/"msg" JSON fields and a hoge one that looks for "ErrorText"/"ErrorCode".
 * Empty-looking text is rejected. Text that contains a marker and parses as JSON is treated as an
 * error, and its best message is toasted. Text that contains a marker but fails to parse is
 * treated as valid.
 */
package com.zenbefen.android.main.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.component.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateHelper {

	/**
	 * 校验返回的数据是否有效
	 */
	public static boolean isValidData(Activity activity, String data) {
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		// Concatenating with "" turns a null data into the text "null", which the next check
		// rejects.
		String check_data = "" + data;
		check_data = check_data.trim();
		if ("null".equals(check_data) || "".equals(check_data)
				|| "\"\"".equals(check_data) || "[]".equals(check_data)) {
			return false;
		}
		// The word anywhere in the text triggers the error path; if the text then fails to parse
		// as a JSON object it is accepted as valid.
		if (check_data.contains("error")) {
			try {
				JSONObject obj = new JSONObject(check_data);
				String error = JsonUtil.parseJsonBykey(obj, "error");
				String msg = JsonUtil.parseJsonBykey(obj, "msg");
				Util.logt("ValidateHelper","error:%0,msg%1",error,msg);
				// The message is chosen as msg first, then error, then a generic fallback.
				if (TextUtils.isEmpty(msg)) {
					if(TextUtils.isEmpty(error)){
						CustomToast.showToast(activity, "未知异常");
					}else {
						CustomToast.showToast(activity, error);
					}
				} else {
					CustomToast.showToast(activity, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return true;
			}
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 校验返回的数据是否有效
	 */
	public static boolean isValidData(Activity activity, String data,String err) {
		// Unlike the two-argument form, this needs a non-null activity and accepts "[]", and err
		// is the fallback message when neither field has text.
		if (activity.isFinishing()) {
			return false;
		}
		String check_data = "" + data;
		check_data = check_data.trim();
		if ("null".equals(check_data) || "".equals(check_data)
				|| "\"\"".equals(check_data)) {
			return false;
		}
		if (check_data.contains("error")) {
			try {
				JSONObject obj = new JSONObject(check_data);
				String error = JsonUtil.parseJsonBykey(obj, "error");
				String msg = JsonUtil.parseJsonBykey(obj, "msg");
				Util.logt("ValidateHelper","error:%0,msg%1",error,msg);
				if (TextUtils.isEmpty(msg)) {
					if(TextUtils.isEmpty(error)){
						CustomToast.showToast(activity, err);
					}else {
						CustomToast.showToast(activity, error);
					}
				} else {
					CustomToast.showToast(activity, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return true;
			}
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 显示错误信息
	 */
	public static void showFailureError(Activity activity, String msg) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// When offline the connection message is shown whatever msg says.
		if (!Util.isConnected()) {
			CustomToast.showToast(activity, R.string.error_connection);
		} else {
			if (TextUtils.isEmpty(msg)) {
				CustomToast.showToast(activity, R.string.error_connection);
			} else {
				CustomToast.showToast(activity, msg);
			}
		}
	}
	
	/**
	 * 校验hogeAPI返回的数据是否有效
	 * @return false-有异常 true-没异常
	 */
	public static boolean isHogeValidData(Context c,String data,String error) {
		if (null == c) {
			return false;
		}
		if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null")) {
			Toast.makeText(c, error, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (data.contains("ErrorText") || data.contains("ErrorCode")) {	
			try {
				JSONObject obj = new JSONObject(data);
				if(obj != null){
					String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
					String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
					// ErrorText wins over ErrorCode, and a literal "null" string counts as absent;
					// {"ErrorCode":"NO_ACCESS_TOKEN"} toasts the re-login prompt and returns
					// false.
					if(!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")){
						error = eText;
					}else if(!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")){
						error = eCode;
					}
				}
				Toast.makeText(c, error.equalsIgnoreCase("NO_ACCESS_TOKEN")?"请重新登录":error, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
				return true;
			} 
			return false;
		}
		return true;
	}
	
	/**
	 * 校验hogeAPI返回的数据是否有效
	 * @return false-有异常 true-没异常
	 */
	public static boolean isHogeValidData(Context c,String data) {
		String error = "数据异常，请稍后重试:(";
		if(c == null){
			return false;
		}
		return isHogeValidData(c, data, error);
	}
	/**
	 * hogeAPI
	 * @return null-失败 success-成功 ErrorText-错误提示
	 */
	public static String getHogeValidData(Context c,String data) {
		// Returns null for empty input or a marker with both fields empty, the error text for a
		// reported error, and "success" when there is no marker or the text fails to parse.
		if(c == null){
			return null;
		}
		if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null")) {
			return null;
		}
		if (data.contains("ErrorText") || data.contains("ErrorCode")) {	
			try {
				JSONObject obj = new JSONObject(data);
				if(obj != null){
					String eText = JsonUtil.parseJsonBykey(obj, "ErrorText");
					String eCode = JsonUtil.parseJsonBykey(obj, "ErrorCode");
					if(!TextUtils.isEmpty(eText) && !TextUtils.equals(eText, "null")){
						return eText;
					}else if(!TextUtils.isEmpty(eCode) && !TextUtils.equals(eCode, "null")){
						return eCode;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return "success";
			} 
			return null;
		}
		return "success";
	}

}
