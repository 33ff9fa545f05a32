package com.zenbefen.android.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidateHelperTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void isValidDataRejectsEmptyAnswersWithoutToast() {
		for (String data : new String[] { null, "", " null ", "\"\"", "[]" }) {
			assertFalse(data, ValidateHelper.isValidData(activity, data));
		}
		assertNull(toast());
		// only the two-argument form refuses an empty list
		assertTrue(ValidateHelper.isValidData(activity, "[]", "x"));
		assertFalse(ValidateHelper.isValidData(activity, "null", "x"));
	}

	@Test
	public void isValidDataShowsTheServersErrorText() {
		assertFalse(ValidateHelper.isValidData(activity, "{\"error\":\"e1\",\"msg\":\"m1\"}"));
		assertEquals("m1", toast());
		assertFalse(ValidateHelper.isValidData(activity, "{\"error\":\"e2\"}"));
		assertEquals("e2", toast());
		assertFalse(ValidateHelper.isValidData(activity, "{\"title\":\"error log\"}"));
		assertEquals("未知异常", toast());
		assertFalse(ValidateHelper.isValidData(activity, "{\"title\":\"error log\"}", "出错了"));
		assertEquals("出错了", toast());
		// text that mentions error but is no JSON object passes
		assertTrue(ValidateHelper.isValidData(activity, "[{\"error\":1}]"));
		assertTrue(ValidateHelper.isValidData(activity, "{\"title\":\"ok\"}"));
	}

	@Test
	public void isValidDataRefusesAFinishingActivity() {
		activity.finish();
		assertFalse(ValidateHelper.isValidData(activity, "{}"));
		assertFalse(ValidateHelper.isValidData(null, "{}"));
	}

	@Test
	public void isHogeValidDataPrefersErrorTextOverErrorCode() {
		Context c = activity;
		assertFalse(ValidateHelper.isHogeValidData(c, "NULL", "空"));
		assertEquals("空", toast());
		assertFalse(ValidateHelper.isHogeValidData(c, "{\"ErrorText\":\"t\",\"ErrorCode\":\"c\"}", "x"));
		assertEquals("t", toast());
		assertFalse(ValidateHelper.isHogeValidData(c, "{\"ErrorText\":\"null\",\"ErrorCode\":\"c\"}", "x"));
		assertEquals("c", toast());
		assertFalse(ValidateHelper.isHogeValidData(c, "{\"ErrorText\":\"null\",\"ErrorCode\":\"null\"}", "x"));
		assertEquals("x", toast());
		assertFalse(ValidateHelper.isHogeValidData(c, "{\"ErrorCode\":\"NO_ACCESS_TOKEN\"}"));
		assertEquals("请重新登录", toast());
		assertFalse(ValidateHelper.isHogeValidData(c, "[]"));
		assertEquals("数据异常，请稍后重试:(", toast());
		assertTrue(ValidateHelper.isHogeValidData(c, "[\"ErrorText\"]", "x"));
		assertTrue(ValidateHelper.isHogeValidData(c, "{\"id\":1}", "x"));
		assertFalse(ValidateHelper.isHogeValidData(null, "{}"));
	}

	@Test
	public void getHogeValidDataNamesTheError() {
		assertNull(ValidateHelper.getHogeValidData(activity, "null"));
		assertEquals("t", ValidateHelper.getHogeValidData(activity, "{\"ErrorText\":\"t\",\"ErrorCode\":\"c\"}"));
		assertEquals("c", ValidateHelper.getHogeValidData(activity, "{\"ErrorText\":\"null\",\"ErrorCode\":\"c\"}"));
		assertNull(ValidateHelper.getHogeValidData(activity, "{\"ErrorCode\":\"\"}"));
		assertEquals("success", ValidateHelper.getHogeValidData(activity, "ErrorText!"));
		assertEquals("success", ValidateHelper.getHogeValidData(activity, "{\"id\":1}"));
	}

	@Test
	public void showFailureErrorOnlineAndOffline() {
		String connection = activity.getString(com.zenbefen.android.app.fujian.R.string.error_connection);
		ValidateHelper.showFailureError(activity, "服务器忙");
		assertEquals("服务器忙", toast());
		ValidateHelper.showFailureError(activity, "");
		assertEquals(connection, toast());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ValidateHelper.showFailureError(activity, "服务器忙");
		assertEquals(connection, toast());
	}
}
