package com.orm.interfaces;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级接口
 *
 */
public interface IOnUpdate {
	
	
	/**
	 * When database is created for the first time. This is called after the creation of
	 * all tables.
	 *
	 * @param context   The application context, to make queries.
	 * @param db 数据库
	 */
	void onCreate(Context context, SQLiteDatabase db);
	
	/**
	 * When database is upgraded to a newer version. you might want to create some
	 * default objects or update the existing tables.
	 *
	 * @param context    The application context, to make queries.
	 * @param db         数据库
	 * @param oldVersion 旧版本
	 * @param newVersion 最新版本
	 */
	void doUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion);
}
