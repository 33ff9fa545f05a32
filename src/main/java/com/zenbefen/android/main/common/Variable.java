/*
 * Process-wide static state: screen metrics and paths set at startup, push flags, and the current
 * member's fields. setMember copies those member fields from a UserBean, so any screen can read
 * them without a database query.
 */
package com.zenbefen.android.main.common;

import com.zenbefen.android.main.bean.UserBean;

/**
 * 全局变量
 */
public class Variable {
	// 屏幕宽高与密度，MainApplication 启动时设置
	public static int WIDTH;
	public static int HEIGHT;
	public static float DESITY = 1.0F;
	// 标题栏透明度 0..255
	public static int ACTIONBAR_ALPHA = 255;
	// 推送
	public static boolean IS_RECEIVE_NOTIFY = true;
	public static boolean IS_HAS_PUSH = true;
	// 当前会员
	public static String IS_EXIST_PASSWORD = "";
	public static String SETTING_USER_NAME = "";
	public static String SETTING_USER_TOKEN = "";
	public static String SETTING_USER_ID = "";
	public static String SETTING_USER_MOBILE = "";
	public static String SETTING_USER_AVATAR = "";
	public static String SETTING_USER_TYPE = "";
	// Intent 中模块数据的键
	public static final String MODULE_DATE = "moduleData";
	// 启动图目录，MainApplication 启动时设置
	public static String AD_PATH = "";

	/**
	 * 以 bean 为当前会员（登录成功、会员信息返回、启动时有保存的会员时）
	 */
	public static void setMember(UserBean bean) {
		// Each field is overwritten from the bean, so a getter that returns null leaves that field
		// null instead of its empty-string default.
		SETTING_USER_NAME = bean.getMember_name();
		SETTING_USER_TOKEN = bean.getAccess_token();
		SETTING_USER_ID = bean.getMember_id();
		SETTING_USER_MOBILE = bean.getMobile();
		SETTING_USER_AVATAR = bean.getAvatar();
		SETTING_USER_TYPE = bean.getType();
		IS_EXIST_PASSWORD = bean.getIs_exist_password();
	}
}
