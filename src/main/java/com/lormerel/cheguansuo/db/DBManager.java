/*
 * Wraps one SQLiteDatabase file for the app behind a process-wide singleton. open() must be called
 * before any other method, since they all use db directly. Queries and updates build their WHERE
 * clause from paired column and value arrays. The value strings are bound as arguments, and the
 * pairs are joined with "and" or "or".
 */
package com.lormerel.cheguansuo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 本地数据库 cheguansuo.db（报警类型、主菜单、语音类型）。表由各 DAO 自己建。
 * 条件查询/更新：columns[i] 与 values[i] 成对组成 "col = ?"（值作参数绑定），
 * 只取两者都有的对数；find/update 用 and 连接，findOr/updateOr 用 or 连接；没有一对时不加条件（全部行）。
 */
public class DBManager {
	private static final String DB_NAME = "cheguansuo.db";
	private static final int DB_VERSION = 1;
	/**
	 * This is the single instance, created with the application context so that it keeps no
	 * Activity alive.
	 */
	private static DBManager dbManager;

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	/**
	 * onCreate and onUpgrade do nothing; callers create their tables through executeSql.
	 */
	private DBManager(Context context) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized DBManager getInstance(Context context) {
		if (dbManager == null) {
			dbManager = new DBManager(context.getApplicationContext());
		}
		return dbManager;
	}

	/**
	 * A closed or never-opened handle is replaced, so open() can be called repeatedly.
	 */
	public void open() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	public void executeSql(String sql) {
		db.execSQL(sql);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public Cursor find(String table, String[] columns, String[] values, String groupBy, String having,
			String orderBy) {
		return findWhere(table, Arrays.asList(columns), values, " and ", groupBy, having, orderBy);
	}

	public Cursor findOr(String table, List<String> columns, String[] values, String groupBy, String having,
			String orderBy) {
		return findWhere(table, columns, values, " or ", groupBy, having, orderBy);
	}

	public int update(String table, String[] columns, String[] values, ContentValues contentValues) {
		return updateWhere(table, Arrays.asList(columns), values, " and ", contentValues);
	}

	public int updateOr(String table, List<String> columns, String[] values, ContentValues contentValues) {
		return updateWhere(table, columns, values, " or ", contentValues);
	}

	public Cursor findSql(String sql) {
		return db.rawQuery(sql, null);
	}

	public Cursor findAll(String table, String orderBy) {
		return db.query(table, null, null, null, null, null, orderBy);
	}

	private Cursor findWhere(String table, List<String> columns, String[] values, String joiner, String groupBy,
			String having, String orderBy) {
		// Only complete pairs count. Example: columns a and b with values {"1"} give "a = ?" with
		// args {"1"}. The and-joiner with both values gives "a = ? and b = ?".
		int n = Math.min(columns.size(), values.length);
		return db.query(table, null, where(columns, n, joiner), args(values, n), groupBy, having, orderBy);
	}

	private int updateWhere(String table, List<String> columns, String[] values, String joiner,
			ContentValues contentValues) {
		int n = Math.min(columns.size(), values.length);
		return db.update(table, contentValues, where(columns, n, joiner), args(values, n));
	}

	private static String where(List<String> columns, int n, String joiner) {
		if (n == 0) {
			// No pairs means a null where clause, so the query or update touches every row.
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append(joiner);
			}
			sb.append(columns.get(i)).append(" = ?");
		}
		return sb.toString();
	}

	private static String[] args(String[] values, int n) {
		// The copy trims values to the n paired entries, so the argument count matches the
		// placeholders.
		return n == 0 ? null : Arrays.copyOf(values, n);
	}
}
