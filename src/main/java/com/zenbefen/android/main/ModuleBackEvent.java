/*
 * Single callback, back, taking nothing and returning nothing.
 */
package com.zenbefen.android.main;

/**
 * 模块页响应返回键
 */
public interface ModuleBackEvent {
	void back();
}
