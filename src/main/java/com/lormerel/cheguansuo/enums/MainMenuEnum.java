/*
 * Describes the home-screen menu entries and opens the screen for a chosen one. Each constant
 * pairs a drawable and a string resource with a numeric code dec, and getName turns a code back
 * into that icon and label. gotoUi dispatches on the code held by a MainMenu object: codes 1 to 12
 * start an activity, and 13 asks for confirmation before logging out. The location and history
 * codes pick their activity from the global XNGlobal.lanType and launch nothing when
 * XNGlobal.isExNew reports true.
 */
package com.lormerel.cheguansuo.enums;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.MainMenu;
import com.lormerel.cheguansuo.ui.AlarmCenterAct;
import com.lormerel.cheguansuo.ui.BreakRulesQueryAct;
import com.lormerel.cheguansuo.ui.CarLocation;
import com.lormerel.cheguansuo.ui.GGoogleHistoryTraceAct;
import com.lormerel.cheguansuo.ui.GetServiceProvider;
import com.lormerel.cheguansuo.ui.GoogleCarLocation;
import com.lormerel.cheguansuo.ui.HelpAct;
import com.lormerel.cheguansuo.ui.HistoryTraceAct;
import com.lormerel.cheguansuo.ui.LoginActivity1;
import com.lormerel.cheguansuo.ui.MsgCenterAct;
import com.lormerel.cheguansuo.ui.NearbyMsgAct;
import com.lormerel.cheguansuo.ui.OneKeyTest;
import com.lormerel.cheguansuo.ui.OrderManagerAct;
import com.lormerel.cheguansuo.ui.RouteManagerActivity;
import com.lormerel.cheguansuo.ui.SetDefenceAct;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.HashMap;

public enum MainMenuEnum {
	/**
	 * Arguments run icon, label, code, position, isMome, isHidden, remark; code and position are
	 * equal for every entry, isMome is 0 throughout, and only LOGOUT sets isHidden to 1.
	 */
	CHELIANGWEIZHI(R.drawable.car_locatin, R.string.home_cheliangweizhi, 1, 1,
			0, 0, "车辆位置"),
	LISHIGUIJI(R.drawable.trace, R.string.home_lishiguiji, 2, 2, 0, 0, "历史轨迹"),
	XINGCHENGGUANLI(R.drawable.xing_cheng_manager,
			R.string.home_xingchengguanli, 3, 3, 0, 0, "行程管理"),
	SHEFANGKONGZHI(R.drawable.she_fang, R.string.home_shefangkongzhi, 4, 4, 0,
			0, "设防控制"),
	BOAJINGZHONGXIN(R.drawable.bao_jing_zhong_xin,
			R.string.home_baojingliebiao, 5, 5, 0, 0, "报警中心"),
	YIJIANJIANCE(R.drawable.yi_jian_jianche, R.string.home_yijianjiance, 6, 6,
			0, 0, "一键检测"), YUYUEGUANLI(R.drawable.yu_y,
			R.string.home_yuyueguanli, 7, 7, 0, 0, "预约管理"), JUIYUAN(
			R.drawable.help, R.string.home_jiuyuan, 8, 8, 0, 0, "救援"),

	ZHOUBIANFUWUDAOHANG(R.drawable.ser, R.string.home_zhoubianfuwudaohang, 9, 9,
			0, 0, "周边服务导航"), WEIZHANGCHAXUN(R.drawable.wei_zhang,
			R.string.home_weizhangchaxun, 10, 10, 0, 0, "违章查询"), ZHOUBIANXINXI(
			R.drawable.zhou_bian, R.string.home_zhoubianxinxi, 11, 11, 0, 0,
			"周边信息"), XINXIZHONGXI(R.drawable.msg_centre,
			R.string.home_xinxizhongxin, 12, 12, 0, 0, "信息中心"),
			LOGOUT(R.drawable.back_item, R.string.main_tuichudenglu, 13, 13, 0, 1, "退出登录");

	private int ic;
	private int resString;
	private int dec;
	private int isMome;
	private String remarts;
	private int position;
	private int isHidden;

	/**
	 * Position comes before isMome in the parameter list, the reverse of the field order.
	 */
	MainMenuEnum(int ic, int resString, int dec, int position, int isMome,
			int isHidden, String remarts) {
		this.ic = ic;
		this.resString = resString;
		this.dec = dec;
		this.isMome = isMome;
		this.remarts = remarts;
		this.position = position;
		this.isHidden = isHidden;
	}

	public int getIc() {
		return ic;
	}

	public void setIc(int ic) {
		this.ic = ic;
	}

	public int getResString() {
		return resString;
	}

	public void setResString(int resString) {
		this.resString = resString;
	}

	public int getDec() {
		return dec;
	}

