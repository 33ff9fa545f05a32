/*
 * Builds a plain-text ACTION_SEND whose subject is title and whose text is content, a space and
 * url, then opens it through the system chooser titled with title.
 */
package com.zenbefen.android.main.share;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：交给系统的分享面板
 */
public class AuthUtils {

	public void share(Activity activity, String title, String content, String url, String imageUrl, String extra) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
