/*
 * Lists car-data items, each with an icon, a label resource, a numeric index dec, an enabled flag
 * and a mutable display value that starts as "--". getVal reads a value back by index. Writes go
 * through setValue on the shared constant, so a value set once is seen by every later reader in
 * the process.
 */
package com.lormerel.cheguansuo.enums;

import com.example.cheguansuo.R;

public enum MaintenanceTypeEnum {

	STATETIME(R.drawable.icon_info1, R.string.car_data_time, 0, 1, "--", "车况获取时间:"),
	OBSTIME(R.drawable.icon_info1, R.string.car_obs_time, 1, 1, "--", "故障时间:"),
	FRACTION(R.drawable.icon_info1, R.string.car_fraction, 2, 1, "--", "健康分数:"),
	P13(R.drawable.cs_sjhy, R.string.car_cost_oil_num, 3, 1, "--", "瞬间耗油:"),
	P47(R.drawable.cs_sjhy, R.string.ck_youhao, 4, 1, "--", "剩余油量"),
	P12(R.drawable.cs_qgdhtqj, R.string.car_agel, 5, 1, "--", "气缸点火提前角:"),
	P2(R.drawable.cs_fdjzs, R.string.is_zhuansu, 6, 1, "--", "发动机转速:"),
	P3(R.drawable.cs_lqywd, R.string.car_tem, 7, 1, "--", "冷却液温度:"),
	P18(R.drawable.cs_xdcdy, R.string.car_dianYa, 8, 1, "--", "蓄电池电压:"),
	P11(R.drawable.cs_qjmjdz, R.string.car_jie_qi_location, 9, 1, "--",
			"节气门绝对位置:"),

	P9(R.drawable.icon_info1, R.string.car_km, 10, 1, "--", "里程"),
	/**
	 * P1 is the only item flagged 0 and has neither icon nor label, both -1.
	 */
	P1(-1, -1, 11, 0, "--", "速度");

	private int ic;
	private int resourse;
	private int dec;
	private int isEnable;
	private String value;// 值
	private String remarts;

	MaintenanceTypeEnum(int ic, int resourse, int dec, int isEnable,
			String value, String remarts) {
		this.ic = ic;
		this.resourse = resourse;
		this.dec = dec;
		this.isEnable = isEnable;
		this.value = value;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns value for the constant whose dec equals index, e.g. "--" for index 2 until something
	 * calls FRACTION.setValue. An index outside 0 to 11 returns "0", not "--".
	 */
	public static String getVal(int index) {
		for (MaintenanceTypeEnum c : MaintenanceTypeEnum.values()) {
			if (c.getDec() == index) {
				return c.value;
			}
		}
		return "0";
	}

}
