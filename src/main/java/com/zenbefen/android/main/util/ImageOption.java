/*
 * Builds two shared display options for the image loader that differ only in the placeholder
 * drawable. Both cache in memory and on disk and decode as RGB_565, which drops alpha and uses two
 * bytes per pixel.
 */
package com.zenbefen.android.main.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenbefen.android.app.fujian.R;

/**
 * 图片加载选项：def_400 大图，def_50 小图，加载中与失败时显示默认图
 */
public class ImageOption {
	public static final DisplayImageOptions def_400 = build(R.drawable.default_pic_400);
	public static final DisplayImageOptions def_50 = build(R.drawable.default_pic_50);

	private static DisplayImageOptions build(int defaultPic) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultPic)
				.showImageForEmptyUri(defaultPic).showImageOnFail(defaultPic)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
