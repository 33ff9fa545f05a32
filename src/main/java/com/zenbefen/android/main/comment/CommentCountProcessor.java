/*
 * Requests a comment count over HTTP without blocking and reports it to the caller's Handler.
 */
package com.zenbefen.android.main.comment;

import android.content.Context;
import android.os.Handler;

import com.zenbefen.android.main.util.ConfigureUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 取内容的评论数，以消息 2000 送出，arg1 为评论数
 */
public class CommentCountProcessor {

	public void getCommentCount(Context context, String id, final Handler handler) {
		String url = ConfigureUtils.getModuleDataUrl("comment", "count_url", "") + "&cmid=" + id;
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String url) {
				try {
					// The message has what 2000, arg1 set to the count and arg2 set to 0. A body
					// without an integer count only prints the stack trace, so the caller gets no
					// message.
					handler.sendMessage(handler.obtainMessage(2000, new JSONObject(t).getInt("count"), 0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
