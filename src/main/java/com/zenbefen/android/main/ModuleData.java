package com.zenbefen.android.main;

import java.io.Serializable;

/**
 * 配置中的一个模块
 */
public class ModuleData implements Serializable {
	private static final long serialVersionUID = 1L;
}
