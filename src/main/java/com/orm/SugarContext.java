package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.orm.interfaces.IOnUpdate;

import java.util.HashSet;
import java.util.Set;

/**
 * ORM 上下文：持有应用 Context 和数据库（sugar.db）。记录类的表在第一次使用时建立
 * （CREATE TABLE IF NOT EXISTS），IOnUpdate.onCreate 在新库建立时调用，onUpgrade 转给 doUpgrade。
 */
public class SugarContext {
	private static final String DB_NAME = "sugar.db";
	private static final int DB_VERSION = 1;
	private static SugarContext instance;

	private final SQLiteOpenHelper helper;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private SugarContext(final Context context, final IOnUpdate onUpdate) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				onUpdate.onCreate(context, db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				onUpdate.doUpgrade(context, db, oldVersion, newVersion);
			}
		};
	}

	/**
	 * @param debug 未使用
	 */
	public static void init(Context context, boolean debug, IOnUpdate onUpdate) {
		instance = new SugarContext(context, onUpdate);
		// 立即打开，使新库的 onCreate 在启动时执行
		instance.helper.getWritableDatabase();
	}

	public static void terminate() {
		if (instance != null) {
			instance.helper.close();
			instance = null;
		}
	}

	static SugarContext getSugarContext() {
		return instance;
	}

	/** 返回数据库，type 的表不存在时先建表 */
	SQLiteDatabase getDb(Class<? extends SugarRecord> type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (tables.add(type)) {
			db.execSQL(SugarRecord.createTableSql(type));
		}
		return db;
	}
}
