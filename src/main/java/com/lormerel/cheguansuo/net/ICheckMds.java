/*
 * Callback contract for CheckMds replies: a result string on success, a reason and message on
 * failure. NullCheckMds lets implementers leave out onMdsExpire.
 */
package com.lormerel.cheguansuo.net;

public interface ICheckMds {


    /***
     * 成功返回
     */
    void onSuccess(String result);

    /***
     * 失败返回
     * @param reason
     */

    void onFailure(NetworkReasonEnums reason, String msg);

    void onMdsExpire();

    abstract class NullCheckMds implements ICheckMds {
        public void onMdsExpire() {
        }
    }
}
