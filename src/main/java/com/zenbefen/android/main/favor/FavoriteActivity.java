/*
 * Lists saved favorites by title and opens the tapped one in the detail page. onResume reloads the
 * rows from FinalDb each time the page shows, so favorites added or removed elsewhere appear on
 * return. The click handler rebuilds NewsBean items from that same list, so the detail page
 * receives every favorite and not just the tapped one.
 */
package com.zenbefen.android.main.favor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.bean.NewsBean;
import com.zenbefen.android.main.util.ConfigureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：FavoriteUtil 保存的收藏，点一条打开它
 */
public class FavoriteActivity extends BaseSimpleActivity {
	private ListView mListView;
	/**
	 * Filled in onResume; the adapter's titles are built in the same order, so a list position
	 * indexes both.
	 */
	private List<FavoriteBean> mFavorites;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView = new ListView(this);
		setContentView(mListView);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitle("我的收藏");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 收藏作为列表交给详情页，可滑到相邻的收藏
				ArrayList<NewsBean> items = new ArrayList<NewsBean>();
				for (FavoriteBean favorite : mFavorites) {
					NewsBean item = new NewsBean();
					item.setId(favorite.id);
					item.setTitle(favorite.title);
					item.setModule_id(favorite.module_id);
					items.add(item);
				}
				FavoriteBean bean = mFavorites.get(position);
				ConfigureUtils.gotoDetail(mContext, bean.id, bean.title, bean.module_id, "", bean.module_id, items);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the page, so a favorite removed from the detail page is gone
		// here.
		mFavorites = fdb.findAll(FavoriteBean.class);
		List<String> titles = new ArrayList<String>();
		for (FavoriteBean bean : mFavorites) {
			titles.add(bean.title);
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}
}
