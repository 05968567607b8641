/*
 * Keeps alarm types in the alarmstype table of the database behind DBManager, one row per type,
 * with rows matched by their dec text. A single shared instance creates the table when it is first
 * made. initAlarmType seeds the table from AlarmTypeEnum on first run, together with the voice
 * type and main menu tables. On later runs it only re-enables the settable types, and only when
 * their list differs from the one stored in XNGlobal. The other methods read a type by dec, list
 * the settable or enabled settable types, and change isEnable or voicetype on matching rows.
 * Database errors are printed and swallowed, so callers get null, an empty list or no change.
 */
package com.lormerel.cheguansuo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lormerel.cheguansuo.db.DBManager;
import com.lormerel.cheguansuo.entity.AlarmType;
import com.lormerel.cheguansuo.enums.AlarmTypeEnum;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：报警类型
 */
public class CurLocDao {

	/**
	 * Used for the XNGlobal flags and to reach the other DAOs during seeding.
	 */
	private Context context;
	/**
	 * Created on the first getCurLocDao call and reused afterwards, so it keeps the Context from
	 * that first call.
	 */
	private static CurLocDao curLocDao = null;
	/**
	 * String.format fills in tableName. IF NOT EXISTS lets this run on every construction without
	 * failing. All columns are text, so flags come back as strings such as "0" or "1".
	 */
	public static final String TABLE = "CREATE table IF NOT EXISTS '%s' ("
			+ "" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "desn_hex text,"
			+ "dec text," + "isEnable text,voicetype text," + "remarks text);"; // 建表语句
	public static final String tableName = "alarmstype";
	private DBManager dbManager;

	/**
	 * Opens the database and makes sure the table exists before any query runs against it.
	 */
	private CurLocDao(Context context) {
		this.dbManager = DBManager.getInstance(context);
		this.dbManager.open();
		this.dbManager.executeSql(String.format(TABLE, tableName));
		this.context = context;
	}

	/**
	 * Every later call returns the same object and ignores the Context it is given.
	 */
	public static CurLocDao getCurLocDao(Context context) {
		if (curLocDao == null) {
			curLocDao = new CurLocDao(context);
		}
		return curLocDao;
	}

	// 初始化所有类型
	public void initAlarmType() {
		// The default list is built every time but is only used in the first-run branch.
		List<AlarmType> mAlarmTypes = getAlarmTypes();
		// Once the init flag is set, later calls skip seeding and only check whether the settable
		// list changed.
		if (XNGlobal.getIsInitDb(context)) {// 首次加载数据进入数据库，有了之后是不必再初始化的
			updateOr();
		} else {
			// The flag and the current settable list are stored before seeding, so the next
			// updateOr finds them equal and writes nothing until AlarmTypeEnum.getEnable() returns
			// a different list.
			XNGlobal.setInitDb(context, true);
			XNGlobal.setInitAlarm(context, Arrays.toString(AlarmTypeEnum.getEnable()));
			// voicetypes
			VoiceTypeDao voiceTypeDao = VoiceTypeDao.getVoiceTypeDao(context);
			voiceTypeDao.initVoiceTypeDao();
			// mainmenus
			MainMenuDao mainMenuDao = MainMenuDao.getMainMenuDao(context);
			mainMenuDao.initMainMenu();

			// Each default is upserted by dec, so running the seed again overwrites rows instead
			// of duplicating them.
			for (AlarmType mAlarmType : mAlarmTypes) {
				saveCurLoc(mAlarmType);
			}
		}

	}

