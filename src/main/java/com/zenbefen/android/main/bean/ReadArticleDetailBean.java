/*
 * Holds one package-private id string and nothing else.
 */
package com.zenbefen.android.main.bean;

/**
 * 读过的文章详情（按内容 id）
 */
public class ReadArticleDetailBean {
	String id;
}
