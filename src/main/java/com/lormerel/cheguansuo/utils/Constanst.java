/*
 * Holds app-wide settings and message codes in static fields: the service base URL, login type,
 * screen size and version-check addresses. URL and the screen fields are written at run time by
 * other code, so readers see whatever was stored last.
 */
package com.lormerel.cheguansuo.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class Constanst {
    /**
     * Replaced at run time by setURL and by the re-login flow, so read it when it is used rather
     * than caching it.
     */
    public static String URL = "http://203.0.113.10:8088/";
    public static String WEBURL = "http://www.tracking-platform.example/";
    public static String LoginType = "ENTERPRISE";

   public static String SerName = "YongYi";


    public static void setURL(String URL) {
        Constanst.URL = URL;
    }

    /**
     * Both stay 0 until initConstant runs with an Activity.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static void initConstant(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static final int CONNECT = -1, FAIL = 0, SECCUSS = 1000, SECCUSSCIRCLE = 2, getNianshen = 24, GETCARLIST_FAIL = 17, GETCARLIST_SECCUSS = 16, getCurrentDefault_FAIL = 19, getCurrentDefault_SECCUSS = 18, getCurrentContole_FAIL = 21, getCurrentContole_SECCUSS = 20, getDeviceListByCustomId_SECCUSS = 22, getDeviceListByCustomId_FAIL = 23, ISSHARELOCATION = 1000;
    /**
     * Built once when the class loads, so later changes to WEBURL do not reach it.
     */
    public final static String UPDATEAPP = Constanst.WEBURL + "app/zhongxing/newdownload_xy.txt";
    /**
     * Ends with "version=", so callers append the installed version.
     */
    public final static String CHECK_VERSION = "http://vipapi.tracking-platform.example/GetDateServices.asmx/getIsLastAppVersion?appName="
            + "xyYongyi" + "&platform=android&version=";

    /**
     * 获取 状态栏高度
     *
     * @param c
     * @return
     */
    public static int getStatusBarHeight(Context c) {
        Class<?> c1 = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // 在资源文件中加载定义的status_bar_height的id

            c1 = Class.forName("com.android.internal.R$dimen");
            // 利用反射取出R$dimen中status_bar_height字段，起值是状态栏高度
            obj = c1.newInstance();
            field = c1.getField("status_bar_height");
            // The field holds a resource id, which getDimensionPixelSize turns into pixels for
            // this device; any failure along the reflective path leaves the height at 0.
            x = (int) Double.parseDouble(field.get(obj).toString());
            statusBarHeight = c.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return statusBarHeight;
    }
}
