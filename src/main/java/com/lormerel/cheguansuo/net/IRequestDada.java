package com.lormerel.cheguansuo.net;

import java.util.List;

/**
 * Delivers a parsed list on success, or a reason and message on failure.
 */
public interface IRequestDada {

    /***
     * 成功返回
     *
     * @param result
     */
    void onSuccess(List result);

    /***
     * 失败返回
     *
     * @param reason
     */

    void onFailure(NetworkReasonEnums reason, String msg);

}
