/*
 * Holds five configuration values, all Strings, even success.
 */
package com.lormerel.cheguansuo.entity;

public class ConfigData {
    public String success;
    //到必须进行登录的时间
    public String outTime;
    public String CurCodeURL;
    public String OFF_LINE_TIME;
    public String STATIC_SECONDS;

    /**
     * The parameters differ from the upper-case fields only in case, so the assignments need no
     * this. prefix.
     */
    public ConfigData(String success, String outTime, String curCodeURL,
                      String oFF_LINE_TIME, String sTATIC_SECONDS) {
        super();
        this.success = success;
        this.outTime = outTime;
        CurCodeURL = curCodeURL;
        OFF_LINE_TIME = oFF_LINE_TIME;
        STATIC_SECONDS = sTATIC_SECONDS;
    }
}
