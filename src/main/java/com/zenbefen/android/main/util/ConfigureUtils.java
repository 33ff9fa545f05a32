/*
 * Loads one JSON configuration from the app assets into static state at startup, then answers
 * lookups against it. Slash-separated paths resolve through nested objects, colours and switches
 * get defaults, and API URLs are built from the configured server plus appid and appkey. init must
 * run before the static fields are used, since it fills them all from the parsed object. A missing
 * or malformed file is not fatal: config becomes an empty object and values fall back to their
 * defaults. The class also starts the detail, web and login screens.
 */
package com.zenbefen.android.main.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.detail.VideoDetailActivity3;
import com.zenbefen.android.main.detail.WebActivity;
import com.zenbefen.android.main.user.LoginActivity;
import com.zenbefen.android.main.viewstyle.BaseDataList;
import com.zenbefen.android.main.viewstyle.NewsListStyle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用配置，来自 assets/config.json
 */
public class ConfigureUtils {
	public static final String CONFIG_FILE = "config.json";
	/**
	 * Parsed configuration. It starts empty, so readers called before init return their defaults
	 * instead of failing.
	 */
	private static JSONObject config = new JSONObject();

	// 内容服务器地址
	public static String server = "";
	public static String appid = "";
	public static String appkey = "";
	/**
	 * Colours are packed ARGB ints from Color.parseColor, filled by init.
	 */
	public static int navBarBackground;
	public static int moduleNavTitleColor;
	public static int colorScheme_main;
	public static int globalBackground;
	// 配置的模块，按配置顺序
	public static List<ModuleData> modules = new ArrayList<ModuleData>();

