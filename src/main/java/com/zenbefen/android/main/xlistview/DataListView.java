/*
 * Wraps an XListView in a FrameLayout for one tab and turns its pull gestures into
 * DataLoadListener calls: a refresh asks with isRefresh true, and a load-more asks with false. The
 * owner later calls showData or showFailure to end the loading state. A row tap opens the detail
 * screen with that row's fields and the adapter's whole row list.
 */
package com.zenbefen.android.main.xlistview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.tab.pager.TabData;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.viewstyle.DataLoadListener;
import com.zenbefen.android.main.viewstyle.ViewDataMapping;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一个栏目的列表：下拉刷新、加载更多都向 DataLoadListener 要数据，点一行打开其详情
 */
public class DataListView extends FrameLayout implements IXListViewListener {
	private XListView mListView;
	private DataListAdapter mAdapter;
	private TabData mTab;
	private DataLoadListener mListener;
	// 只显示保存的数据，不请求网络
	private boolean mLocal;

	public DataListView(Context context, TabData tab, DataListAdapter adapter, final ViewDataMapping mapping, DataLoadListener listener) {
		super(context);
		mTab = tab;
		mAdapter = adapter;
		mListener = listener;
		mListView = new XListView(context);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count header views first, so the header count is subtracted; with
				// one header, position 3 is row 2. Taps on headers or footers fall outside
				// 0..count-1 and are ignored.
				int index = position - mListView.getHeaderViewsCount();
				if (index >= 0 && index < mAdapter.getCount()) {
					Object data = mAdapter.getItem(index);
					ConfigureUtils.gotoDetail(getContext(), mapping.getId(data), mapping.getTitle(data), mapping.getModuleid(data), mapping.getOutlink(data), mapping.getSign(data), mAdapter.getData());
				}
			}
		});
		addView(mListView);
	}

	public DataListAdapter getAdapter() {
		return mAdapter;
	}

	public TabData getTab() {
		return mTab;
	}

	public boolean isLocal() {
		return mLocal;
	}

	public void setLocal(boolean local) {
		mLocal = local;
	}

	public void setPullLoadEnable(boolean enable) {
		mListView.setPullLoadEnable(enable);
	}

	public void setRefreshTime(String time) {
		mListView.setRefreshTime(time);
	}

	public void updateRefreshTime() {
		// Stamps the header with the current time as year-month-day hours:minutes:seconds.
		setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
	}

	/**
	 * 数据已显示；finished 为 true 时收起刷新与加载更多
	 */
	public void showData(boolean finished) {
		// With false, the refresh header and the load-more footer stay in their loading state
		// until a later call with true or a call to showFailure.
		if (finished) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
	}

	public void showFailure() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	public void showRefreshProgress(int height) {
		mListView.showRefreshProgress(height);
	}

	public void setSelection(int position) {
		mListView.setSelection(position);
	}

	@Override
	public void onRefresh() {
		// Both gestures go to the one listener method; only the flag tells a first page from a
		// next page.
		mListener.onLoadMore(this, true);
	}

	@Override
	public void onLoadMore() {
		mListener.onLoadMore(this, false);
	}
}
