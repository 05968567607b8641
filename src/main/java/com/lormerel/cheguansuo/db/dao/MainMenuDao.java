/*
 * Stores main menu items in the mainMenu table, one row per dec number, each with a position, an
 * isMome flag and an isHidden flag. A single shared instance creates the table when first made.
 * initMainMenu upserts every MainMenuEnum item, with rows matched by dec. getMainMenusUi returns
 * visible rows with isMome 0 and getMainMenusMore returns visible rows with isMome 1. Both drop
 * dec 7 to 11 when the language is "en" and sort by position. update moves an item between the two
 * lists by changing isMome, and updatePosition saves a list's order as positions.
 */
package com.lormerel.cheguansuo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lormerel.cheguansuo.db.DBManager;
import com.lormerel.cheguansuo.entity.MainMenu;
import com.lormerel.cheguansuo.enums.MainMenuEnum;
import com.lormerel.cheguansuo.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainMenuDao {

	private Context context;
	/**
	 * Created on the first getMainMenuDao call and reused afterwards with that first Context.
	 */
	private static MainMenuDao mainMenuDao = null;
	/**
	 * Columns are text, but the readers fetch dec, position, isMome and isHidden with getInt.
	 */
	public static final String TABLE = "CREATE table IF NOT EXISTS '%s' ("
			+ "" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, dec text,"
			+ "position text," + "isMome text," + "isHidden text,"
			+ "remarks text);"; // 建表语句
	public static final String tableName = "mainMenu";
	private DBManager dbManager;

	/**
	 * Opens the database and creates the table if it is absent, before any query uses it.
	 */
	private MainMenuDao(Context context) {
		this.dbManager = DBManager.getInstance(context);
		this.dbManager.open();
		this.dbManager.executeSql(String.format(TABLE, tableName));
		this.context = context;
	}

	public static MainMenuDao getMainMenuDao(Context context) {
		if (mainMenuDao == null) {
			mainMenuDao = new MainMenuDao(context);
		}
		return mainMenuDao;
	}

	// 初始化全部
	public void initMainMenu() {
		// Upserts every enum item, so running it on existing rows resets position, isMome and
		// isHidden to the enum defaults.
		List<MainMenu> mMainMenus = getMainMenus();
		for (MainMenu mMainMenu : mMainMenus) {
			saveMainMenu(mMainMenu);
		}
	}

	// 保存
	public void saveMainMenu(MainMenu mMainMenu) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("dec", mMainMenu.dec);
		mContentValues.put("position", mMainMenu.position);
		mContentValues.put("isMome", mMainMenu.isMome);
		mContentValues.put("isHidden", mMainMenu.isHidden);
		mContentValues.put("remarks", mMainMenu.remarts);
		try {
			// The int dec is turned into text to match the stored value.
			if (getMainMenu(mMainMenu.dec + "") == null) // 没有数据
				dbManager.insert(tableName, null, mContentValues);
			else
				updateInstanse(mMainMenu.dec, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the first row with this dec, or null when none matches or the query fails.
	 */
	public MainMenu getMainMenu(String dec) {
		MainMenu mMainMenu = null;
		String mColumns[] = { "dec" };
		String mValues[] = { dec };
		try {
			Cursor mCursor = dbManager.find(tableName, mColumns, mValues, null,
					null, null);
			while (mCursor.moveToNext()) {
				mMainMenu = new MainMenu();
				mMainMenu.dec = mCursor.getInt(mCursor.getColumnIndex("dec"));
				mMainMenu.position = mCursor.getInt(mCursor
						.getColumnIndex("position"));
				mMainMenu.isMome = mCursor.getInt(mCursor
						.getColumnIndex("isMome"));
				mMainMenu.isHidden = mCursor.getInt(mCursor
						.getColumnIndex("isHidden"));
				mMainMenu.remarts = mCursor.getString(mCursor
						.getColumnIndex("remarks"));
				break;
			}
			mCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mMainMenu;
	}

	// 更新数据
	public void update(int dec, int isMome) {
		String mColumns[] = { "dec" };
		String mValues[] = { dec + "" };
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("isMome", isMome);
		try {
			dbManager.update(tableName, mColumns, mValues, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新
	public void updateInstanse(int dec, ContentValues mContentValues) {
		// Writes the given values to the rows whose dec matches; saveMainMenu uses this for
		// existing items.
		String mColumns[] = { "dec" };
		String mValues[] = { dec + "" };
		try {
			dbManager.update(tableName, mColumns, mValues, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法描述：更新位置
	 * 
	 * @param mMainMenus
	 */
	public void updatePosition(List<MainMenu> mMainMenus) {
		for (MainMenu mainMenu : mMainMenus) {
			String mColumns[] = { "dec" };
			String mValues[] = { mainMenu.dec + "" };
			ContentValues mContentValues = new ContentValues();
			// The stored position is the item's index as found by indexOf, so the list order
			// becomes the saved order. For example, the third item gets position 2.
			mContentValues.put("position", mMainMenus.indexOf(mainMenu));
			try {
				dbManager.update(tableName, mColumns, mValues, mContentValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 查看
	public List<MainMenu> getMainMenusUi() {
		List<MainMenu> mMainMenus = new ArrayList<MainMenu>();
		String mColumns[] = { "isMome", "isHidden" };
		// Both conditions must hold: isMome 0 and isHidden 0.
		String mValues[] = { "0", "0" };
		try {
			Cursor mCursor = dbManager.find(tableName, mColumns, mValues, null,
					null, null);
			while (mCursor.moveToNext()) {
				MainMenu mMainMenu = new MainMenu();
				mMainMenu.dec = mCursor.getInt(mCursor.getColumnIndex("dec"));
				mMainMenu.position = mCursor.getInt(mCursor
						.getColumnIndex("position"));
				mMainMenu.isMome = mCursor.getInt(mCursor
						.getColumnIndex("isMome"));
				mMainMenu.isHidden = mCursor.getInt(mCursor
						.getColumnIndex("isHidden"));
				mMainMenu.remarts = mCursor.getString(mCursor
						.getColumnIndex("remarks"));
				// Under the "en" language, items with dec 7, 8, 9, 10 or 11 are left out of the
				// result.
				if (LanguageUtils.currentLanguage().equals("en")
						&& (mMainMenu.dec == 7 || mMainMenu.dec == 8
                        || mMainMenu.dec == 9 || mMainMenu.dec == 10 || mMainMenu.dec == 11)) {
					continue;
				}
				mMainMenus.add(mMainMenu);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorting happens after filtering, so the positions may have gaps but the order holds.
		sortList(mMainMenus);
		return mMainMenus;
	}

	// 查看
	public List<MainMenu> getMainMenusMore() {
		List<MainMenu> mMainMenus = new ArrayList<MainMenu>();
		String mColumns[] = { "isMome", "isHidden" };
		// Matches rows with isMome 1 that are not hidden.
		String mValues[] = { "1", "0" };
		try {
			Cursor mCursor = dbManager.find(tableName, mColumns, mValues, null,
					null, null);
			while (mCursor.moveToNext()) {
				MainMenu mMainMenu = new MainMenu();
				mMainMenu.dec = mCursor.getInt(mCursor.getColumnIndex("dec"));
				mMainMenu.position = mCursor.getInt(mCursor
						.getColumnIndex("position"));
				mMainMenu.isMome = mCursor.getInt(mCursor
						.getColumnIndex("isMome"));
				mMainMenu.isHidden = mCursor.getInt(mCursor
						.getColumnIndex("isHidden"));
				mMainMenu.remarts = mCursor.getString(mCursor
						.getColumnIndex("remarks"));
				if (LanguageUtils.currentLanguage().equals("en")
						&& (mMainMenu.dec == 7 || mMainMenu.dec == 8
                        || mMainMenu.dec == 9 || mMainMenu.dec == 10 || mMainMenu.dec == 11)) {
					continue;
				}
				
				mMainMenus.add(mMainMenu);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		sortList(mMainMenus);
		return mMainMenus;
	}

	// 全部菜单
	private List<MainMenu> getMainMenus() {
		// Copies each MainMenuEnum constant into a MainMenu, in the enum's declared order.
		List<MainMenu> mMainMenus = new ArrayList<MainMenu>();

		MainMenuEnum[] mainMenuEnums = MainMenuEnum.values();
		for (int i = 0; i < mainMenuEnums.length; i++) {
			MainMenu mMainMenu = new MainMenu();
			mMainMenu.dec = mainMenuEnums[i].getDec();
			mMainMenu.position = mainMenuEnums[i].getPosition();
			mMainMenu.isMome = mainMenuEnums[i].getIsMome();
			mMainMenu.isHidden = mainMenuEnums[i].getIsHidden();
			mMainMenu.remarts = mainMenuEnums[i].getRemarts();
			mMainMenus.add(mMainMenu);
		}
		return mMainMenus;
	}

	/**
	 * Sorts in place by ascending position. Collections.sort is stable, so items with equal
	 * positions keep the order the cursor gave them.
	 */
	private void sortList(List mList) {
		Collections.sort(mList, new Comparator<MainMenu>() {
			@Override
			public int compare(MainMenu lhs, MainMenu rhs) {
				return lhs.position - rhs.position;
			}
		});
	}
}
