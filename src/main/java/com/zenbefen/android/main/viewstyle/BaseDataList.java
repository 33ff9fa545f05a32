/*
 * Builds a vertical layout with a tag bar over a frame that holds one DataListView per tab, and
 * shows one page at a time once a tab is chosen. Choosing a tab, by click or through show, runs
 * TagLayout.setCurrentIndex, which moves the shared cursor under the tab and calls showPage.
 * showPage either opens the tab's link or asks the DataLoadListener to load that page.
 * setModuleData must come before setColumnStyle and setTabs. setMapping, setDataLoadListener and,
 * for drop styles, setColumnStyle must come before setTabs, because pages capture those values
 * when built.
 */
package com.zenbefen.android.main.viewstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tab.pager.TabData;
import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.ActionBar;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.bean.TagBean;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.views.ListHeadViewForGZ;
import com.zenbefen.android.main.xlistview.DataListAdapter;
import com.zenbefen.android.main.xlistview.DataListView;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块的栏目列表：上方栏目标签栏，下方每个栏目一个 DataListView，显示当前栏目的那个
 */
public abstract class BaseDataList {
	/**
	 * Holder returned by getThemeStyle; callers set showSlide on this one shared instance.
	 */
	public static class ThemeStyle {
		// 刷新时是否一并要幻灯片
		public boolean showSlide;
	}

	private Context mContext;
	private int mItemLayout;
	private LinearLayout mView;
	private TagLayout mTagLayout;
	private FrameLayout mPageLayout;
	private List<DataListView> mPages = new ArrayList<DataListView>();
	private ThemeStyle mThemeStyle = new ThemeStyle();
	private ViewDataMapping mMapping;
	private DataLoadListener mListener;
	private ModuleData mModuleData;
	private ActionBar mActionBar;

	public BaseDataList(Context context, int itemLayout) {
		mContext = context;
		mItemLayout = itemLayout;
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		mTagLayout = new TagLayout(context);
		// The tag bar is fixed at 40 dip; the page frame takes all remaining height through weight
		// 1 with zero height.
		mView.addView(mTagLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(40)));
		mPageLayout = new FrameLayout(context);
		mView.addView(mPageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
		// Each page and adapter captures the mapping in setTabs, so a later call does not reach
		// pages already built.
		mMapping = mapping;
	}

	public void setDataLoadListener(DataLoadListener listener) {
		mListener = listener;
	}

