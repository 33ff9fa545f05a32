/*
 * ListView with a pull-down refresh header and a load-more footer. onTouchEvent grows the header
 * while the list is at its top. On release past 60 dp it pins the header at that height and calls
 * onRefresh. Both onScrollStateChanged and a tap on the footer call startLoadMore. mPullRefreshing
 * and mPullLoading block repeated requests until the owner calls stopRefresh or stopLoadMore.
 */
package com.zenbefen.android.main.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.main.util.Util;

/**
 * 下拉刷新、加载更多的列表：顶部下拉超过 60dp 松手即刷新；停在底部或点底部的“查看更多”加载下一页
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Pull distance in dp; it is converted with Util.toDip before being compared with the header's
	 * layout height.
	 */
	private static final int REFRESH_HEIGHT = 60;

	private IXListViewListener mListener;
	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private TextView mHeaderTime;
	private TextView mFooterText;
	private boolean mPullRefreshing;
	private boolean mPullLoadEnable;
	private boolean mPullLoading;
	/**
	 * -1 marks that no gesture is being tracked. It is set on the first event and on ACTION_DOWN
	 * and is reset on release.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderText = newText(context, "下拉刷新");
		mHeaderTime = newText(context, "");
		mHeaderView.addView(mHeaderText);
		mHeaderView.addView(mHeaderTime);
		// 列表按内容量高度，头部的高度由外层 LinearLayout 定
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added first and not selectable, so it sits at position 0 and is counted by
		// getHeaderViewsCount.
		addHeaderView(header, null, false);

		mFooterText = newText(context, "查看更多");
		mFooterText.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
		// Stays hidden until setPullLoadEnable(true).
		mFooterText.setVisibility(GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView newText(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		return view;
	}

	/**
	 * 列表上下留出的空白（dip），各为一个头、尾
	 */
	public void init(int top, int bottom) {
		// Added after the pull header, so the top space sits below it; each call adds one more
		// header and one more footer.
		addHeaderView(newSpace(top), null, false);
		addFooterView(newSpace(bottom), null, false);
	}

	private View newSpace(int height) {
		View space = new View(getContext());
		space.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(height)));
		return space;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	/**
	 * 显示刷新中的头部，直到 stopRefresh
	 */
	public void showRefreshProgress(int height) {
		// Setting this flag also stops onTouchEvent from resizing the header until stopRefresh.
		mPullRefreshing = true;
		mHeaderText.setText("正在刷新...");
		setHeaderHeight(height);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText("查看更多");
	}

	private void startLoadMore() {
		// Does nothing while loading is disabled, while a load is running or when no listener is
		// set. mPullLoading is cleared only in stopLoadMore, so repeated stops at the bottom or
		// repeated taps send one request.
		if (mPullLoadEnable && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooterText.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamps at zero, so pushing up past the top collapses the header instead of giving a
		// negative height.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no start point was recorded, this event becomes one, so the first MOVE gives a zero
		// delta.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		int height = mHeaderView.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Delta since the previous event, not since the press.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部下拉时拉出头部，拉动距离打折扣
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// The pull is damped by 1.8: a 90 px finger move grows the header by 50 px. A
				// negative delta shrinks a header that is already open.
				height += (int) (deltaY / 1.8f);
				setHeaderHeight(height);
				mHeaderText.setText(height > Util.toDip(REFRESH_HEIGHT) ? "松开刷新" : "下拉刷新");
				// Keeps the list at its top while the header is being pulled.
				setSelection(0);
			}
			break;
		// Any other action, such as UP or CANCEL, ends the gesture.
		default:
			mLastY = -1;
			if (!mPullRefreshing && height > 0) {
				// Past the threshold the header snaps to exactly 60 dp and stays until
				// stopRefresh; below it the header collapses.
				if (height > Util.toDip(REFRESH_HEIGHT) && mListener != null) {
					showRefreshProgress(Util.toDip(REFRESH_HEIGHT));
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event still reaches ListView for its own scrolling and clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在最后一项（底部）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			// getCount includes headers and footers, so the last position is a footer. For
			// example, 10 rows with one header and one footer give a count of 12, reached at
			// position 11.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
