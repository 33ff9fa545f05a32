/*
 * While the content is scrolled to the top, dragging down scales the target view up in proportion
 * to the drag distance over its height. UP or CANCEL restores scale 1 and clears the start point.
 * Every event is still passed on to ScrollView.
 */
package com.zenbefen.android.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 在顶部下拉时放大顶部视图，松手复原
 */
public class TopZoomScrollView extends ScrollView {
	private View mTargetView;
	private float mStartY = -1;

	public TopZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTargetView(View targetView) {
		mTargetView = targetView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTargetView != null && mTargetView.getHeight() > 0) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0) {
				if (mStartY < 0) {
					mStartY = ev.getY();
				}
				// With a height of 400, a 200 px drag gives 1 + 200 / 400 / 2 = 1.25; dragging
				// above the start point keeps the scale at 1.
				float scale = 1 + Math.max(0, ev.getY() - mStartY) / mTargetView.getHeight() / 2;
				mTargetView.setScaleX(scale);
				mTargetView.setScaleY(scale);
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mStartY = -1;
				mTargetView.setScaleX(1);
				mTargetView.setScaleY(1);
			}
		}
		return super.onTouchEvent(ev);
	}
}
