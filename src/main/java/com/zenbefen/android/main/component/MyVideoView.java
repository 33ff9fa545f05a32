/*
 * VideoView whose size setDimensions can pin: a positive width and height replace the parent's
 * measure specs, otherwise VideoView measures normally.
 */
package com.zenbefen.android.main.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可指定显示尺寸的 VideoView
 */
public class MyVideoView extends VideoView {
	private int mWidth;
	private int mHeight;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDimensions(int width, int height) {
		mWidth = width;
		mHeight = height;
		// Forces a new measure pass, so setDimensions(640, 360) then measures exactly 640 by 360.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both values must be above zero; setDimensions(640, 0) falls back to super.onMeasure.
		if (mWidth > 0 && mHeight > 0) {
			setMeasuredDimension(mWidth, mHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
