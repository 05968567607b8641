/*
 * Gives IOnUpdate an empty onCreate, so subclasses implement only doUpgrade.
 */
package com.orm.interfaces;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Null对象的更新
 *
 */
public abstract class NullOnUpdate implements IOnUpdate {
	
	@Override
	public void onCreate(Context context, SQLiteDatabase db) {
		
	}

	
}
