/*
 * Derives colours from values that ConfigureUtils loaded, so the results reflect the configuration
 * only after ConfigureUtils.init has run.
 */
package com.zenbefen.android.main.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenbefen.android.main.ModuleData;

/**
 * 按配置取按钮与标题栏的颜色
 */
public class ButtonColorUtil {

	/**
	 * 模块自己的标题栏颜色，未配置时用全局的
	 */
	public static int getModuleNavBarColor(ModuleData moduleData) {
		if (moduleData == null || TextUtils.isEmpty(moduleData.getNavBarBackground())) {
			return ConfigureUtils.navBarBackground;
		}
		return Color.parseColor(moduleData.getNavBarBackground());
	}

	/**
	 * 主色按钮：按下时加深
	 */
	public static Drawable getButtonColor() {
		int color = ConfigureUtils.colorScheme_main;
		// The pressed shade scales each channel to three quarters with integer division, so a
		// channel of 102 becomes 76. Color.rgb sets full alpha, so the result is opaque.
		int pressed = Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
		return ConfigureUtils.getButtonBgColor(new ColorDrawable(pressed), new ColorDrawable(color));
	}
}
