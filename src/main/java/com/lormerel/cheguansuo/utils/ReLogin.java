/*
 * Re-authenticates with the saved login, then reruns a caller's request. reLogin builds the login
 * query from LoginUtils.getLastLogin and sends it through CheckMds. If the credentials are
 * rejected, the callback sends the user back to LoginActivity1. Otherwise it stores the new
 * session (user row, service URL, MDS, user name) and then calls RequestDada.data. The static user
 * field is shared with that asynchronous callback.
 */
package com.lormerel.cheguansuo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.ui.LoginActivity1;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class ReLogin {
    /**
     * Read again inside the response callback, so a second reLogin before the first reply arrives
     * makes both callbacks use the newer user.
     */
    static User user;

    public static void reLogin(final Context context, final RequestDada requestDada) {
        user = LoginUtils.getLastLogin(context);
        if (user == null) {
            Toast.makeText(context,"user == null",Toast.LENGTH_LONG).show();
        } else {
            // PushID is "V4." + service name + "." + user name, e.g. "V4.S.bob"; it is stored
            // globally before being encoded for the query.
            XNGlobal.getXNGlobal(context).PushID = "V4." + user.getServiceName() + "." + user.getUserName();
            // name, password and PushID go into the query URL-encoded, as the login screen sends them
            String name = user.getUserName(), psw = user.getPsw(), pushId = XNGlobal.getXNGlobal(context).PushID;
            try {
                // An exception here stops encoding, so that value and those after it go into the
                // URL unencoded.
                name = URLEncoder.encode(name, "UTF-8");
                psw = URLEncoder.encode(psw, "UTF-8");
                pushId = URLEncoder.encode(pushId, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The service URL is the prefix and is also passed raw as loginUrl; timetick adds the
            // current milliseconds to each request.
            String url = user.getServiceUrl() +
                    "GetDateServices.asmx/loginSystem?" +
                    "LoginName=" + name + "&" +
                    "LoginPassword=" + psw + "&" +
                    "LoginType=" + user.getLoginType() +
                    "&language=cn&ISMD5=0&timeZone=8&apply=APP" + "&loginUrl=" + user.getServiceUrl() + "" +
                    "&timetick=" + String.valueOf(System.currentTimeMillis()) +
                    "&PushID=" + pushId;

            CheckMds checkMds = new CheckMds(context);
            checkMds.checkMds(url, false, false, false, new ICheckMds.NullCheckMds() {
                @Override
                public void onSuccess(String result) {
                    // A body of exactly "}" is treated as a broken reply: it shows a toast and
                    // does not retry.
                    if (result.equals("}")) {// 当返回值出问题
                        Toast.makeText(context, ConsUtils.getString(context, R.string.log_loigincose), Toast.LENGTH_SHORT).show();
                    } else {
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            // Unparsable JSON or a missing success, mds or id key throws
                            // JSONException, which is only logged, so the caller's request is
                            // never rerun.
                            boolean success = jsonObject.getBoolean("success");
                            if (!success) {
                                Toast.makeText(context, R.string.userName_psw_erro, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, LoginActivity1.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("isChanged", true);
                                XNGlobal.getXNGlobal().setisLogined(false);
                                XNGlobal.getXNGlobal().setCar(null);// 清除
                                XNGlobal.setLogout(context, true);
                                context.startActivity(intent);
                                // The cast requires context to be an Activity, which is finished
                                // after the login screen starts.
                                DemoApplication.getInstance().FinishActivity((Activity) context);
                            } else {
                                String mds = jsonObject.getString("mds");
                                String id = jsonObject.getString("id");
                                final User user = new User(id, ReLogin.user.getUserName(), ReLogin.user.getPsw(), ReLogin.user.getServiceName(), ReLogin.user.getServiceUrl(), ReLogin.user.getLoginType());
                                XNGlobal.getXNGlobal().UserLogin(context);// 退出后重新登录
                                try {
                                    // A failed database save is only logged, so the session values
                                    // below are still stored.
                                    LoginUtils.saveLoginDB(context, user);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 保存url
                                Constanst.URL =ReLogin.user.getServiceUrl();
                                XNGlobal.setMDS(context, mds);// 保存MDS
                                XNGlobal.setUserName(context, user.getUserName());
                                // Runs last, after URL, MDS and user name are saved, so the
                                // repeated request uses the new session.
                                requestDada.data();
                            }
                        } catch (JSONException e) {
                            Log.d("vivi","JSONException");
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(NetworkReasonEnums reason, String reasonString) {
                    // A network failure only shows a toast; data() is not called.
                    Toast.makeText(context,"onFailure",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public interface RequestDada {
        void data();
    }
}
