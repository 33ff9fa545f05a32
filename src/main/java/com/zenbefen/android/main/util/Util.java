/*
 * Holds stateless helpers, most of which wrap a single platform call. save and find share a
 * database table keyed by request URL, holding at most one answer per URL. isValidData shows a
 * toast for an empty answer and otherwise delegates to ValidateHelper.
 */
package com.zenbefen.android.main.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenbefen.android.main.MainApplication;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.common.Variable;

import net.tsz.afinal.FinalDb;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具
 */
public class Util {
	private static final String TAG = "app_factory";

	/**
	 * 是否联网
	 */
	public static boolean isConnected() {
		// Uses the application object, so no caller context is needed. A missing service and no
		// active network both count as offline.
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * dip 转像素，按启动时的屏幕密度
	 */
	public static int toDip(float dip) {
		// Relies on Variable.DESITY having been set. Adding 0.5 rounds to the nearest pixel for
		// positive values: 15 dip at density 1.5 gives (int) 23.0 = 23.
		return (int) (dip * Variable.DESITY + 0.5F);
	}

	public static int dip2px(Context context, float dip) {
		// Same rounding, but the density is read from the context on each call.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 带占位符的日志，%0、%1 … 依次换成参数
	 */
	public static void logt(String tag, String format, Object... args) {
		String msg = format;
		// Replaces from the highest index down so that %1 does not eat the start of %10. With 11
		// arguments, %10 is replaced before %1 is.
		for (int i = args.length - 1; i >= 0; i--) {
			msg = msg.replace("%" + i, String.valueOf(args[i]));
		}
		Log.d(tag, msg);
	}

	/**
	 * 保存接口返回的数据，以请求地址为键，同一地址只留最新一份；clazz 需有 url、data、save_time
	 */
	public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
		try {
			// clazz needs a public no-argument constructor and public setUrl, setData and
			// setSave_time methods taking String. Any reflective or database failure is printed
			// and not rethrown.
			Object bean = clazz.newInstance();
			clazz.getMethod("setUrl", String.class).invoke(bean, url);
			clazz.getMethod("setData", String.class).invoke(bean, data);
			clazz.getMethod("setSave_time", String.class).invoke(bean,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			// Deleting rows with the same url before saving keeps at most one row per URL.
			fdb.deleteByWhere(clazz, "url = ?", url);
			fdb.save(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按请求地址取保存的数据，没有时为 null
	 */
	public static Object find(FinalDb fdb, Class<?> clazz, String url) {
		List<?> list = fdb.findAllByWhere(clazz, "url = ?", url);
		// When several rows exist, the first one returned is used.
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 图片地址加上宽高参数，由图片服务器给出该尺寸
	 */
	public static String getImageUrlByWidthHeight(String url, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// Uses & when the URL already has a query. For example, "p.jpg" with 200 and 100 gives
		// "p.jpg?width=200&height=100". An empty or null URL is returned unchanged.
		return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure yields an empty name rather than an exception.
			return "";
		}
	}

	/**
	 * 设备编号
	 */
	public static String getDeviceToken(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 是否有外部存储
	 */
	public static boolean hasStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 图片缓存所在的目录
	 */
	public static File getExternalCacheDir(Context context) {
		return StorageUtils.getCacheDirectory(context);
	}

	/**
	 * 在网页视图中显示一段 html
	 */
	public static void setWepViewData(WebView webView, String html) {
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * 答复是否有效：空答复提示 message；含 error 的答复同 ValidateHelper.isValidData，提示其 msg、error，两者都没有时提示 message
	 */
	public static boolean isValidData(Context context, String data, String message) {
		// Concatenating with "" turns a null answer into "null". So null, blank text, "null", an
		// empty JSON string and an empty array all fail with the message toast.
		String check = ("" + data).trim();
		if ("".equals(check) || "null".equals(check) || "\"\"".equals(check) || "[]".equals(check)) {
			CustomToast.showToast(context, message);
			return false;
		}
		// context is cast to Activity, so callers must pass one.
		return ValidateHelper.isValidData((Activity) context, data, message);
	}

	/**
	 * 收起软键盘
	 */
	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
