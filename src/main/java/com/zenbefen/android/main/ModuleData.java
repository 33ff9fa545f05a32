/*
 * Turns one JSON module entry into a Serializable value object so it can travel as an Intent
 * extra, as CommentListActivity reads it. Every key is optional: the constructor uses the org.json
 * opt methods with a default for each, so a missing key never throws. All fields are fixed after
 * construction except openColumn.
 */
package com.zenbefen.android.main;

import android.graphics.Color;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 配置中的一个模块（config.json 的 modules 中的一项）
 */
public class ModuleData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sign;
	private String name;
	private String module_id;
	private String column_id;
	private String linkUrl;
	// 展示该模块的页面类名
	private String fragment;
	private boolean openColumn;
	private String columnStyle;
	private int slidePicCount;
	private int card_horizontal_space;
	private int card_vertical_space;
	private int card_color;
	private int listBackground;
	private String navBarBackground;
	private String columnBackgroundColor;
	private float columnBackgroundColorAlpha;
	private String columnCheckedBackgroundColor;
	private float columnCheckedBackgroundColorAlpha;
	private int columnFontSize;
	private int columnHeight;
	private int columnUnderLineHeight;
	private String moduleDetailSlide;
	private String vodPlayAutoNext;

	/**
	 * obj must be non-null; with an empty object, every field takes the default written beside its
	 * key.
	 */
	public ModuleData(JSONObject obj) {
		sign = obj.optString("sign", "");
		name = obj.optString("name", "");
		module_id = obj.optString("module_id", "");
		column_id = obj.optString("column_id", "");
		linkUrl = obj.optString("linkUrl", "");
		fragment = obj.optString("fragment", "");
		openColumn = obj.optBoolean("openColumn", false);
		columnStyle = obj.optString("columnStyle", "");
		slidePicCount = obj.optInt("slidePicCount", 0);
		card_horizontal_space = obj.optInt("card_horizontal_space", 0);
		card_vertical_space = obj.optInt("card_vertical_space", 0);
		// Parsed to an ARGB int at once: the default #ffffff gives 0xFFFFFFFF, opaque white. A
		// value Color.parseColor cannot read throws IllegalArgumentException, and the whole
		// constructor fails.
		card_color = Color.parseColor(obj.optString("card_color", "#ffffff"));
		listBackground = Color.parseColor(obj.optString("listBackground", "#ffffff"));
		// Kept as text with no default colour, so an absent key leaves an empty string for readers
		// to handle.
		navBarBackground = obj.optString("navBarBackground", "");
		// Column colours stay strings, each paired with a separate alpha float whose default is 1
		// for the normal colour and 0 for the checked one.
		columnBackgroundColor = obj.optString("columnBackgroundColor", "#ffffff");
		columnBackgroundColorAlpha = (float) obj.optDouble("columnBackgroundColorAlpha", 1);
		columnCheckedBackgroundColor = obj.optString("columnCheckedBackgroundColor", "#ffffff");
		columnCheckedBackgroundColorAlpha = (float) obj.optDouble("columnCheckedBackgroundColorAlpha", 0);
		// Defaults when unset: font size 15, height 40, underline height 2.
		columnFontSize = obj.optInt("columnFontSize", 15);
		columnHeight = obj.optInt("columnHeight", 40);
		columnUnderLineHeight = obj.optInt("columnUnderLineHeight", 2);
		// These flags are kept as strings with default "0", so readers compare text rather than
		// booleans.
		moduleDetailSlide = obj.optString("moduleDetailSlide", "0");
		vodPlayAutoNext = obj.optString("vodPlayAutoNext", "0");
	}

	public String getSign() {
		return sign;
	}

	public String getName() {
		return name;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getColumn_id() {
		return column_id;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getFragment() {
		return fragment;
	}

	public boolean isOpenColumn() {
		return openColumn;
	}

	/**
	 * This is the only setter, so openColumn is the one field that can change after parsing.
	 */
	public void setOpenColumn(boolean openColumn) {
		this.openColumn = openColumn;
	}

	public String getColumnStyle() {
		return columnStyle;
	}

	public int getSlidePicCount() {
		return slidePicCount;
	}

	public int getCard_horizontal_space() {
		return card_horizontal_space;
	}

	public int getCard_vertical_space() {
		return card_vertical_space;
	}

	public int getCard_color() {
		return card_color;
	}

	public int getListBackground() {
		return listBackground;
	}

	public String getNavBarBackground() {
		return navBarBackground;
	}

	public String getColumnBackgroundColor() {
		return columnBackgroundColor;
	}

	public float getColumnBackgroundColorAlpha() {
		return columnBackgroundColorAlpha;
	}

	public String getColumnCheckedBackgroundColor() {
		return columnCheckedBackgroundColor;
	}

	public float getColumnCheckedBackgroundColorAlpha() {
		return columnCheckedBackgroundColorAlpha;
	}

	public int getColumnFontSize() {
		return columnFontSize;
	}

	public int getColumnHeight() {
		return columnHeight;
	}

	public int getColumnUnderLineHeight() {
		return columnUnderLineHeight;
	}

	public String getModuleDetailSlide() {
		return moduleDetailSlide;
	}

	public String getVodPlayAutoNext() {
		return vodPlayAutoNext;
	}
}
