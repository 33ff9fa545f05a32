/*
 * A single package-private id string, with no methods.
 */
package com.zenbefen.android.main.bean;

/**
 * 读过的杂志（按内容 id）
 */
public class ReadMagazineBean {
	String id;
}
