/*
 * Catalogue of alarm types keyed by a numeric string code, each tied to Android string resource
 * ids for a title and a notification text. The static getName and getContent look a code up by
 * scanning values() in order, and getEnable lists the codes of constants flagged "1". Every
 * constant flagged "0" carries -1 for both resource ids, so a lookup on one gives the same -1 as
 * an unknown code. The setters change the shared constant itself, so a change is seen by every
 * later lookup in the process.
 */
package com.lormerel.cheguansuo.enums;

import com.example.cheguansuo.R;

import java.util.ArrayList;
import java.util.List;

public enum AlarmTypeEnum {

	/**
	 * Arguments run resource id, numeric code, string code, enabled flag, remark, notification id;
	 * the string code always matches the numeric one, e.g. "5" and 5 for DUANDIAN. Codes 42
	 * through 47 are absent, so CHABABAOJING at 48 directly follows 41.
	 */
	SOS(R.string.ty_sos, 1,"1","1","SOS",R.string.ty_sos1),
	FANGDAO(-1, 2,"2","0","\ufffd\ufffd\ufffd\ufffd",-1),
	CHUJIE(-1, 3,"3","0","\ufffd\ufffd\ufffd\ufffd",-1),
	RUJIE(-1, 4,"4","0","\ufffd\ufffd\ufffd",-1),
	DUANDIAN(R.string.ty_duandian, 5,"5","1","\ufffd\u03f5\ufffd",R.string.ty_duandian1),
	GAOSU(R.string.ty_gaosu, 6,"6","1","\ufffd\ufffd\ufffd\ufffd",R.string.ty_gaosu1),
	DISU(-1, 7,"7","0","\ufffd\ufffd\ufffd\ufffd",-1),
	DIDIAN(R.string.ty_didian, 8,"8","1","\ufffd\u0375\ufffd",R.string.ty_didian1),
	ZHENDONG(R.string.ty_zhendong, 9,"9","1","\ufffd\ufffd",R.string.ty_zhendong1),
	YIDONG(R.string.ty_yidong, 10,"10","1","\ufffd\u01b6\ufffd",R.string.ty_yidong1),
	FUWEI(-1, 11,"11","0","\ufffd\ufffd\u03bb",-1),
	RUMANGQU(-1, 12,"12","0","\ufffd\ufffd\u00e4\ufffd\ufffd",-1),
	CHUMANGQU(-1, 13,"13","0","\ufffd\ufffd\u00e4\ufffd\ufffd",-1),
	KAICHEMEN(-1, 14,"14","0","\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",-1),
	GUANCHEMEN(-1, 15,"15","0","\ufffd\u0633\ufffd\ufffd\ufffd",-1),
	ACCKAI(-1, 16,"16","0","Acc\ufffd\ufffd",-1),
	PENGZHUANG(-1, 17,"17","0","\ufffd\ufffd\u05f2",-1),
	FANGUN(-1, 18,"18","0","\ufffd\ufffd\ufffd\ufffd",-1),
	GEO(-1, 19,"19","0","GEO(X)",-1),
	DAISU(-1, 20,"20","0","\ufffd\ufffd\ufffd\ufffd",-1),
	PIJIA(R.string.ty_pijia, 21,"21","1","\u01a3\ufffd\ufffd",R.string.ty_pijia1),
	WANGGUAN(-1, 22,"22","0","\ufffd\ufffd\ufffd\ufffd(X)",-1),
	TUOCHE(-1, 23,"23","0","\ufffd\u03f3\ufffd(X)",-1),
	CHAOTING(-1, 24,"24","0","\ufffd\ufffd\u0363",-1),
	JIUYUAN(-1, 25,"25","0","4s\ufffd\ufffd\u052e",-1),
	OBDGUZHANG(R.string.ty_obdguzhang, 26,"26","1","OBD\ufffd\ufffd\ufffd\ufffd",R.string.ty_obdguzhang1),
	YOULIANGBAOJING(-1, 27,"27","0","\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",-1),
	CHEKUANGYICHANG(-1, 28,"28","0","\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3",-1),
	GAOYA(-1, 29,"29","0","\ufffd\ufffd\u0479",-1),
	OBDYANCHONGGUZHANG(-1, 30,"30","0","OBD\ufffd\ufffd\ufffd\u0639\ufffd\ufffd\ufffd",-1),
	TUOGUANBAOJING(-1, 31,"31","0","\ufffd\u0479\u0731\ufffd\ufffd\ufffd",-1),
	LANYABAOJING(-1, 32,"32","0","\ufffd\ufffd\ufffd\ufffd\u0123\ufffd\u9c68\ufffd\ufffd",-1),
	GPSXINHAOGANYAOBAOJING(-1, 33,"33","0","GPS\ufffd\u017a\u0178\ufffd\ufffd\u0171\ufffd\ufffd\ufffd",-1),
	GSMXINHAOGANYAOBINGJING(-1, 34,"34","0","GSM\ufffd\u017a\u0178\ufffd\ufffd\u0171\ufffd\ufffd\ufffd",-1),
	GUANGDIANBAOJING(-1, 35,"35","0","\ufffd\ufffd\u7c68\ufffd\ufffd",-1),
	YIZHANGBAOJING(-1, 36,"36","0","\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd",-1),
	LIXIANBAOJING(-1, 37,"37","0","\ufffd\ufffd\ufffd\u07f1\ufffd\ufffd\ufffd",-1),
	CHAIXIEBAOJING(-1, 38,"38","0","\ufffd\ufffd\u0436\ufffd\ufffd\ufffd\ufffd",-1),
	TINGCHEBAOJING(-1, 39,"39","0","\u0363\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",-1),
	GANRAOBAOJING(-1, 40,"40","0","\ufffd\ufffd\ufffd\u0171\ufffd\ufffd\ufffd",-1),
	FEIFAQIDONGBAOJING(-1, 41,"41","0","\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",-1),
	CHABABAOJING(-1, 48,"48","0","\ufffd\ufffd\u03b1\ufffd\ufffd\ufffd",-1);

