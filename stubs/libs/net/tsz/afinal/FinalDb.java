// Stand-in for afinal's FinalDb: stores beans in Android's SQLite, one table per class, one column per field.
package net.tsz.afinal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FinalDb {

	private static final String DEFAULT_DB_NAME = "afinal.db";
	private static final String ROW_ID = "_fdb_rowid";
	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

	private final Context mAppContext;
	private final SQLiteDatabase mDb;

	private FinalDb(Context appContext, String dbName) {
		mAppContext = appContext;
		mDb = new SQLiteOpenHelper(appContext, dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static FinalDb create(Context context) {
		return create(context, DEFAULT_DB_NAME);
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		Context appContext = context.getApplicationContext();
		FinalDb db = INSTANCES.get(dbName);
		// A new application (as each test has) or a closed database gets a fresh instance.
		if (db == null || db.mAppContext != appContext || !db.mDb.isOpen()) {
			db = new FinalDb(appContext, dbName);
			INSTANCES.put(dbName, db);
		}
		return db;
	}

	public synchronized void save(Object bean) {
		String table = checkTable(bean.getClass());
		mDb.insert(table, null, toValues(bean));
	}

	public synchronized void deleteByWhere(Class<?> clazz, String strWhere) {
		deleteByWhere(clazz, strWhere, new String[0]);
	}

	/** The same with the where text's ? filled from args. */
	public synchronized void deleteByWhere(Class<?> clazz, String strWhere, String... args) {
		String table = checkTable(clazz);
		mDb.delete(table, isEmpty(strWhere) ? null : strWhere, args);
	}

	public synchronized <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findAllByWhere(clazz, strWhere, new String[0]);
	}

	/** The same with the where text's ? filled from args. */
	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String... args) {
		String table = checkTable(clazz);
		String sql = "SELECT * FROM \"" + table + "\""
				+ (isEmpty(strWhere) ? "" : " WHERE " + strWhere) + " ORDER BY " + ROW_ID;
		List<T> list = new ArrayList<T>();
		Cursor cursor = mDb.rawQuery(sql, args);
		try {
			Map<String, Field> fields = fieldsOf(clazz);
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T bean = constructor.newInstance();
				for (Field field : fields.values()) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(bean, readColumn(cursor, index, field.getType()));
					}
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private String checkTable(Class<?> clazz) {
		String table = clazz.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
				.append("\" (").append(ROW_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fieldsOf(clazz).values()) {
			sql.append(", \"").append(field.getName()).append("\" ").append(columnType(field.getType()));
		}
		mDb.execSQL(sql.append(")").toString());
		return table;
	}

	private static Map<String, Field> fieldsOf(Class<?> clazz) {
		Map<String, Field> fields = new LinkedHashMap<String, Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| columnType(field.getType()) == null || fields.containsKey(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				fields.put(field.getName(), field);
			}
		}
		return fields;
	}

	private static String columnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static ContentValues toValues(Object bean) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fieldsOf(bean.getClass()).values()) {
				String name = field.getName();
				Object value = field.get(bean);
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof String) {
					values.put(name, (String) value);
				} else if (value instanceof Boolean) {
					values.put(name, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Integer || value instanceof Long) {
					values.put(name, ((Number) value).longValue());
				} else {
					values.put(name, ((Number) value).doubleValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