	public void setDec(int dec) {
		this.dec = dec;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getIsMome() {
		return isMome;
	}

	public void setIsMome(int isMome) {
		this.isMome = isMome;
	}

	public String getRemarts() {
		return remarts;
	}

	public void setRemarts(String remarts) {
		this.remarts = remarts;
	}

	public int getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(int isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * Returns a map whose key 1 holds the icon id and key 2 the label id of the constant whose dec
	 * equals index. Both keys default to -1, so getName(14) yields {1=-1, 2=-1}. The loop does not
	 * stop at a match, but the codes are distinct, so at most one constant writes.
	 */
	public static HashMap<Integer, Integer> getName(int index) {
		HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
		hashMap.put(1, -1);
		hashMap.put(2, -1);
		for (MainMenuEnum c : MainMenuEnum.values()) {
			if (c.getDec() == index) {
				hashMap.put(1, c.ic);
				hashMap.put(2, c.resString);
			}
		}

		return hashMap;
	}

	/**
	 * Dispatch reads mainMenu.dec from the MainMenu object, not from a MainMenuEnum constant, and
	 * a code outside 1 to 13 does nothing. For code 13 the context must be an Activity, because
	 * the confirm handler casts it when finishing the screen.
	 */
	public static void gotoUi(final Context context, MainMenu mainMenu) {
		if (mainMenu.dec == 1) {
			Intent intent;
			// A lanType of 1 selects the Google map screen; any other value selects CarLocation.
			if (XNGlobal.lanType == 1) {
				intent = new Intent(context, GoogleCarLocation.class);
			} else {
				intent = new Intent(context, CarLocation.class);
			}
			// The activity starts only when isExNew returns false; otherwise this branch does
			// nothing.
			if (!XNGlobal.isExNew(context)) {

				context.startActivity(intent);
			}
		} else if (mainMenu.dec == 2) {
			Intent intent;
			if (XNGlobal.lanType == 1) {
				// Same lanType choice as code 1, here between the two history-trace screens.
				intent = new Intent(context, GGoogleHistoryTraceAct.class);
			} else {
				intent = new Intent(context, HistoryTraceAct.class);
			}
			if (!XNGlobal.isExNew(context)) {
				context.startActivity(intent);
			}

		} else if (mainMenu.dec == 3) {
			Intent intent = new Intent(context, RouteManagerActivity.class);// 行程管理
			context.startActivity(intent);
		} else if (mainMenu.dec == 4) {
			Intent intent = new Intent(context, SetDefenceAct.class);// 设防控制
			context.startActivity(intent);
		} else if (mainMenu.dec == 5) {
			Intent intent = new Intent(context, AlarmCenterAct.class);// 报警中心
			context.startActivity(intent);
		} else if (mainMenu.dec == 6) {
			Intent intent = new Intent(context, OneKeyTest.class);// 一键检测
			context.startActivity(intent);
		} else if (mainMenu.dec == 7) {
			Intent intent = new Intent(context, OrderManagerAct.class);// 订单管理
			context.startActivity(intent);
		} else if (mainMenu.dec == 8) {
			Intent intent = new Intent(context, HelpAct.class);// 救援
			context.startActivity(intent);
		} else if (mainMenu.dec == 9) {

			Intent intent = new Intent(context, GetServiceProvider.class);// 周边服务
			context.startActivity(intent);
		} else if (mainMenu.dec == 10) {

			Intent intent = new Intent(context, BreakRulesQueryAct.class);// 违章查询
			context.startActivity(intent);
		} else if (mainMenu.dec == 11) {

			context.startActivity(new Intent(context, NearbyMsgAct.class));
		} else if (mainMenu.dec == 12) {

			Intent intent = new Intent(context, MsgCenterAct.class);// 信息中心
			context.startActivity(intent);
		} else if (mainMenu.dec == 13) {
			// Logout is not immediate: the user must confirm in this dialog first.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.xn_tishi));
			builder.setMessage(context.getResources().getString(
					R.string.main_tuichudenglu));
			builder.setPositiveButton(
					context.getResources().getString(R.string.home_queding),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// CLEAR_TOP brings an existing LoginActivity1 in the task forward and
							// closes the activities above it.
							Intent intent = new Intent(context,
									LoginActivity1.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("isChanged", true);
							// The login flag, the current car and the logout marker are all
							// cleared before the login screen is started. The calling activity is
							// finished last, through DemoApplication.
							XNGlobal.getXNGlobal().setisLogined(false);
							XNGlobal.getXNGlobal().setCar(null);
                            XNGlobal.setLogout(context,true);
							context.startActivity(intent);
							DemoApplication.getInstance().FinishActivity(
									(Activity) context);
						}
					});
			// Cancel has an empty handler, so the dialog just closes and the user stays logged in.
			builder.setNegativeButton(
					context.getResources().getString(R.string.home_quxiao),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create();
			builder.show();
		}
	}
}
