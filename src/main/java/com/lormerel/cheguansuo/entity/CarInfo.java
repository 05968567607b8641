/*
 * Serializable, mutable snapshot of one tracked vehicle: location, time stamps, device and account
 * text fields, motion state, and enable and expiry flags, each read and written through a getter
 * and setter. Times are longs, but most other values are Strings, including the speed in su.
 * toString prints all 31 instance fields and wraps String values in single quotes, so a null shows
 * as 'null'.
 */
package com.lormerel.cheguansuo.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Any change to
 * its fields or non-private methods makes older serialized copies fail to load with
 * InvalidClassException.
 */
public class CarInfo implements Serializable {
    private long sys_time;//系统时间
    private String user_name;//用户名称

    /**
     * lat and lng default to 0.0, so an unset position reads as 0,0 and cannot be told apart from
     * a real point there.
     */
    private double lat;//结束纬度
    private double lng;//结束经度

    /**
     * Like every other long here, these read 0 until set.
     */
    private long datetime;
    private long heart_time;

    /**
     * Speed is kept as text, so numeric use needs parsing, and Double.parseDouble throws on null
     * or non-numeric text.
     */
    private String su; //速度

    /**
     * statusStr, status and statuses are three separate fields. Each changes only through its own
     * setter, and none is derived from another here.
     */
    private String statusStr;
    //状态
    private String status;

    private float hangxiang;

    private String sim_id;

    private String user_id;

    private String sale_type;

    private String iconType;

    private long server_time;

    private String product_type;

    /**
     * expire_date is text and isExpire is a separate flag; setting one does not change the other.
     */
    private String expire_date;

    private String group_id;

    /**
     * Because the field is named setSignalType, its accessors are getSetSignalType and
     * setSetSignalType, and bean introspection sees the property as setSignalType.
     */
    private String setSignalType;

    private String electric;
    //显示数据拼音的首字母
    private String sortLetters;

    private String statuses;

    private String addr;

    /**
     * The field name is capitalised, but the accessors present it as statenumber. setStatenumber
     * can assign it without this. because the parameter's lower-case name differs.
     */
    private String Statenumber;
    //提示运动状态
    private int motionState;
    //提示运动状态描述
    private String motionDescription;

    //运动时间状态
    private long totleTime;

    //运动状描述
    private String totleTimeDescription;
    //车辆是否启用
    private boolean isEnable;

    //是否过期
    private boolean isExpire;

    private String left;



    public long getSys_time() {
        return sys_time;
    }

    public void setSys_time(long sys_time) {
        this.sys_time = sys_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public long getHeart_time() {
        return heart_time;
    }

    public void setHeart_time(long heart_time) {
        this.heart_time = heart_time;
    }

    public String getSu() {
        return su;
    }

    public void setSu(String su) {
        this.su = su;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getHangxiang() {
        return hangxiang;
    }

    public void setHangxiang(float hangxiang) {
        this.hangxiang = hangxiang;
    }

    public String getSim_id() {
        return sim_id;
    }

    public void setSim_id(String sim_id) {
        this.sim_id = sim_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSale_type() {
        return sale_type;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getSetSignalType() {
        return setSignalType;
    }

    public void setSetSignalType(String setSignalType) {
        this.setSignalType = setSignalType;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getStatuses() {
        return statuses;
    }

    public void setStatuses(String statuses) {
        this.statuses = statuses;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * The boolean field isEnable is exposed as isEnable() and setEnable(), so bean tools name the
     * property enable; it defaults to false.
     */
    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Follows the same pattern as isEnable: the property name is expire and the default is false.
     */
    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public int getMotionState() {
        return motionState;
    }

    /**
     * setMotionState does not update motionDescription, so callers must set both to keep them
     * consistent.
     */
    public void setMotionState(int motionState) {
        this.motionState = motionState;
    }

    public String getMotionDescription() {
        return motionDescription;
    }

    public void setMotionDescription(String motionDescription) {
        this.motionDescription = motionDescription;
    }

    public String getStatenumber() {
        return Statenumber;
    }

    public void setStatenumber(String statenumber) {
        Statenumber = statenumber;
    }

    /**
     * Nothing here keeps totleTime and totleTimeDescription in step; each setter changes only its
     * own field.
     */
    public long getTotleTime() {
        return totleTime;
    }

    public void setTotleTime(long totleTime) {
        this.totleTime = totleTime;
    }

    public String getTotleTimeDescription() {
        return totleTimeDescription;
    }

    public void setTotleTimeDescription(String totleTimeDescription) {
        this.totleTimeDescription = totleTimeDescription;
    }

    /**
     * String values are wrapped in single quotes and numbers are not. For example, su "30" prints
     * as su='30', while lat 22.5 prints as lat=22.5.
     */
    @Override
    public String toString() {
        return "CarInfo{" +
                "sys_time=" + sys_time +
                ", user_name='" + user_name + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", datetime=" + datetime +
                ", heart_time=" + heart_time +
                ", su='" + su + '\'' +
                ", statusStr='" + statusStr + '\'' +
                ", status='" + status + '\'' +
                ", hangxiang=" + hangxiang +
                ", sim_id='" + sim_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", sale_type='" + sale_type + '\'' +
                ", iconType='" + iconType + '\'' +
                ", server_time=" + server_time +
                ", product_type='" + product_type + '\'' +
                ", expire_date='" + expire_date + '\'' +
                ", group_id='" + group_id + '\'' +
                ", setSignalType='" + setSignalType + '\'' +
                ", electric='" + electric + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", statuses='" + statuses + '\'' +
                ", addr='" + addr + '\'' +
                ", Statenumber='" + Statenumber + '\'' +
                ", motionState=" + motionState +
                ", motionDescription='" + motionDescription + '\'' +
                ", totleTime=" + totleTime +
                ", totleTimeDescription='" + totleTimeDescription + '\'' +
                ", isEnable=" + isEnable +
                ", isExpire=" + isExpire +
                ", left='" + left + '\'' +
                '}';
    }
}
