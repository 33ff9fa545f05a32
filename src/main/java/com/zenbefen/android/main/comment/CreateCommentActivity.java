/*
 * Sends one comment on a content item. A tap on the send button builds a GET URL from the comment
 * module's create_url, the intent's "cmid" extra and the encoded text, then sends it with the
 * inherited fh client. Only a reply that ValidateHelper.isValidData accepts shows the success
 * toast and closes the page. Any other outcome leaves the page open with the typed text, so the
 * user can try again.
 */
package com.zenbefen.android.main.comment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.ValidateHelper;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 给内容（cmid）写评论
 */
public class CreateCommentActivity extends BaseSimpleActivity {
	/**
	 * Read only when send runs, so the text sent is whatever is in the box at tap time, even an
	 * empty string.
	 */
	private EditText mContentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_comment_layout);
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		actionBar.setTitle(getString(R.string.comment_create_title));
		mContentEt = (EditText) findViewById(R.id.comment_content_et);
		findViewById(R.id.comment_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		// Only the content goes through Uri.encode, so spaces and symbols survive the query
		// string; for example "a b&c" becomes "a%20b%26c".
		String url = ConfigureUtils.getModuleDataUrl("comment", "create_url", "") + "&cmid=" + getIntent().getStringExtra("cmid")
				+ "&content=" + Uri.encode(mContentEt.getText().toString());
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String url) {
				// finish is reached only on a valid reply, so a rejected comment keeps the page
				// open.
				if (ValidateHelper.isValidData(mActivity, t)) {
					showToast(R.string.comment_send_success);
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg, String url) {
				// Network or HTTP errors hand the library's message to ValidateHelper, and the
				// page stays open.
				ValidateHelper.showFailureError(mActivity, strMsg);
			}
		});
	}
}
