package com.zenbefen.android.main.common;

/**
 * 常量
 */
public class Constants {
	// QQ 互联的应用 id（QQ 登录在此由替身代替，不需真实 id）
	public static final String TENCENT_ZONE_APP_ID = "0";
}
