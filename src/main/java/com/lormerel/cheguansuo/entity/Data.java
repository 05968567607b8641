/*
 * Adds a read-only macid to the fields inherited from AlarmData; nothing in this class assigns it.
 */
package com.lormerel.cheguansuo.entity;

/**
 * 推送报警中的一条（NotificationData.data 的元素），与 AlarmData 同形：
 * {"classify":"5","fullName":"...","macid":"..."}，classify 是 alarmstype.dec。
 */
public class Data extends AlarmData {
    private String macid;

    public String getMacid() {
        return macid;
    }
}
