package com.zenbefen.android.main.util;

/**
 * 输入校验
 */
public class CheckUtil {

	/**
	 * 大陆手机号：1 开头、第二位 3 至 9 的 11 位数字
	 */
	public static boolean checkPHONE(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
