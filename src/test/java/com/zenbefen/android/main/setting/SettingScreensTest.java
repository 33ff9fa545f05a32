/*
 * Checks the setting screens (the tab, CZ and New variants) and the screens they open, under
 * Robolectric and without a server. Configuration flags are changed through attr, which writes
 * into the attrs object of the private static config in ConfigureUtils by reflection. A change
 * therefore holds for every screen started later in the same test, and the screens read the flags
 * when they start. start, text, shows and find are package or public static helpers that
 * MemberSettingsTest also uses. all walks a view tree depth-first, so tests can reach views that
 * have no id.
 */
package com.zenbefen.android.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.avos.avoscloud.PushService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.TestSupport;
import com.zenbefen.android.main.bean.DBDetailBean;
import com.zenbefen.android.main.bean.DBReadedBean;
import com.zenbefen.android.main.bean.ReadArticleDetailBean;
import com.zenbefen.android.main.bean.ReadArticleListBean;
import com.zenbefen.android.main.bean.ReadMagazineBean;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.detail.AdActivity;
import com.zenbefen.android.main.detail.VideoDetailActivity3;
import com.zenbefen.android.main.favor.FavoriteActivity;
import com.zenbefen.android.main.favor.FavoriteUtil;
import com.zenbefen.android.main.file.SharedPreferenceService;
import com.zenbefen.android.main.guide.GuideActivity;
import com.zenbefen.android.main.user.LoginActivity;
import com.zenbefen.android.main.user.MessageActivity;
import com.zenbefen.android.main.user.mobile.CheckPhoneActivity;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.util.UserSettingUtil;

