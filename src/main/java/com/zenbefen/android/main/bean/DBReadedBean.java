package com.zenbefen.android.main.bean;

/**
 * 已读标记（按内容 id）
 */
public class DBReadedBean {
	String id;
}
