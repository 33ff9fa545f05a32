/*
 * Tests whether an entry called name exists under directory dir on the file system.
 */
package com.zenbefen.android.main.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileHelper {

	public static boolean fileExist(String dir, String name) {
		return new File(dir, name).exists();
	}
}
