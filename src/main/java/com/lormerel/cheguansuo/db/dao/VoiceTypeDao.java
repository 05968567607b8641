/*
 * Stores voice types in the voicestype table of the database behind DBManager, one row per
 * voicetype text with its remarks. A single shared instance, made on the first getVoiceTypeDao
 * call, opens the database and creates the table if it is absent. initVoiceTypeDao upserts every
 * VoiceTypeEnum entry, with rows matched by voicetype. voiceTypes reads every row back. Database
 * errors are printed and swallowed, so reads then return null, a partial list or an empty list.
 */
package com.lormerel.cheguansuo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lormerel.cheguansuo.db.DBManager;
import com.lormerel.cheguansuo.entity.VoiceType;
import com.lormerel.cheguansuo.enums.VoiceTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class VoiceTypeDao {

	private Context context;
	/**
	 * Created on first request and reused afterwards, holding the Context from that first call.
	 */
	private static VoiceTypeDao voiceTypeDao = null;
	/**
	 * String.format fills in tableName. IF NOT EXISTS makes it harmless to run on every
	 * construction.
	 */
	public static final String TABLE = "CREATE table IF NOT EXISTS '%s' ("
			+ "" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "voicetype text,remarks text);"; // 建表语句
	public static final String tableName = "voicestype";
	private DBManager dbManager;

	/**
	 * Opens the database and makes sure the table exists before anything queries it.
	 */
	private VoiceTypeDao(Context context) {
		this.dbManager = DBManager.getInstance(context);
		this.dbManager.open();
		dbManager.executeSql(String.format(TABLE, tableName));
		this.context = context;
	}

	public static VoiceTypeDao getVoiceTypeDao(Context context) {
		if (voiceTypeDao == null) {
			voiceTypeDao = new VoiceTypeDao(context);
		}
		return voiceTypeDao;
	}

	/**
	 * Called by CurLocDao during first-run seeding. Because each entry goes through saveVoiceType,
	 * calling it again rewrites remarks instead of adding duplicate rows.
	 */
	public void initVoiceTypeDao() {
		List<VoiceType> mVoiceTypes = getVoiceTypes();
		for (VoiceType mVoiceType : mVoiceTypes) {
			saveVoiceType(mVoiceType);
		}

	}

	/**
	 * Works as an upsert keyed by voicetype: it inserts when getVoiceType finds no row, otherwise
	 * it overwrites voicetype and remarks on the matching rows.
	 */
	public void saveVoiceType(VoiceType mVoiceType) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("voicetype", mVoiceType.voicetype);
		mContentValues.put("remarks", mVoiceType.remarts);
		try {
			if (getVoiceType(mVoiceType.voicetype) == null) // 没有数据
				dbManager.insert(tableName, null, mContentValues);
			else
				updateInstanse(mVoiceType.voicetype, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns an entry built from the first row whose voicetype equals the argument, or null when
	 * none matches or the query throws.
	 */
	public VoiceType getVoiceType(String voicetype) {
		VoiceType mVoiceType = null;
		String mColumns[] = { "voicetype" };
		String mValues[] = { voicetype };
		try {
			Cursor mCursor = dbManager.find(tableName, mColumns, mValues, null,
					null, null);
			while (mCursor.moveToNext()) {
				mVoiceType = new VoiceType();
				mVoiceType.voicetype = mCursor.getString(mCursor
						.getColumnIndex("voicetype"));
				mVoiceType.remarts = mCursor.getString(mCursor
						.getColumnIndex("remarks"));
				// Only the first matching row is used, even if voicetype is duplicated.
				break;
			}
			mCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mVoiceType;
	}

	public void updateOr(String[] decAll) {
		List<String> lists = new ArrayList<String>();
		String values[] = decAll;
		for (int i = 0; i < values.length; i++) {
			lists.add("dec");
		}
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("isEnable", 1);
		try {
			dbManager.updateOr(tableName, lists, values, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新数据
	public void update(String dec, int isEnable) {
		String mColumns[] = { "dec" };
		String mValues[] = { dec };
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("isEnable", isEnable);
		try {
			dbManager.update(tableName, mColumns, mValues, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新
	public void updateInstanse(String voicetype, ContentValues mContentValues) {
		// Writes the given values to every row whose voicetype matches; saveVoiceType uses this
		// for entries that already exist.
		String mColumns[] = { "voicetype" };
		String mValues[] = { voicetype };
		try {
			dbManager.update(tableName, mColumns, mValues, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 查看
	public List<VoiceType> voiceTypes() {
		// Holds all rows in cursor order. It stays empty if the table is empty or the query fails
		// before any row is read.
		List<VoiceType> mVoiceTypes = new ArrayList<VoiceType>();
		VoiceType mVoiceType = null;
		try {
			Cursor mCursor = dbManager.findAll(tableName, null);
			while (mCursor.moveToNext()) {
				mVoiceType = new VoiceType();
				mVoiceType.voicetype = mCursor.getString(mCursor
						.getColumnIndex("voicetype"));
				mVoiceType.remarts = mCursor.getString(mCursor
						.getColumnIndex("remarks"));
				mVoiceTypes.add(mVoiceType);
			}
			mCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mVoiceTypes;
	}

	// 全部语音类型
	private List<VoiceType> getVoiceTypes() {
		// Builds one default per VoiceTypeEnum constant. The + "" turns the enum's voicetype value
		// into the text stored in the table.
		List<VoiceType> mVoiceTypes = new ArrayList<VoiceType>();
		VoiceTypeEnum[] mVoiceTypeEnums = VoiceTypeEnum.values();
		for (int i = 0; i < mVoiceTypeEnums.length; i++) {
			VoiceType mVoiceType = new VoiceType();
			mVoiceType.voicetype = mVoiceTypeEnums[i].getVoicetype() + "";
			mVoiceType.remarts = mVoiceTypeEnums[i].getRemarts();
			mVoiceTypes.add(mVoiceType);
		}
		return mVoiceTypes;
	}

}
