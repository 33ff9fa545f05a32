/*
 * GridView that grows to show all its rows, for use inside a scrolling page.
 */
package com.zenbefen.android.main.user.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的 GridView，放在可滚动的页面中
 */
public class LoginGridView extends GridView {

	public LoginGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec of Integer.MAX_VALUE >> 2 (536870911, within the 30-bit size field) lets
		// the grid report the full height of every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
