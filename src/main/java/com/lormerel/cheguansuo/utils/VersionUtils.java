/*
 * Stores the server's version record as JSON under one key in a private preferences file and reads
 * it back, so the last answer survives restarts.
 */
package com.lormerel.cheguansuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lormerel.cheguansuo.entity.IsLastAppVersion;

public class VersionUtils {

	/** 保存服务器返回的版本信息 */
	public static void saveVersion(Context context, IsLastAppVersion version) {
		SharedPreferences.Editor editor = context.getSharedPreferences("IsLastAppVersion",
				Context.MODE_PRIVATE).edit();
		editor.putString("IsLastAppVersion", new Gson().toJson(version));
		// commit writes synchronously, blocking the caller until the file is written.
		editor.commit();
	}

	/** 读取保存的版本信息，没有保存时返回空的记录（不会返回 null） */
	public static IsLastAppVersion getIsLastAppVersion(Context context) {
		String json = context.getSharedPreferences("IsLastAppVersion", Context.MODE_PRIVATE)
				.getString("IsLastAppVersion", null);
		// Stored JSON that is the literal null makes Gson return null, and that case is also
		// replaced by an empty record.
		IsLastAppVersion version = json == null ? null : new Gson().fromJson(json, IsLastAppVersion.class);
		return version == null ? new IsLastAppVersion() : version;
	}
}
