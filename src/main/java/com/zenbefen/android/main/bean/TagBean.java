/*
 * Serializable holder of three strings set through setters, so a list of tags can be passed whole
 * between components; each value is null until set.
 */
package com.zenbefen.android.main.bean;

import java.io.Serializable;

/**
 * 模块的一个栏目：id、名称、外链
 */
public class TagBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String linkUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