	public void enableTabBar(boolean enable) {
		mTagLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setModuleData(ModuleData moduleData) {
		mModuleData = moduleData;
	}

	/**
	 * 下拉样式在标题栏选栏目，不显示标签栏；其他样式标题为模块名
	 */
	public void setColumnStyle(ActionBar actionBar) {
		mActionBar = actionBar;
		// Drop styles hide the tag bar, and the action bar's drop title shows the current tab
		// instead, set in setTabs.
		if (isDrop()) {
			enableTabBar(false);
		} else {
			actionBar.setTitle(mModuleData.getName());
		}
	}

	private boolean isDrop() {
		return "drop".equals(mModuleData.getColumnStyle()) || "drop_nopop".equals(mModuleData.getColumnStyle());
	}

	public View getView() {
		return mView;
	}

	public TagLayout getTagLayout() {
		return mTagLayout;
	}

	public ThemeStyle getThemeStyle() {
		return mThemeStyle;
	}

	public void setTabs(List<TabData> tabs) {
		mPages.clear();
		mPageLayout.removeAllViews();
		for (TabData tab : tabs) {
			// Each page gets its own adapter. All pages stay in the frame, and only their
			// visibility changes between selections.
			DataListView page = new DataListView(mContext, tab, new DataListAdapter(mContext, mItemLayout, mMapping), mMapping, mListener);
			mPages.add(page);
			mPageLayout.addView(page);
		}
		mTagLayout.setTabs(tabs);
		// The drop title starts at the first tab with a down arrow, or with none when there is a
		// single tab.
		if (isDrop() && mActionBar.getDropTitle() != null && !tabs.isEmpty()) {
			mActionBar.getDropTitle().setText(tabs.get(0).getTitle());
			ListHeadViewForGZ.setDropRightImg(mContext, 0, tabs.size(), mActionBar);
		}
	}

	/**
	 * 显示当前栏目并要它的第一页；local 为 true 时只显示保存的数据
	 */
	public void show(boolean local) {
		for (DataListView page : mPages) {
			page.setLocal(local);
		}
		// Re-selects the remembered tab, which runs showPage and so loads it again; right after
		// setTabs, that tab is 0.
		mTagLayout.setCurrentIndex(mTagLayout.mCurrent);
	}

	/**
	 * index must be a valid page. setCurrentIndex checks it against the tab data, which setTabs
	 * fills from the same list as the pages.
	 */
	private void showPage(int index) {
		for (int i = 0; i < mPages.size(); i++) {
			mPages.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		DataListView page = mPages.get(index);
		// isOutLink reads TagLayout's mCurrent, which setCurrentIndex sets just before calling
		// here, so it refers to this same page.
		if (mTagLayout.isOutLink()) {
			// 外链栏目打开链接
			ConfigureUtils.gotoDetail(mContext, "", page.getTab().getTitle(), "", ((TagBean) page.getTab().getTag()).getLinkUrl(), mModuleData.getSign(), null);
		} else {
			// Passes true on every selection, so switching back to a tab asks for its first batch
			// again.
			mListener.onLoadMore(page, true);
		}
	}

	/**
	 * 回到页面时重绘当前列表
	 */
	public void reinit() {
		for (DataListView page : mPages) {
			page.getAdapter().notifyDataSetChanged();
		}
	}

	public void destory() {
		mPages.clear();
		mPageLayout.removeAllViews();
	}

	/**
	 * 栏目标签栏：选中的标签文字为选中色，其后是带下划线的光标
	 */
	public class TagLayout extends HorizontalScrollView {
		private LinearLayout mTabs;
		/**
		 * A single cursor view is moved between tabs, so only one tab carries it at a time.
		 */
		private RelativeLayout mCursor;
		private List<TabData> mTabData = new ArrayList<TabData>();
		/**
		 * Index of the selected tab; setTabs resets it to 0, and show and isOutLink read it.
		 */
		private int mCurrent;
		private float mTextSize = 15;
		private ColorStateList mStateList;

		TagLayout(Context context) {
			super(context);
			setHorizontalScrollBarEnabled(false);
			// Fill viewport stretches the tab row to full width when the tabs are narrower than
			// the bar.
			setFillViewport(true);
			mTabs = new LinearLayout(context);
			addView(mTabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mCursor = new RelativeLayout(context);
			ImageView underline = new ImageView(context);
			// The underline gets a fixed id by which it can be found inside the view from
			// getCursorView.
			underline.setId(R.id.cursor_underline);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(2));
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mCursor.addView(underline, lp);
		}

		public View getCursorView() {
			return mCursor;
		}

		public void setTextSize(float size) {
			mTextSize = size;
		}

		public void setTabStateList(ColorStateList stateList) {
			mStateList = stateList;
		}

		void setTabs(List<TabData> tabs) {
			mTabData = tabs;
			mCurrent = 0;
			mTabs.removeAllViews();
			for (int i = 0; i < tabs.size(); i++) {
				final int index = i;
				TextView text = new TextView(getContext());
				text.setText(tabs.get(i).getTitle());
				// mTextSize and mStateList are read at this point, so setTextSize and
				// setTabStateList take effect only if called before setTabs.
				text.setTextSize(mTextSize);
				if (mStateList != null) {
					text.setTextColor(mStateList);
				}
				text.setGravity(Gravity.CENTER);
				text.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurrentIndex(index);
					}
				});
				FrameLayout tab = new FrameLayout(getContext());
				tab.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// 标签宽为文字宽，光标铺满标签
				text.measure(0, 0);
				mTabs.addView(tab, new LinearLayout.LayoutParams(text.getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}

		/**
		 * 选中标签：光标移到它下面，显示它的列表
		 */
		public void setCurrentIndex(int index) {
			// An index past the last tab is ignored, and so is any index when there are no tabs.
			if (index >= mTabData.size()) {
				return;
			}
			mCurrent = index;
			for (int i = 0; i < mTabs.getChildCount(); i++) {
				((ViewGroup) mTabs.getChildAt(i)).getChildAt(0).setSelected(i == index);
			}
			// A view can have only one parent, so the cursor is detached from the previous tab
			// first. It is then inserted at index 0 so it lies behind the tab text.
			if (mCursor.getParent() != null) {
				((ViewGroup) mCursor.getParent()).removeView(mCursor);
			}
			((ViewGroup) mTabs.getChildAt(index)).addView(mCursor, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			showPage(index);
		}

		/**
		 * 当前栏目是外链
		 */
		public boolean isOutLink() {
			// Each tab's tag must be a TagBean. An out-of-range current index counts as not a
			// link.
			return mCurrent < mTabData.size() && !TextUtils.isEmpty(((TagBean) mTabData.get(mCurrent).getTag()).getLinkUrl());
		}
	}
}
