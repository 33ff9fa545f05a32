/*
 * Provides a padded title text coloured with the module's nav bar colour. A static helper sets the
 * arrow drawable at the right of an action bar's drop-down title.
 */
package com.zenbefen.android.main.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.ActionBar;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.util.ButtonColorUtil;
import com.zenbefen.android.main.util.Util;

/**
 * 栏目的标题头；下拉标题右侧的箭头
 */
public class ListHeadViewForGZ extends LinearLayout {
	private TextView mTitle;

	public ListHeadViewForGZ(Context context) {
		super(context);
		mTitle = new TextView(context);
		mTitle.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
		addView(mTitle);
	}

	public void setDate(ModuleData moduleData, ImageLoader loader, String title) {
		mTitle.setText(title);
		// Falls back to the global nav bar colour when moduleData is null or has no colour of its
		// own.
		mTitle.setTextColor(ButtonColorUtil.getModuleNavBarColor(moduleData));
	}

	/**
	 * 下拉标题的箭头：state 0、1 向下，2 向上；只有一个栏目时不显示
	 */
	public static void setDropRightImg(Context context, int state, int count, ActionBar actionBar) {
		// A drawable id of 0 clears the right drawable. So with count 1 no arrow shows, whatever
		// the state.
		int img = count > 1 ? (state == 2 ? R.drawable.drop_up : R.drawable.drop_down) : 0;
		actionBar.getDropTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0);
	}
}
