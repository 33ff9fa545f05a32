/*
 * Process-wide singleton over the private "setting" SharedPreferences file, with typed get and put
 * overloads; each put commits synchronously.
 */
package com.zenbefen.android.main.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的存取
 */
public class SharedPreferenceService {
	private static SharedPreferenceService instance;
	private SharedPreferences sp;

	private SharedPreferenceService(Context context) {
		// The application context is kept, so the singleton does not hold the Activity that first
		// asked for it; Context arguments after the first call are ignored.
		sp = context.getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferenceService getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferenceService(context);
		}
		return instance;
	}

	/**
	 * Reading a key that was stored with another type throws ClassCastException, as
	 * SharedPreferences does.
	 */
	public String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean get(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int get(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void put(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
