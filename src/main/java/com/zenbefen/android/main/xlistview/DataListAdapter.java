/*
 * Adapter that keeps rows of any type in one growing list and renders them through a
 * ViewDataMapping into the given item layout. Pages are added with appendData, and a refresh
 * empties the list with clearData. Each change notifies the list to redraw.
 */
package com.zenbefen.android.main.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.common.ImageData;
import com.zenbefen.android.main.util.ImageOption;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.viewstyle.ViewDataMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的数据：每行显示映射出的图片、标题与摘要
 */
public class DataListAdapter extends BaseAdapter {
	private Context mContext;
	private int mItemLayout;
	private ViewDataMapping mMapping;
	/**
	 * Rows in display order; an adapter position is an index into this list.
	 */
	private ArrayList<Object> mItems = new ArrayList<Object>();

	public DataListAdapter(Context context, int itemLayout, ViewDataMapping mapping) {
		mContext = context;
		mItemLayout = itemLayout;
		mMapping = mapping;
	}

	/**
	 * Adds the page after the existing rows; duplicates are kept as given.
	 */
	public void appendData(List<?> data) {
		mItems.addAll(data);
		notifyDataSetChanged();
	}

	public void clearData() {
		mItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the field itself, not a copy, so a caller that changes it changes the adapter's
	 * rows.
	 */
	public ArrayList<Object> getData() {
		return mItems;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given, so every view below is set again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
		}
		Object data = mItems.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(mMapping.getTitle(data));
		((TextView) convertView.findViewById(R.id.item_brief)).setText(mMapping.getBrief(data));
		ImageView img = (ImageView) convertView.findViewById(R.id.item_img);
		ImageData imageData = mMapping.getImg(data);
		// No image or an empty URL hides the view. The VISIBLE branch is still needed because a
		// recycled row may have been hidden earlier.
		if (imageData == null || Util.isEmpty(imageData.url)) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			// Requests a copy sized from 80 by 60, each converted through Util.toDip.
			ImageLoader.getInstance().displayImage(Util.getImageUrlByWidthHeight(imageData.url, Util.toDip(80), Util.toDip(60)), img, ImageOption.def_50);
		}
		return convertView;
	}
}
