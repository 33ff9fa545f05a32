/*
 * Shows each TagBean's name as a centred TextView row, and the item id equals the row's position.
 */
package com.zenbefen.android.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.bean.TagBean;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

import java.util.List;

/**
 * 下拉弹出的栏目名
 */
public class ColumnPopListAdapter extends BaseAdapter {
	private Context mContext;
	private List<TagBean> mTags;

	public ColumnPopListAdapter(Context context, List<TagBean> tags, ImageLoader loader, ModuleData moduleData) {
		mContext = context;
		mTags = tags;
	}

	@Override
	public int getCount() {
		return mTags.size();
	}

	@Override
	public Object getItem(int position) {
		return mTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are always TextViews made below, so the cast holds; the style is set only
		// on creation and kept on reuse.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			view.setGravity(Gravity.CENTER);
			// A bare size is taken as sp.
			view.setTextSize(16);
			view.setTextColor(ConfigureUtils.moduleNavTitleColor);
			view.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
		}
		// Only the text changes per position; a null name shows an empty row.
		view.setText(mTags.get(position).getName());
		return view;
	}
}
