/*
 * Context helpers: showing a toast, reading a string resource, turning a heading in degrees into a
 * direction label, and parsing a date string into epoch milliseconds. The direction lookup reads
 * every label through getString, so its results follow the current locale.
 */
package com.lormerel.cheguansuo.utils;

import android.content.Context;
import android.widget.Toast;

import com.example.cheguansuo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Title:上下文工具类<br>
 */
public class ConsUtils {
	/**
	 * duration goes straight to Toast.makeText, so pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void showToast(Context context, int duration,String text){
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
	public static String getString(Context context,int id){
		return context.getResources().getString(id);
	}

	/***
	 * 根据方向角判断方向类型
	 *
	 * @param fx
	 * @param dusu
	 * @return
	 */
	public static String computeFangXiang(Context context,double fx, double dusu) {
		String string = "";
		// A negative fx or a heading of exactly 0 skips the table and gives the first label.
		if (fx < 0.00 || dusu == 0.00) {
			string = getString(context,R.string.fx_zhengbeixiang);
		} else {

			// Label i belongs to the range qujian1[i]..qujian2[i], so all three arrays must keep
			// the same length and order.
			String[] hangxiang = {getString(context,R.string.fx_zhengbeixiang), getString(context,R.string.fx_zhengbei), getString(context,R.string.fx_dongbeixiangpianbei),
					getString(context,R.string.fx_dongbeixiang), getString(context,R.string.fx_dongbeixiangpiandong), getString(context,R.string.fx_zhengdongxiang), getString(context,R.string.fx_dongxiang),
					getString(context,R.string.fx_dongnanxiangpiandong), getString(context,R.string.fx_dongnanxiang), getString(context,R.string.fx_dongnanxiangpiannan), getString(context,R.string.fx_zhengnanxiang), getString(context,R.string.fx_nanxiang),
					getString(context,R.string.fx_xinanxiangpiannan), getString(context,R.string.fx_xinanxiang), getString(context,R.string.fx_xinanxiangpianxi), getString(context,R.string.fx_zhengxixiang), getString(context,R.string.fx_xixiang),
					getString(context,R.string.fx_xibeixiangpianxi), getString(context,R.string.fx_xibeixiang), getString(context,R.string.fx_xibeixiangpianbei)};

			int[] qujian1 = {5, 10, 10, 30, 60, 85, 80, 100, 120, 150, 175,
					170, 190, 210, 240, 265, 260, 280, 300, 330};

			int[] qujian2 = {355, 350, 30, 60, 80, 95, 100, 120, 150, 170, 185,
					190, 210, 240, 260, 275, 280, 300, 330, 350};

			// Ranges overlap and the first match wins: dusu 45 fails i=0 to 2, then 30<=45<=60
			// picks hangxiang[3]; dusu 7 is caught at i=1 because 7<=10.
			for (int i = 0; i < qujian1.length; i++) {

				// the first two ranges wrap around north (0/360 degrees)
				if (i == 0 || i == 1) {
					if (qujian2[i] <= dusu || dusu <= qujian1[i]) {
						string = hangxiang[i];
						break;
					}
				} else {
					if (qujian1[i] <= dusu && dusu <= qujian2[i]) {
						string = hangxiang[i];
						break;
					}

				}
				// Runs only after a miss, so if no range matches, the heading itself is returned
				// as text.
				string = "" + dusu;
			}

		}
		return string;
	}
	/**
	 * 把一个日期字符串转换为毫秒
	 * @param pattern 日期格式
	 * @param strTime 需要转换的时间，必须与 pattern 的日期格式一致，不然会出错
	 * @return 转换成功的毫秒值
	 */
	public static long getDateMill(String pattern,String strTime) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		long millionSeconds = 0;
		try {
			millionSeconds = sdf.parse(strTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// An unparsable string is printed and yields 0, the epoch.
		return millionSeconds;
	}

}
