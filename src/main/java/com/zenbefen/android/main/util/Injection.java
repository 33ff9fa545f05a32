/*
 * Fills annotated fields by reflection: each field's name is looked up as a view id in the app
 * package, and the view found under the given root is assigned to the field.
 */
package com.zenbefen.android.main.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 为 @InjectByName 的字段找视图：视图的 id 名就是字段名
 */
public class Injection {

	public static void init(Activity activity) {
		init(activity, activity.getWindow().getDecorView());
	}

	public static void init(Object object, View view) {
		Context context = view.getContext();
		// Only fields declared on the object's own class are seen, not inherited ones.
		for (Field field : object.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(InjectByName.class)) {
				int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
				field.setAccessible(true);
				try {
					field.set(object, view.findViewById(id));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
