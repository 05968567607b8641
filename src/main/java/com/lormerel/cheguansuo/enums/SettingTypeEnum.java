/*
 * Settings-menu entries, each pairing a drawable and a label resource with a numeric code dec and
 * an enabled flag; only QIEHUANYONGHU and YIJIANFENXIANG carry 0. The enum offers accessors but no
 * lookup by code, and its setters alter the shared constants for the whole process.
 */
package com.lormerel.cheguansuo.enums;

import com.example.cheguansuo.R;

public enum SettingTypeEnum {
	
	JIBENXINXI(R.drawable.btn_sel_user, R.string.main_jibenxinxi, 0, 1, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2"),
	XIUGAIMIMA(R.drawable.setting2, R.string.main_xiugaimima, 1, 1, "\ufffd\u07b8\ufffd\ufffd\ufffd\ufffd\ufffd"),
	QIEHUANYONGHU(R.drawable.setting6,R.string.main_qiehuanyonghu, 2, 0, "\ufffd\u043b\ufffd\ufffd\u00fb\ufffd"),
	BAOJINGXINXIZHEZHI(R.drawable.setting3,R.string.gonnengshezhi, 3, 1, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd"),
	YIJIANFENXIANG(R.drawable.setting4,R.string.main_yijianfenx, 4, 0, "\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
	TISHIYINSHEZHI(R.drawable.setting5,R.string.main_tishiy, 5, 1, "\ufffd\ufffd\u02be\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
	/**
	 * NOTIFICATION has code 9 yet is declared before codes 6 to 8, so values() order differs from
	 * code order. It also shares its drawable with TISHIYINSHEZHI.
	 */
	NOTIFICATION(R.drawable.setting5,R.string.main_tongzhishezhi, 9, 1, "\ufffd\u02f3\ufffd\ufffd\ufffd\u00bc"),
	YAOYIYAO(R.drawable.on,R.string.str_yaoyiyao, 6, 1, "\u04a1\u04bb\u04a1"),
	GUANYUWOMEN(R.drawable.about,R.string.about, 7,1, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
	TUICHUDENGLU(R.drawable.setting7,R.string.main_tuichudenglu, 8,1, "\ufffd\u02f3\ufffd\ufffd\ufffd\u00bc");

	private int ic;
	private int resourse;
	private int dec;
	private int isEnable;
	private String remarts;
	/**
	 * Parameters run icon, label, code, enabled flag, remark, matching the field order.
	 */
	SettingTypeEnum(int ic, int resourse, int dec, int isEnable, String remarts) {
		this.ic = ic;
		this.resourse = resourse;
		this.dec = dec;
		this.isEnable = isEnable;
		this.remarts = remarts;
	}

	public int getIc() {
		return ic;
	}

	public void setIc(int ic) {
		this.ic = ic;
	}

	public int getResourse() {
		return resourse;
	}

	public void setResourse(int resourse) {
		this.resourse = resourse;
	}

	public int getDec() {
		return dec;
	}

	public void setDec(int dec) {
		this.dec = dec;
	}

	public int getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(int isEnable) {
		this.isEnable = isEnable;
	}

	public String getRemarts() {
		return remarts;
	}

	public void setRemarts(String remarts) {
		this.remarts = remarts;
	}
}
