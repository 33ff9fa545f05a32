/*
 * One favorite row, saved by FavoriteUtil.handlerFavor and read by FavoriteActivity.
 */
package com.zenbefen.android.main.favor;

/**
 * 一条收藏
 */
public class FavoriteBean {
	String id;
	String module_id;
	String title;
	String pic1;
}
