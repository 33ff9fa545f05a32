/*
 * Image-and-text list style whose slide header is switched on only when the module configures a
 * slide count above zero.
 */
package com.zenbefen.android.main.viewstyle;

import android.content.Context;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.ModuleData;

/**
 * 图文列表样式：每行左图，右边标题与摘要；配了幻灯片张数时刷新一并要幻灯片
 */
public class NewsListStyle extends BaseDataList {

	public NewsListStyle(Context context, ModuleData moduleData) {
		super(context, R.layout.data_list_item);
		getThemeStyle().showSlide = moduleData.getSlidePicCount() > 0;
	}
}
