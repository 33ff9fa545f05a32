/*
 * Callbacks that XListView fires when a pull is released past the threshold or when a next page is
 * wanted.
 */
package com.zenbefen.android.main.xlistview;

/**
 * XListView 的下拉刷新与加载更多
 */
public interface IXListViewListener {
	void onRefresh();

	void onLoadMore();
}
