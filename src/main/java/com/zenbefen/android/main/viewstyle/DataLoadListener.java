/*
 * Callback through which a list asks its owner for either its first page or its next page.
 */
package com.zenbefen.android.main.viewstyle;

import com.zenbefen.android.main.xlistview.DataListView;

/**
 * 列表要数据：isRefresh 为 true 时取第一页，否则取下一页
 */
public interface DataLoadListener {
	void onLoadMore(DataListView list, boolean isRefresh);
}