	// 保存报警类型
	public void saveCurLoc(AlarmType mAlarmType) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("desn_hex", mAlarmType.desn_hex);
		mContentValues.put("dec", mAlarmType.dec);
		mContentValues.put("isEnable", mAlarmType.isEnable);
		mContentValues.put("voicetype", mAlarmType.voicetype);
		// The entity field remarts is written to the remarks column.
		mContentValues.put("remarks", mAlarmType.remarts);
		try {
			// Works as an upsert: if no row has this dec it inserts one, otherwise it overwrites
			// all five columns on the matching rows.
			if (getAlarmType(mAlarmType.dec) == null) // 没有数据
				dbManager.insert(tableName, null, mContentValues);
			else
				updateInstance(mAlarmType.dec, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null if dec is unknown, if the type is disabled ("0") or if its voicetype is "1".
	 * Any enabled type still sets the existed-alarm flag first. Example: isEnable "1" with
	 * voicetype "1" sets the flag and returns null.
	 */
	public AlarmType isNotify(String dec) {
		AlarmType mAlarmType = getAlarmType(dec);
		if (mAlarmType == null)
			return null;
		if (!mAlarmType.isEnable.equals("0")) {
			XNGlobal.setIsExistedAlerm(context, true);
		}
		if (mAlarmType.isEnable.equals("0") || mAlarmType.voicetype.equals("1"))
			return null;
		return mAlarmType;
	}

	// 查看当前类型
	public AlarmType getAlarmType(String dec) {
		// Stays null when no row matches or the query throws, so callers treat null as "not
		// stored".
		AlarmType mAlarmType = null;
		String mColumns[] = { "dec" };
		String mValues[] = { dec };
		try {
			Cursor mCursor = dbManager.find(tableName, mColumns, mValues, null,
					null, null);
			while (mCursor.moveToNext()) {
				mAlarmType = new AlarmType();
				mAlarmType.desn_hex = mCursor.getString(mCursor
						.getColumnIndex("desn_hex"));
				mAlarmType.dec = mCursor
						.getString(mCursor.getColumnIndex("dec"));
				mAlarmType.isEnable = mCursor.getString(mCursor
						.getColumnIndex("isEnable"));
				mAlarmType.voicetype = mCursor.getString(mCursor
						.getColumnIndex("voicetype"));
				mAlarmType.remarts = mCursor.getString(mCursor
						.getColumnIndex("remarks"));
				// Only the first matching row is read, even if dec is duplicated.
				break;
			}
			mCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAlarmType;
	}

	public void updateOr() {
		String[] decAll = AlarmTypeEnum.getEnable(); // 查询设置界面可以设置的报警类型
		String isInitAlarm = XNGlobal.getInitAlarm(context);
		// Compares the string forms of the lists. For example, a stored "[A, B]" against a current
		// "[A, B, C]" triggers the update and stores the new string.
		if(!isInitAlarm.equals(Arrays.toString(decAll))){
			XNGlobal.setInitAlarm(context, Arrays.toString(decAll));
			List<String> lists = new ArrayList<String>();
			String values[] = decAll;
			// Pairs the dec column with each settable value, one entry per value, as
			// DBManager.updateOr expects.
			for (int i = 0; i < values.length; i++) {
				lists.add("dec");
			}
			ContentValues mContentValues = new ContentValues();
			// Sets isEnable to 1 on every settable row, so a changed list turns all of them back
			// on, including ones the user had switched off.
			mContentValues.put("isEnable", 1);
			try {
				dbManager.updateOr(tableName, lists, values, mContentValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}

	// 更新数据
	public void update(String dec, int isEnable) {
		// Sets isEnable only on rows whose dec equals the argument.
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

	// 更新数据
	public void updateAllEnable(int isEnable) {
		String mColumns[] = { "dec" };
		// Passes one column name with no values; which rows change depends on how DBManager.update
		// pairs the two arrays.
		String mValues[] = {};
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("isEnable", isEnable);
		try {
			dbManager.update(tableName, mColumns, mValues, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新
	public void updateInstance(String dec, ContentValues mContentValues) {
		// Writes the given values to the rows matching dec; saveCurLoc calls this for types that
		// already exist.
		String mColumns[] = { "dec" };
		String mValues[] = { dec };
		try {
			dbManager.update(tableName, mColumns, mValues, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置语音内容类型
	public void setVoice(String dec, String voicetype) {
		// Changes only the voicetype column. isNotify later treats "1" as "don't notify".
		String mColumns[] = { "dec" };
		String mValues[] = { dec };
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("voicetype", voicetype);
		try {
			dbManager.update(tableName, mColumns, mValues, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 查看可以设置的报警信息
	public List<AlarmType> alarmTypes() {
		List<AlarmType> mAlarmTypes = new ArrayList<AlarmType>();
		AlarmType mAlarmType = null;
		List<String> lists = new ArrayList<String>();
		// Selects rows whose dec is one of the settable values. The cursor's order is kept and no
		// sorting is applied.
		String values[] = AlarmTypeEnum.getEnable();
		for (int i = 0; i < values.length; i++) {
			lists.add("dec");
		}
		try {
			Cursor mCursor = dbManager.findOr(tableName, lists, values, null,
					null, null);
			while (mCursor.moveToNext()) {
				mAlarmType = new AlarmType();
				mAlarmType.desn_hex = mCursor.getString(mCursor
						.getColumnIndex("desn_hex"));
				mAlarmType.dec = mCursor
						.getString(mCursor.getColumnIndex("dec"));
				mAlarmType.isEnable = mCursor.getString(mCursor
						.getColumnIndex("isEnable"));
				mAlarmType.voicetype = mCursor.getString(mCursor
						.getColumnIndex("voicetype"));
				mAlarmType.remarts = mCursor.getString(mCursor
						.getColumnIndex("remarks"));
				mAlarmTypes.add(mAlarmType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAlarmTypes;
	}

	/**
	 * 功能描述：获取可以设置且已打开的报警类型
	 */
	public List<AlarmType> alarmTypesEnable() {
		List<AlarmType> mAlarmTypes = new ArrayList<AlarmType>();

		String values[] = AlarmTypeEnum.getEnable();
		StringBuffer str = new StringBuffer();
		// Builds raw SQL. For values {"3","5"} the text becomes: select * from alarmstype where (
		// dec  = 3 or  dec  = 5) and isEnable=1, with the values left unquoted.
		str.append("select * from " + tableName + " where ");
		str.append("(");
		// If getEnable() returns no values, the text becomes "where () and isEnable=1", and the
		// method ends with an empty list.
		for (int i = 0; i < values.length; i++) {
			str.append(" dec ");
			str.append(" = " + values[i]);
			if (i != values.length - 1) {
				str.append(" or ");
			}
		}
		str.append(")");
		str.append(" and isEnable" +"=1");//对于输入输出关闭的是不报警的
		try {
			Cursor mCursor = dbManager.findSql(str.toString());
			while (mCursor.moveToNext()) {
				AlarmType mAlarmType = new AlarmType();
				mAlarmType.desn_hex = mCursor.getString(mCursor
						.getColumnIndex("desn_hex"));
				mAlarmType.dec = mCursor
						.getString(mCursor.getColumnIndex("dec"));
				mAlarmType.isEnable = mCursor.getString(mCursor
						.getColumnIndex("isEnable"));
				mAlarmType.voicetype = mCursor.getString(mCursor
						.getColumnIndex("voicetype"));
				mAlarmType.remarts = mCursor.getString(mCursor
						.getColumnIndex("remarks"));
				mAlarmTypes.add(mAlarmType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAlarmTypes;
	}

	// 全部报警设置
	private List<AlarmType> getAlarmTypes() {
		// Builds default rows from every AlarmTypeEnum constant. Each gets voicetype "0", and
		// desn_hex is turned into text with + "".
		List<AlarmType> mAlarmTypes = new ArrayList<AlarmType>();
		AlarmTypeEnum[] mAlarmTypeEnums = AlarmTypeEnum.values();
		for (int i = 0; i < mAlarmTypeEnums.length; i++) {
			AlarmType mAlarmType = new AlarmType();
			mAlarmType.desn_hex = mAlarmTypeEnums[i].getDesn_hex() + "";
			mAlarmType.dec = mAlarmTypeEnums[i].getDec();
			// dec 为 1 的类型默认关闭
			if(mAlarmType.dec .equals("1")){
				mAlarmType.isEnable =  "0";
			}else{
				mAlarmType.isEnable = mAlarmTypeEnums[i].getIsEnable();
			}
			
			mAlarmType.voicetype = "0";
			mAlarmType.remarts = mAlarmTypeEnums[i].getRemarts();
			mAlarmTypes.add(mAlarmType);
		}
		return mAlarmTypes;
	}

}