	/**
	 * 读配置文件，应用启动时调用
	 */
	public static void init(Context context) {
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream and returns 0 only for an empty buffer, so the > 0
			// test ends the copy at end of stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// Bytes are decoded only after all of them are collected, so multi-byte UTF-8
			// characters split across 4096-byte chunks stay intact.
			config = new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			// Reset to empty so a failed load leaves no earlier object behind; the assignments
			// below then all take their defaults.
			config = new JSONObject();
		}
		server = readString("server", "");
		appid = readString("appid", "");
		appkey = readString("appkey", "");
		navBarBackground = readColor("attrs/navBarBackground", "#3366cc");
		moduleNavTitleColor = readColor("attrs/moduleNavTitleColor", "#ffffff");
		colorScheme_main = readColor("attrs/colorScheme_main", "#3366cc");
		globalBackground = readColor("attrs/globalBackground", "#f0f0f0");
		// Read as a string and then parsed, so both a JSON number and a numeric string work here.
		menuHeight = Integer.parseInt(readString("attrs/menuHeight", "50"));
		contentDetailStyle = Integer.parseInt(readString("attrs/contentDetailStyle", "2"));
		share_plat = readList("attrs/share_plat");
		technical_support = readString("attrs/technical_support", "");
		app_name = readString("attrs/app_name", "");
		recommend_words = readString("attrs/recommend_words", "");
		push_type = readString("attrs/push_type", "jpush");
		avos_channel_name = readString("attrs/avos_channel_name", "");
		// The server and a slash are prefixed even when the path is missing. For example, server
		// "S" and path "a/b" give "S/a/b".
		inviterUserUrl = server + "/" + readString("api/userInfo/inviterUserUrl", "");
		inviterUserUpdateUrl = server + "/" + readString("api/userInfo/inviterUserUpdateUrl", "");
		recommendUserUrl = server + "/" + readString("api/userInfo/recommendUserUrl", "");
		// A new list replaces the old one rather than clearing it, so a list handed out earlier
		// keeps its old contents. Order follows the array.
		modules = new ArrayList<ModuleData>();
		JSONArray array = config.optJSONArray("modules");
		for (int i = 0; array != null && i < array.length(); i++) {
			modules.add(new ModuleData(array.optJSONObject(i)));
		}
	}

	/**
	 * 配置中标识为 sign 的模块；没有时为各项取默认值的模块
	 */
	public static ModuleData getConfigureSignData(String sign) {
		// Linear scan in configured order; when signs repeat, the first match wins. On a miss, a
		// fresh default module is returned and is not added to modules.
		for (ModuleData module : modules) {
			if (module.getSign().equals(sign)) {
				return module;
			}
		}
		return new ModuleData(new JSONObject());
	}

	/**
	 * 按路径取值，如 "api/baseset/inviterText"
	 */
	public static String readString(String path, String defValue) {
		// JSONObject.NULL counts as absent, so "key": null also yields defValue. Any other value,
		// including a number, boolean or nested object, is returned through toString.
		Object value = read(path);
		if (value == null || value == JSONObject.NULL) {
			return defValue;
		}
		return value.toString();
	}

	/**
	 * Walks one key per path segment from the root. It gives null once an intermediate value is
	 * not an object, for example "attrs/menuHeight" when attrs is a string. The final value may be
	 * of any type, or null when absent.
	 */
	static Object read(String path) {
		Object node = config;
		for (String key : path.split("/")) {
			if (!(node instanceof JSONObject)) {
				return null;
			}
			node = ((JSONObject) node).opt(key);
		}
		return node;
	}

	/**
	 * If the configured string does not parse as a colour, the default string is parsed instead.
	 */
	private static int readColor(String path, String defValue) {
		try {
			return Color.parseColor(readString(path, defValue));
		} catch (IllegalArgumentException e) {
			return Color.parseColor(defValue);
		}
	}

	/**
	 * 接口地址：配置的服务器加 api/<group>/<key> 的路径，查询串已带 appid、appkey
	 */
	public static String getModuleDataUrl(String group, String key, String moduleId) {
		// The slash is added unless the path starts with one, and & is used when the path already
		// has a query. For example, server "S", path "list?x=1", appid "A", appkey "K" and
		// moduleId "9" give "S/list?x=1&appid=A&appkey=K&module_id=9".
		String path = readString("api/" + group + "/" + key, "");
		StringBuilder url = new StringBuilder(server);
		url.append(path.startsWith("/") ? "" : "/").append(path);
		url.append(path.contains("?") ? "&" : "?");
		url.append("appid=").append(appid).append("&appkey=").append(appkey);
		if (!TextUtils.isEmpty(moduleId)) {
			url.append("&module_id=").append(moduleId);
		}
		return url.toString();
	}

	/**
	 * 按下与常态两种背景
	 */
	public static Drawable getButtonBgColor(Drawable pressed, Drawable normal) {
		StateListDrawable drawable = new StateListDrawable();
		// Order matters: StateListDrawable uses the first matching state set, and the empty set
		// matches any state, so the pressed entry must come first.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	// ---- start and home list ----

	// 底部模块菜单的高度（dip）
	public static int menuHeight = 50;

	/**
	 * 模块的列表样式
	 */
	public static BaseDataList getDataList(Context context, ModuleData moduleData) {
		// Every module gets the same list style, whatever its data.
		return new NewsListStyle(context, moduleData);
	}

	/**
	 * 栏目光标下划线的颜色：模块的标题栏色
	 */
	public static int getUnderLineColor(ModuleData moduleData) {
		return ButtonColorUtil.getModuleNavBarColor(moduleData);
	}

	/**
	 * 栏目文字颜色：选中为模块的标题栏色，其他为深灰
	 */
	public static ColorStateList getTabTextColor(ModuleData moduleData) {
		// The selected entry comes first because the empty state set in the second entry matches
		// any state.
		return new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} }, new int[] { getUnderLineColor(moduleData), Color.DKGRAY });
	}

	// ---- video news and video on demand ----

	// 详情页样式：2 底栏，3 底栏2，其它为标题栏菜单
	public static int contentDetailStyle;
	// 配置的分享平台
	public static List<String> share_plat = new ArrayList<String>();

	private static List<String> readList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = read(path);
		// A missing path or any non-array value, such as a single string, gives an empty list.
		// optString turns each element into text.
		for (int i = 0; value instanceof JSONArray && i < ((JSONArray) value).length(); i++) {
			list.add(((JSONArray) value).optString(i));
		}
		return list;
	}

	public static boolean isCanFaver() {
		return isOn("isCanFaver");
	}

	/**
	 * 分享内容中标题后的客户端名
	 */
	public static String getShareClientName() {
		return readString("attrs/shareClientName", "");
	}

	/**
	 * 打开内容详情：有外链时用网页打开，否则打开视频详情，items 为可左右滑动切换的列表
	 */
	@SuppressWarnings("unchecked")
	public static void gotoDetail(Context context, String id, String title, String module_id, String outlink, String sign, ArrayList items) {
		// With an outlink, the five-argument overload opens it in WebActivity, and sign and items
		// are not passed on.
		if (!TextUtils.isEmpty(outlink)) {
			gotoDetail(context, id, title, module_id, outlink);
			return;
		}
		Intent intent = new Intent(context, VideoDetailActivity3.class);
		intent.putExtra("id", id);
		intent.putExtra("extra", sign);
		// items is a raw list, so its elements must be Parcelable for the extra to be written.
		intent.putParcelableArrayListExtra("list", items);
		context.startActivity(intent);
	}

	/**
	 * 用网页打开地址
	 */
	public static void gotoDetail(Context context, String id, String title, String module_id, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	// ---- sign-in ----
	// 登录界面所用的 ui 名
	public static String loginUi = "";

	/**
	 * 打开登录页
	 */
	public static void goLoginActivity(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * 配置 ui 中名为 name 的界面；没有时各项取默认值
	 */
	public static ModuleData getUiData(String name) {
		// A missing ui section and a missing name both fall back to an empty object, so callers
		// always get a ModuleData, never null.
		JSONObject ui = config.optJSONObject("ui");
		JSONObject data = ui == null ? null : ui.optJSONObject(name);
		return new ModuleData(data == null ? new JSONObject() : data);
	}

	// ---- settings and mine ----
	public static String technical_support = "";
	public static String app_name = "";
	// 推荐应用的短信内容，空时用默认的
	public static String recommend_words = "";
	// 推送服务：jpush 或 avos
	public static String push_type = "jpush";
	public static String avos_channel_name = "";
	// 邀请码的查询、设置与推荐人的地址，查询串由调用方加上
	public static String inviterUserUrl = "";
	public static String inviterUserUpdateUrl = "";
	public static String recommendUserUrl = "";

	// 设置项的开关，配置 attrs 中为 "1" 时打开
	private static boolean isOn(String name) {
		// A missing switch defaults to "1", so a feature is on unless the file sets another value.
		// A JSON number 1 also counts, since readString gives its text "1".
		return "1".equals(readString("attrs/" + name, "1"));
	}

	public static boolean isHasWeather() {
		return isOn("isHasWeather");
	}

	public static boolean isHasPush() {
		return isOn("isHasPush");
	}

	public static boolean isHasClearCache() {
		return isOn("isHasClearCache");
	}

	public static boolean isHasUpdate() {
		return isOn("isHasUpdate");
	}

	public static boolean isHasFeedback() {
		return isOn("isHasFeedback");
	}

	public static boolean isHasRecommend() {
		return isOn("isHasRecommend");
	}

	public static boolean isHasScore() {
		return isOn("isHasScore");
	}

	public static boolean isHasGuide() {
		return isOn("isHasGuide");
	}

	public static boolean isHasAboutUs() {
		return isOn("isHasAboutUs");
	}

	public static boolean isHasVersion() {
		return isOn("isHasVersion");
	}

	public static boolean isHasGlod() {
		return isOn("isHasGlod");
	}

	public static boolean isHasQrcode() {
		return isOn("isHasQrcode");
	}

	public static boolean isHasMeiTu() {
		return isOn("isHasMeiTu");
	}

	public static boolean isHasInviteUser() {
		return isOn("isHasInviteUser");
	}

	public static boolean isHasCheckIn() {
		return isOn("isHasCheckIn");
	}

	/**
	 * 引导图在 assets 中的路径
	 */
	public static List<String> getGuidePicPath() {
		// Paths come in configured order. An absent or non-array value gives an empty list.
		return readList("attrs/guidePics");
	}
}
