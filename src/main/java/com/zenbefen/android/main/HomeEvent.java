/*
 * Single callback, toHome, with no arguments and no result.
 */
package com.zenbefen.android.main;

/**
 * 回到首个模块，由首页实现
 */
public interface HomeEvent {
	void toHome();
}
