/*
 * Keeps the last login. lastLoginInfo stores the User as Gson JSON under the preferences file and
 * key both named "lastLoginInfo". getLastLogin reads it back key by key with org.json, so User's
 * serialized field names must match those keys. saveLoginDB writes that copy first, then inserts
 * or updates a database row.
 */
package com.lormerel.cheguansuo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lormerel.cheguansuo.entity.User;

import java.util.List;

import org.json.JSONObject;

public class LoginUtils {

    /**
     * 本地保存登录信息
     */
    public static void lastLoginInfo(Context context, User user) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(user);

        Log.d("vivi", "LoginUtils  saveLogin");

        Log.d("vivi", "jsonStr saved");
        SharedPreferences sharedPreferences = context.getSharedPreferences("lastLoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastLoginInfo", jsonStr);
        // commit writes synchronously, so the stored login is on disk before this returns.
        editor.commit();
    }

    /**
     * 获取最后登录用户信息
     *
     * @param context
     * @return
     */
    public static User getLastLogin(Context context) {
        User user = new User();

        SharedPreferences sharedPreferences = context.getSharedPreferences("lastLoginInfo", Context.MODE_PRIVATE);
        String lastLogin = sharedPreferences.getString("lastLoginInfo", null);

        Log.d("vivi", "LoginUtils  getLastLogin");

        // With nothing saved, the result has a null name, password and service name, the current
        // Constanst.URL and LoginType, and an empty userId.
        String userName = null, psw = null, serviceName = null, serviceUrl = Constanst.URL, loginType = Constanst.LoginType;
        // json串中USERID默认值
        String userId = "";

        if (!TextUtils.isEmpty(lastLogin)) {
            try {
                // getString throws on a missing key, and Gson drops null fields by default, so a
                // null such as psw stops reading here. Values read earlier stay, later ones keep
                // their defaults, and the cached MDS is cleared.
                JSONObject jsonObject = new JSONObject(lastLogin);
                userName = jsonObject.getString("userName");
                psw = jsonObject.getString("psw");
                serviceName = jsonObject.getString("serviceName");
                serviceUrl = jsonObject.getString("serviceUrl");
                userId = jsonObject.getString("userId");
                loginType = jsonObject.getString("loginType");
            } catch (Exception e) {
                XNGlobal.removeCacheMDS(context);
                e.printStackTrace();
            }
        }
        // A User is always returned, never null.
        user = new User(userId, userName, psw, serviceName, serviceUrl,
                loginType);
        return user;

    }
    /**
     * 把用户登录信息保存到数据库
     *
     * @param context
     * @param user
     */
    public static void saveLoginDB(Context context, User user) {

        lastLoginInfo(context, user);
        User vo;
        // Matches on service URL and user name. The first match gets the new id, password and
        // service name; with no match, the user is saved as a new row.
        List<User> vos = User.find(User.class, "serviceUrl = ? and userName = ? ", user.getServiceUrl(),user.getUserName());
        if (vos.size() == 0) {

            user.save();
        } else {
            vo = vos.get(0);
            vo.setUserId(user.getUserId());
            vo.setPsw(user.getPsw());
            vo.setServiceName(user.getServiceName());
            vo.setServiceUrl(user.getServiceUrl());
            vo.setUserName(user.getUserName());
            vo.save();
        }

    }


}
