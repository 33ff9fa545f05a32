/*
 * Builds a fixed-height title bar as a RelativeLayout with a left slot for one back item, a right
 * slot that grows with menu items, a title centred across the bar and a one-pixel divider along
 * the bottom. Each clickable item sends its click through click(), which passes the item's id and
 * view to the one listener given at construction. setDropTitle can later swap the plain title for
 * a second TextView that callers make clickable, and setTitleColor keeps both titles the same
 * colour.
 */
package com.zenbefen.android.main;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.main.util.Util;

/**
 * 页面顶部的标题栏：左侧返回项（id -2）、居中标题或下拉标题、右侧菜单
 */
public class ActionBar extends RelativeLayout {
	/**
	 * Id set on the item made by setActionView, so a listener can tell the back item from menu
	 * items; menu ids need to differ from it.
	 */
	public static final int BACK_ID = -2;

	public interface OnMenuClickListener {
		void onMenuClick(int id, View v);
	}

	private OnMenuClickListener listener;
	private LinearLayout leftLayout;
	private LinearLayout menuLayout;
	private TextView titleView;
	private TextView dropTitleView;
	private View divider;

	public ActionBar(Context context, OnMenuClickListener listener) {
		super(context);
		this.listener = listener;
		setBackgroundColor(Color.DKGRAY);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(48)));

		leftLayout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(leftLayout, lp);

		menuLayout = new LinearLayout(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(menuLayout, lp);

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Centred against the full bar width, not the gap between the side slots, so a long title
		// can run under the left or menu items.
		lp.addRule(CENTER_IN_PARENT);
		addView(titleView, lp);

		divider = new View(context);
		// Black with alpha 0x33 over the bar colour; it is added after the slots and title, so it
		// paints above them.
		divider.setBackgroundColor(0x33000000);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(divider, lp);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
		if (dropTitleView != null) {
			dropTitleView.setTextColor(color);
		}
	}

	/**
	 * 左侧返回项
	 */
	public void setActionView(int drawable) {
		// Clearing first makes repeated calls replace the back item instead of stacking a second
		// one.
		leftLayout.removeAllViews();
		leftLayout.addView(newItem(BACK_ID, drawable), new LinearLayout.LayoutParams(Util.toDip(48), LayoutParams.MATCH_PARENT));
	}

	public View addMenu(int id, int drawable) {
		ImageView item = newItem(id, drawable);
		// Items are appended, so menus line up left to right in call order at the right edge;
		// adding the same id twice gives two items that report that id.
		menuLayout.addView(item, new LinearLayout.LayoutParams(Util.toDip(48), LayoutParams.MATCH_PARENT));
		return item;
	}

	public void addCustomerMenu(final int id, final View view) {
		// Replaces any click listener the view already had.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(id, v);
			}
		});
		menuLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 可点击的下拉标题，替换普通标题
	 */
	public TextView setDropTitle(String title) {
		if (dropTitleView == null) {
			dropTitleView = new TextView(getContext());
			dropTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// Copies the title colour at creation; later changes reach it through setTitleColor.
			dropTitleView.setTextColor(titleView.getCurrentTextColor());
			dropTitleView.setSingleLine(true);
			dropTitleView.setGravity(Gravity.CENTER);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.addRule(CENTER_IN_PARENT);
			addView(dropTitleView, lp);
		}
		// The plain title stays GONE from here on; setTitle still updates its text, but that text
		// is not shown.
		titleView.setVisibility(GONE);
		dropTitleView.setText(title);
		return dropTitleView;
	}

	public TextView getDropTitle() {
		return dropTitleView;
	}

	public void setDividerVisible(boolean visible) {
		divider.setVisibility(visible ? VISIBLE : GONE);
	}

	private ImageView newItem(final int id, int drawable) {
		ImageView item = new ImageView(getContext());
		item.setId(id);
		item.setImageResource(drawable);
		item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(id, v);
			}
		});
		return item;
	}

	private void click(int id, View v) {
		if (listener != null) {
			listener.onMenuClick(id, v);
		}
	}
}
