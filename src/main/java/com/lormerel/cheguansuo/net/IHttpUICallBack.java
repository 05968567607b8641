/*
 * Callback contract delivering a list on success or a reason string on failure; NullUICallBack
 * supplies an empty onMdsExpire.
 */
package com.lormerel.cheguansuo.net;

import java.util.List;

public interface IHttpUICallBack {
    void onSuccess(List<?> result);

    void onFail(String reason);

    void onMdsExpire();

    abstract class NullUICallBack implements IHttpUICallBack {
        public void onMdsExpire() {
        }
    }
}
