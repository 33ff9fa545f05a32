/*
 * Only a package-private id string; no constructor or accessors.
 */
package com.zenbefen.android.main.bean;

/**
 * 读过的文章列表项（按内容 id）
 */
public class ReadArticleListBean {
	String id;
}