	private int resourse;
	private String dec;
	private int desn_hex;
	private String isEnable;
	private String remarts;
	private int notifyContent;


	/**
	 * Parameter order differs from field order: the second argument lands in desn_hex and the
	 * third in dec.
	 */
	AlarmTypeEnum(int resourse,int desn_hex,String dec,String isEnable,String remarts,int notifyContent) {
		this.resourse = resourse;
		this.dec = dec;
		this.desn_hex = desn_hex;
		this.isEnable = isEnable;
		this.remarts = remarts;
		this.notifyContent = notifyContent;
	}
	public int getResourse() {
		return resourse;
	}

	public void setResourse(int resourse) {
		this.resourse = resourse;
	}

	public String getDec() {
		return dec;
	}

	public void setDec(String dec) {
		this.dec = dec;
	}

	public int getDesn_hex() {
		return desn_hex;
	}

	public void setDesn_hex(int desn_hex) {
		this.desn_hex = desn_hex;
	}

	public String getRemarts() {
		return remarts;
	}

	public void setRemarts(String remarts) {
		this.remarts = remarts;
	}

	public int getNotifyContent() {
		return notifyContent;
	}

	public void setNotifyContent(int notifyContent) {
		this.notifyContent = notifyContent;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * Returns the title resource id of the first constant whose dec equals index. For example,
	 * getName("5") returns R.string.ty_duandian, while "2" (FANGDAO, flagged "0") and "99" both
	 * return -1. A null index matches nothing, because equals is called on the constant's code
	 * rather than on index.
	 */
	public static int getName(String index) {
		for (AlarmTypeEnum c : AlarmTypeEnum.values()) {
			if (c.getDec().equals(index)) {
				return c.resourse;
			}
		}
		return -1;
	}

	/**
	 * Same scan as getName but returns the notification text id, e.g. getContent("21") gives
	 * R.string.ty_pijia1 and getContent("3") gives -1.
	 */
	public static int getContent(String index) {
		for (AlarmTypeEnum c : AlarmTypeEnum.values()) {
			if (c.getDec().equals(index)) {
				return c.notifyContent;
			}
		}
		return -1;
	}
	/**
	 * Collects dec of each constant whose flag is "1", in declaration order. With the constants as
	 * declared this yields "1","5","6","8","9","10","21","26".
	 */
	public static String[] getEnable() {
		List<String> list = new ArrayList<String>();
		for (AlarmTypeEnum c : AlarmTypeEnum.values()) {
			if (c.getIsEnable().equals("1")) {
				list.add(c.dec);
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
