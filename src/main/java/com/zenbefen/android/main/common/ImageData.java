/*
 * Serializable holder for one list image's URL and its pixel width and height.
 */
package com.zenbefen.android.main.common;

import java.io.Serializable;

/**
 * 列表项的一张图片
 */
public class ImageData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;
	public int width;
	public int height;

	public ImageData(String url, int width, int height) {
		this.url = url;
		this.width = width;
		this.height = height;
	}
}
