/*
 * Builds a request URL from a path, can append the session token, sends it through BaseHttp and
 * routes the reply to an ICheckMds callback. The instance keeps its context and the last built
 * URL. checkMds is synchronized on the instance, but the reply arrives later in the callback. When
 * a token request fails with errorCode 403, ReLogin runs and then issues the same call again with
 * isExpireMds true. The context decides whether a loading dialog is shown and dismissed.
 */
package com.lormerel.cheguansuo.net;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.util.Log;

import com.example.cheguansuo.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lormerel.cheguansuo.ui.BaseActivity;
import com.lormerel.cheguansuo.ui.LoginActivity1;
import com.lormerel.cheguansuo.ui.MainActivity;
import com.lormerel.cheguansuo.ui.RegisterActivity1;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.ReLogin;
import com.lormerel.cheguansuo.utils.XNGlobal;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMds extends BaseHttp {
    public static final String errorCode = "errorCode";
    /**
     * Last URL built by checkMds; it is reset at the start of each call.
     */
    String url1 = "";
    private Context mContext;

    public CheckMds(Context content) {
        mContext = content;
    }

    /**
     * isNeedMds appends the token and a timestamp and enables the 403 check. isExpireMds marks a
     * retry after re-login and suppresses the loading dialog. isOriginalData hands the raw body to
     * onSuccess without parsing.
     */
    public synchronized void checkMds(final String url,
                                      final boolean isNeedMds, final boolean isExpireMds,
                                      final boolean isOriginalData, final ICheckMds.NullCheckMds checkMds) {
        url1 = "";
        String addr = "";
        // The stored server address, or Constanst.URL when none is stored, is prefixed only
        // outside the login and register screens and only to paths containing neither
        // "loginSystem" nor "http"; otherwise the path is used as given.
        if (!(mContext instanceof LoginActivity1)
                && !(mContext instanceof RegisterActivity1) && !url.contains("loginSystem")&& !url.contains("http")) {
            if (LoginUtils.getLastLogin(mContext).getServiceUrl() == null) {
                addr = Constanst.URL;
            } else {
                addr = LoginUtils.getLastLogin(mContext).getServiceUrl();
            }
        }
        url1 = addr + url;

        if (isNeedMds) {
            // The token is joined with "&", so the path must already hold a query string;
            // "...GetDate?method=a" becomes "...GetDate?method=a&mds=" plus the token, then
            // "&timerefresh=" plus the current milliseconds.
            url1 = url1 + "&mds=" + XNGlobal.getMDS(mContext) + "&timerefresh=" + System.currentTimeMillis();
        }

        // If the calling activity is reported as not running, the request is dropped with no
        // callback at all, unless it is MainActivity.
        if (mContext instanceof Activity) {
            boolean isActRunning = XNGlobal.isActivityRunning(mContext, mContext.getClass().getName());
            if (!isActRunning) {
                if (!(mContext instanceof MainActivity)) {
                    return;
                }
            }
        } else if (mContext instanceof Service) {
            XNGlobal.isServiceRunning(mContext, mContext.getClass().getName());
        }
        // The dialog is shown only on a first attempt from an activity. Both reply branches
        // dismiss it under the same condition, and BaseHttp dismisses it when offline.
        if (!isExpireMds) {
            if (mContext instanceof Activity){
                ((BaseActivity) mContext).LoadIngDialog();
            }
        }

        // The query is left out of the log: it carries the session token and, for logins, the password.
        Log.e("======**********======",url1.split("\\?")[0]);
        super.getHttp(mContext, url1, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Every transport failure is reported as LOCREASON with the generic network-error
                // text, whatever the underlying error.
                checkMds.onFailure(NetworkReasonEnums.LOCREASON, mContext.getString(R.string.str_network_error));
                if (!isExpireMds) {
                    if (mContext instanceof Activity) {
                        ((BaseActivity) mContext).dialogDismiss();
                    }
                }
            }

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                if (!isExpireMds) {
                    if (mContext instanceof Activity) {
                        ((BaseActivity) mContext).dialogDismiss();
                    }
                }
                // Raw mode skips all parsing, including the 403 check.
                if (isOriginalData) {
                    checkMds.onSuccess(responseInfo.result.toString());
                } else {
                    if (isNeedMds) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            // A missing "success" or "errorCode" field throws JSONException, which
                            // ends in the DATA_ERROR branch below.
                            boolean isSuccess = jsonObject
                                    .getBoolean("success");
                            if (!isSuccess) {
                                // Only errorCode "403" triggers re-login. The caller's callback is
                                // not called now but by the repeated request. Any other failed
                                // reply goes to onSuccess, so the caller must read "success"
                                // itself.
                                if (jsonObject.getString("errorCode").equals("403")) {
                                    ReLogin.reLogin(mContext, new ReLogin.RequestDada() {
                                        @Override
                                        public void data() {
                                            CheckMds.this.checkMds(url, isNeedMds, true, false, checkMds);
                                        }
                                    });
                                }else {
                                    checkMds.onSuccess(responseInfo.result.toString());
                                }
                            } else {
                                checkMds.onSuccess(responseInfo.result.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON, or lacks the fields read above, is reported
                            // as DATA_ERROR.
                            checkMds.onFailure(NetworkReasonEnums.DATA_ERROR, mContext.getString(R.string.loading_Data_shi_ban));
                        }
                    } else {
                        // Without the token the body is passed on unparsed, as in raw mode.
                        checkMds.onSuccess(responseInfo.result.toString());
                    }
                }
            }
        });
    }

}
