/*
 * Sends an HTTP GET through xUtils after checking for a network connection; offline, it shows a
 * toast, closes the activity's loading dialog and sends nothing.
 */
package com.lormerel.cheguansuo.net;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lormerel.cheguansuo.ui.BaseActivity;
import com.lormerel.cheguansuo.utils.NetWorkUtils;

public class BaseHttp {


    /**
     * Returns the callback it was given once the request is queued, or null when offline. A null
     * result means nothing was sent and the callback will not be invoked.
     */
    public RequestCallBack<Object> getHttp(Context act, String url,
                                              final RequestCallBack<Object> http) {
        boolean connected = NetWorkUtils.isNetworkConnected(act);
        if (!connected) {
            Toast.makeText(act,
                    act.getResources().getString(R.string.network_disable), Toast.LENGTH_LONG).show();
            if (act instanceof Activity) {
                ((BaseActivity) act).dialogDismiss();
            }
            return null;
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configRequestThreadPoolSize(1);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, http);
        return http;
    }
}
