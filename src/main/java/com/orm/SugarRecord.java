package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录基类：表名为类的简单名，列名就是 Java 字段名（不做转换），另加主键 id。
 * 支持的字段类型：String、int/long/double/float/boolean 及其包装类；static、transient 字段不存。
 */
public class SugarRecord {
	private Long id;

	public Long getId() {
		return id;
	}

	/** id 为空时插入，否则按 id 覆盖（INSERT OR REPLACE）；返回行的 id */
	public long save() {
		SQLiteDatabase db = SugarContext.getSugarContext().getDb(getClass());
		ContentValues values = new ContentValues();
		if (id != null) {
			values.put("id", id);
		}
		try {
			for (Field f : fields(getClass())) {
				Object v = f.get(this);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v);
				} else if (v instanceof Double || v instanceof Float) {
					values.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else {
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		id = db.insertWithOnConflict(getClass().getSimpleName(), null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		return id;
	}

	/** 按 id 删除，删掉一行时返回 true */
	public boolean delete() {
		SQLiteDatabase db = SugarContext.getSugarContext().getDb(getClass());
		return db.delete(getClass().getSimpleName(), "id = ?", new String[] { String.valueOf(id) }) == 1;
	}

	public static <T extends SugarRecord> List<T> listAll(Class<T> type) {
		return find(type, null);
	}

	/**
	 * whereClause 原样交给 SQLite（列名即字段名，如 "serviceUrl = ? and userName = ? "），
	 * whereArgs 依次绑定到 ?；按 id 顺序返回。
	 */
	public static <T extends SugarRecord> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
		SQLiteDatabase db = SugarContext.getSugarContext().getDb(type);
		Cursor c = db.query(type.getSimpleName(), null, whereClause, whereArgs, null, null, "id");
		List<T> list = new ArrayList<T>();
		try {
			List<Field> fields = fields(type);
			while (c.moveToNext()) {
				T t = type.getDeclaredConstructor().newInstance();
				((SugarRecord) t).id = c.getLong(c.getColumnIndex("id"));
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (c.isNull(i)) {
						continue;
					}
					Class<?> ft = f.getType();
					if (ft == String.class) {
						f.set(t, c.getString(i));
					} else if (ft == int.class || ft == Integer.class) {
						f.set(t, c.getInt(i));
					} else if (ft == long.class || ft == Long.class) {
						f.set(t, c.getLong(i));
					} else if (ft == double.class || ft == Double.class) {
						f.set(t, c.getDouble(i));
					} else if (ft == float.class || ft == Float.class) {
						f.set(t, c.getFloat(i));
					} else if (ft == boolean.class || ft == Boolean.class) {
						f.set(t, c.getInt(i) != 0);
					}
				}
				list.add(t);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	static String createTableSql(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName())
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(type)) {
			Class<?> ft = f.getType();
			sql.append(", ").append(f.getName()).append(ft == String.class ? " TEXT"
					: ft == double.class || ft == Double.class || ft == float.class || ft == Float.class
							? " REAL" : " INTEGER");
		}
		return sql.append(")").toString();
	}

	/** 从 type 到 SugarRecord（不含）的实例字段 */
	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != SugarRecord.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
						&& !f.isSynthetic()) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}
}