import cn.jpush.android.api.JPushInterface;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	@Before
	public void setUp() {
		// Each test starts with push on, nobody signed in and external storage mounted; the cache
		// test switches storage off partway through.
		Variable.IS_RECEIVE_NOTIFY = true;
		Variable.SETTING_USER_TOKEN = "";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Sets a value in the configuration's attrs, as a config.json would give it. */
	public static void attr(String key, Object value) throws Exception {
		// The field is static, so get(null) reads it. put replaces any earlier value for the key,
		// and getJSONObject throws if the config has no attrs object.
		Field config = ConfigureUtils.class.getDeclaredField("config");
		config.setAccessible(true);
		((JSONObject) config.get(null)).getJSONObject("attrs").put(key, value);
	}

	static <T extends Activity> T start(Class<T> screen) {
		// setup() runs the activity through creation and resume, so its views exist and show their
		// initial state.
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static void later(long millis) {
		// Advances the main looper's clock by millis and runs the tasks that become due. Delayed
		// work such as the cache-size display and the update-check timeout needs this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the intent the click started and removes it from the queue. If nothing was started,
	 * Robolectric returns null.
	 */
	private static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachFlagOffHidesItsRow() throws Exception {
		// All ten flags are set to the string "0" before any screen starts, because screens apply
		// the flags when they are created.
		for (String flag : new String[] { "isHasWeather", "isCanFaver", "isHasPush", "isHasClearCache", "isHasUpdate",
				"isHasFeedback", "isHasRecommend", "isHasScore", "isHasAboutUs", "isHasVersion" }) {
			attr(flag, "0");
		}
		Activity tab = start(SettingForTabActivity.class);
		for (int id : new int[] { R.id.setting_weather_btn, R.id.setting_faver_btn, R.id.setting_notify_btn, R.id.setting_clear_btn,
				R.id.setting_update_btn, R.id.setting_feedback_btn, R.id.setting_recommend_btn, R.id.setting_score_btn,
				R.id.setting_about_btn, R.id.setting_version_name }) {
			assertEquals(View.GONE, shown(tab, id));
		}
		// The CZ and New variants use their own row ids for the same flags.
		Activity cz = start(SettingForCZActivity.class);
		assertEquals(View.GONE, shown(cz, R.id.setting_clear_btn_layout));
		assertEquals(View.GONE, shown(cz, R.id.setting_update_btn_layout));
		assertEquals(View.GONE, shown(start(SettingForNewActivity.class), R.id.setting_about_btn));
	}

	@Test
	public void theGuideRowNeedsItsFlagAndPictures() throws Exception {
		// The guide row needs both conditions: with the flag off it is hidden, and with the flag
		// on but an empty guidePics array it is still hidden.
		attr("isHasGuide", "0");
		assertEquals(View.GONE, shown(start(SettingForTabActivity.class), R.id.setting_guide));
		assertEquals(View.GONE, shown(start(SettingForCZActivity.class), R.id.setting_new_lead_layout));
		attr("isHasGuide", "1");
		attr("guidePics", new JSONArray());
		assertEquals(View.GONE, shown(start(SettingForTabActivity.class), R.id.setting_guide));
		assertEquals(View.GONE, shown(start(SettingForNewActivity.class), R.id.setting_new_lead_btn));
	}

	@Test
	public void versionSupportAndCacheSizeShow() throws Exception {
		File cache = Util.getExternalCacheDir(RuntimeEnvironment.getApplication());
		Activity tab = start(SettingForTabActivity.class);
		assertEquals("福建 Android版 版本号 1.0", text(tab, R.id.setting_version_name));
		assertEquals("技术支持：福建新闻客户端", text(tab, R.id.setting_support_name));
		Activity neu = start(SettingForNewActivity.class);
		assertEquals("V 1.0", text(neu, R.id.setting_version_name));
		assertEquals("技术支持：福建新闻客户端", text(neu, R.id.setting_company_text));
		// the size format: bytes, then KB, MB with up to two decimals
		long[] sizes = { 1000, 536, 1572864 - 1536 };
		String[] shown = { "1000Byte", "1.5KB", "1.5MB" };
		for (int i = 0; i < sizes.length; i++) {
			new File(cache, "sub").mkdirs();
			FileOutputStream out = new FileOutputStream(new File(cache, "sub/f" + i));
			out.write(new byte[(int) sizes[i]]);
			out.close();
			// A new CZ screen is started for each total, and its size appears only after the main
			// looper has run for a second.
			Activity cz = start(SettingForCZActivity.class);
			later(1000);
			assertEquals(shown[i], text(cz, R.id.setting_clear_cache_size));
		}
	}

	@Test
	public void clearingEmptiesTheTablesAndTheImageCache() throws Exception {
		Activity cz = start(SettingForCZActivity.class);
		FinalDb fdb = FinalDb.create(cz);
		// One row is put in each of the five tables, plus an empty file in the image loader's disk
		// cache. A clear must empty all of them and show 0Byte.
		for (Object bean : new Object[] { new DBDetailBean(), new ReadArticleDetailBean(), new ReadArticleListBean(),
				new ReadMagazineBean(), new DBReadedBean() }) {
			fdb.save(bean);
		}
		File image = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-image");
		new FileOutputStream(image).close();
		cz.findViewById(R.id.setting_clear_btn).performClick();
		TestSupport.waitFor(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0Byte", text(cz, R.id.setting_clear_cache_size));
		for (Class<?> table : new Class<?>[] { DBDetailBean.class, ReadArticleDetailBean.class, ReadArticleListBean.class,
				ReadMagazineBean.class, DBReadedBean.class }) {
			assertTrue(table.getName(), fdb.findAll(table).isEmpty());
		}
		assertFalse(image.exists());
		// without storage nothing is cleared
		fdb.save(new DBDetailBean());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		cz.findViewById(R.id.setting_clear_btn).performClick();
		assertEquals("没有存储卡，无法清除缓存", ShadowToast.getTextOfLatestToast());
		assertEquals(1, fdb.findAll(DBDetailBean.class).size());
	}

	@Test
	public void thePushRowFlipsPushAndShowsTheNewState() throws Exception {
		Activity cz = start(SettingForCZActivity.class);
		SharedPreferenceService prefs = SharedPreferenceService.getInstance(cz);
		cz.findViewById(R.id.setting_notify_btn).performClick();
		assertFalse(Variable.IS_RECEIVE_NOTIFY);
		// The fallbacks passed to prefs.get are the opposite of the expected value, so a missing
		// key fails the assertion. The flip updates the global flag, the preference,
		// JPushInterface.stopped and the on/off layouts together.
		assertFalse(prefs.get("is_receive_notify", true));
		assertTrue(JPushInterface.stopped);
		assertEquals(View.GONE, shown(cz, R.id.btn_on_layout));
		assertEquals(View.VISIBLE, shown(cz, R.id.btn_off_layout));
		cz.findViewById(R.id.setting_notify_btn).performClick();
		assertTrue(Variable.IS_RECEIVE_NOTIFY);
		assertTrue(prefs.get("is_receive_notify", false));
		assertFalse(JPushInterface.stopped);
		assertEquals(View.VISIBLE, shown(cz, R.id.btn_on_layout));
		assertEquals(View.GONE, shown(cz, R.id.btn_off_layout));
		// with AVOS push the channel is left and joined; the check box follows
		ConfigureUtils.push_type = "avos";
		Activity tab = start(SettingForTabActivity.class);
		CheckBox box = tab.findViewById(R.id.setting_push);
		// The channel is added before the first click so that its removal can be seen.
		PushService.channels.add("fujian");
		tab.findViewById(R.id.setting_notify_btn).performClick();
		assertFalse(box.isChecked());
		assertFalse(PushService.channels.contains("fujian"));
		tab.findViewById(R.id.setting_notify_btn).performClick();
		assertTrue(box.isChecked());
		assertTrue(PushService.channels.contains("fujian"));
	}

	@Test
	public void eachRowOpensWhatItNames() throws Exception {
		Activity tab = start(SettingForTabActivity.class);
		// The fallback values -1 and true differ from the expected 0 and false, so a missing extra
		// fails the check.
		assertEquals(0, tap(tab, R.id.setting_about_btn).getIntExtra("ABOUT_TYPE", -1));
		assertFalse(tap(tab, R.id.setting_guide).getBooleanExtra("flag", true));
		assertEquals(FavoriteActivity.class.getName(), tap(tab, R.id.setting_faver_btn).getComponent().getClassName());
		// Feedback starts no intent, so the test compares the FeedbackAgent.startCount counter
		// before and after the tap.
		int feedback = FeedbackAgent.startCount;
		tap(tab, R.id.setting_feedback_btn);
		assertEquals(feedback + 1, FeedbackAgent.startCount);
		Intent score = tap(tab, R.id.setting_score_btn);
		assertEquals("market://details?id=com.zenbefen.android.app.fujian", score.getDataString());
		Intent sms = tap(tab, R.id.setting_recommend_btn);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("向你推荐一款非常棒的软件，福建，一手掌握。", sms.getStringExtra("sms_body"));
		tap(tab, R.id.setting_update_btn);
		// The checking toast appears straight away. With no server answering, a second of looper
		// time later it is replaced by the timeout toast.
		assertEquals("正在检查更新…", ShadowToast.getTextOfLatestToast());
		later(1000);
		assertEquals("检查更新超时", ShadowToast.getTextOfLatestToast());

		// the rows of the mine page go through the same util
		UserSettingUtil util = new UserSettingUtil(tab, FinalDb.create(tab), ImageLoader.getInstance(),
				SharedPreferenceService.getInstance(tab));
		// setUp cleared the token, so the first goJiFenCenter call must open LoginActivity. After
		// a token is set, the member's credit1 is passed on as the JIFEN extra.
		UserBean member = new UserBean(new JSONObject().put("credit1", "100").put("mark", "shouji"));
		util.goJiFenCenter(member);
		assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		Variable.SETTING_USER_TOKEN = "t";
		util.goJiFenCenter(member);
		assertEquals("100", shadowOf(tab).getNextStartedActivity().getStringExtra("JIFEN"));
		util.goMessageCenter();
		assertEquals(MessageActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		util.goBindPhone(member);
		assertTrue(shadowOf(tab).getNextStartedActivity().getBooleanExtra(CheckPhoneActivity.IS_FROM_BIND, false));
		util.goInvite();
		assertEquals(InvitePersonActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		// With no launch image file a toast is shown. Once a 4x4 PNG is written to
		// Variable.AD_PATH + "ad.png", AdActivity is started, and its last ImageView in tree order
		// holds a drawable.
		util.goLaunchimage();
		assertEquals("没有启动图", ShadowToast.getTextOfLatestToast());
		new File(Variable.AD_PATH).mkdirs();
		FileOutputStream out = new FileOutputStream(Variable.AD_PATH + "ad.png");
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		util.goLaunchimage();
		Activity ad = Robolectric.buildActivity(AdActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		List<ImageView> images = all(ad.getWindow().getDecorView(), ImageView.class);
		assertTrue(images.get(images.size() - 1).getDrawable() != null);
	}

	@Test
	public void theOpenedScreensShowWhatTheyName() throws Exception {
		// The guide pictures sit in the first child of the first ScrollView: two pictures, and the
		// second has been given a drawable.
		LinearLayout pics = (LinearLayout) find(start(GuideActivity.class), ScrollView.class).getChildAt(0);
		assertEquals(2, pics.getChildCount());
		assertTrue(((ImageView) pics.getChildAt(1)).getDrawable() != null);
		// a stored favourite is listed and a tap opens it
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "101");
		map.put("module_id", "vod");
		map.put("title", "海峡两岸青年共话发展");
		// The map is stored as a favourite through FavoriteUtil with callbacks that do nothing.
		// FavoriteActivity must then list its title.
		FavoriteUtil.handlerFavor(false, FinalDb.create(RuntimeEnvironment.getApplication()), map, new FavoriteUtil.HandleFavor() {
			public void addFavorite() {
			}

			public void removeFavorite() {
			}
		});
		Activity favorites = start(FavoriteActivity.class);
		ListView list = find(favorites, ListView.class);
		assertEquals("海峡两岸青年共话发展", list.getAdapter().getItem(0));
		// Clicking the row for module_id "vod" must open VideoDetailActivity3 and pass the stored
		// id on.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(favorites).getNextStartedActivity();
		assertEquals(VideoDetailActivity3.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
	}

	/** Whether a text view of the screen shows text. */
	static boolean shows(Activity activity, String text) {
		// Only exact matches on the whole text count. Partial text or surrounding spaces do not
		// match.
		for (TextView view : all(activity.getWindow().getDecorView(), TextView.class)) {
			if (text.equals(view.getText().toString())) {
				return true;
			}
		}
		return false;
	}

	public static <T extends View> T find(Activity activity, Class<T> type) {
		// Returns the first match in depth-first order, root included; get(0) throws if the screen
		// has no view of that type.
		return all(activity.getWindow().getDecorView(), type).get(0);
	}

	private static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		// The root is checked before its children, which gives the pre-order that find relies on.
		if (type.isInstance(root)) {
			list.add(type.cast(root));
		}
		// The loop condition also tests the type, so views that are not groups have no children to
		// visit.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			list.addAll(all(((ViewGroup) root).getChildAt(i), type));
		}
		return list;
	}
}
