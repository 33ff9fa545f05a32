/*
 * Shows the comments for the cmid passed in the Intent as plain text rows under a styled action
 * bar. It fetches them once on create and switches the loading and failure layouts according to
 * the result.
 */
package com.zenbefen.android.main.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ButtonColorUtil;
import com.zenbefen.android.main.util.ConfigureUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容（cmid）的评论列表
 */
public class CommentListActivity extends BaseSimpleActivity {
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_layout);
		// This must follow setContentView so the loading and failure views exist for the callbacks
		// below.
		initBaseViews();
		mListView = (ListView) findViewById(R.id.comment_list);
		// The back item's id is ActionBar.BACK_ID, which the base class turns into finish.
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setBackgroundColor(ButtonColorUtil.getModuleNavBarColor((ModuleData) getIntent().getSerializableExtra(Variable.MODULE_DATE)));
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		actionBar.setTitle(getString(R.string.comment_title));
		String url = ConfigureUtils.getModuleDataUrl("comment", "list_url", "") + "&cmid=" + getIntent().getStringExtra("cmid");
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String url) {
				mRequestLayout.setVisibility(View.GONE);
				try {
					JSONArray array = new JSONArray(t);
					String[] rows = new String[array.length()];
					for (int i = 0; i < rows.length; i++) {
						JSONObject obj = array.getJSONObject(i);
						// Each row is username, a full-width colon, then content:
						// {"username":"a","content":"hi"} becomes "a：hi", and missing keys give
						// empty parts.
						rows[i] = obj.optString("username") + "：" + obj.optString("content");
					}
					mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, rows));
				} catch (Exception e) {
					// A body that is not a JSON array of objects shows the failure layout; an
					// empty array shows an empty list instead.
					mLoadingFailureLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg, String url) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		});
	}
}
