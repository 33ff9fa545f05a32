/*
 * Static helper around ProgressDialog.show.
 */
package com.zenbefen.android.widget.uikit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class MMAlert {

	/**
	 * 显示进度对话框并返回它
	 */
	public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean cancelable,
			boolean indeterminate, DialogInterface.OnCancelListener listener) {
		// The parameters arrive as cancelable then indeterminate and are passed in
		// ProgressDialog.show's order, with indeterminate first.
		return ProgressDialog.show(context, title, message, indeterminate, cancelable, listener);
	}
}
