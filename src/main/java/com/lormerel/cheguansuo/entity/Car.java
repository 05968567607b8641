/*
 * Serializable vehicle record with owner, plate, device and state fields plus three long time
 * stamps. Its two constructors fill different time fields, and gpstime is reachable through two
 * accessor pairs. No toString, equals or hashCode is defined, so two Cars with identical fields
 * are not equal and logging one prints the default identity form.
 */
package com.lormerel.cheguansuo.entity;

import java.io.Serializable;

/**
 * Car的实体类
 */
public class Car implements Serializable {


    //车主姓名
    private String fullName;
    //车牌号
    private String platenumber;
    //设备的id
    private String macid;

    //报警数目
    private String blockdate;

    //设备的在离线状态
    private String offline;

    //设备的设防状态
    private String defenceStatus;

    //速度
    private double speed;

    //油价
    private double oilPrice;

    private String objectid;

    //更新时间
    private long updtime;
    //gps发送过来的时间
    private long gpstime;

    //加载时间
    private long system_time;

    /**
     * Pinned to 1 so that serialized copies stay loadable when fields are added; any field absent
     * from an older copy comes back as 0 or null.
     */
    private static final long serialVersionUID = 1L;

    //显示数据拼音的首字母
    private String sortLetters;

    /**
     * Neither constructor sets sortLetters, so it stays null until setSortLetters is called.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Sets system_time but leaves updtime and gpstime at 0. For example, new Car(..., 1000L) gives
     * getSystem_time() 1000 and getUpdtime() 0.
     */
    public Car(String fullName, String platenumber, String macid, String blockdate, String offline, String defenceStatus, double speed, double oilPrice, String objectid, long system_time) {
        this.fullName = fullName;
        this.platenumber = platenumber;
        this.macid = macid;
        this.blockdate = blockdate;
        this.offline = offline;
        this.defenceStatus = defenceStatus;
        this.speed = speed;
        this.oilPrice = oilPrice;
        this.objectid = objectid;
        this.system_time = system_time;
    }

    /**
     * Sets updtime and gpstime but leaves system_time at 0, so code that reads getSystem_time()
     * must know which constructor built the object.
     */
    public Car(String fullName, String platenumber, String macid, String blockdate, String offline, String defenceStatus, double speed, double oilPrice, String objectid, long updtime, long gpsTime) {
        this.fullName = fullName;
        this.platenumber = platenumber;
        this.macid = macid;
        this.blockdate = blockdate;
        this.offline = offline;
        this.defenceStatus = defenceStatus;
        this.speed = speed;
        this.oilPrice = oilPrice;
        this.objectid = objectid;
        this.updtime = updtime;
        gpstime = gpsTime;
    }

    /**
     * Reads the same gpstime field as getGpstime. The two pairs differ only in capitalisation, so
     * a value set through one is seen through the other.
     */
    public long getGpsTime() {
        return gpstime;
    }

    public void setGpsTime(long gpsTime) {
        gpstime = gpsTime;
    }

    /**
     * Leaves every String null and every number at 0.
     */
    public Car() {

    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPlatenumber() {
        return platenumber;
    }

    public void setPlatenumber(String platenumber) {
        this.platenumber = platenumber;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getBlockdate() {
        return blockdate;
    }

    public void setBlockdate(String blockdate) {
        this.blockdate = blockdate;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getDefenceStatus() {
        return defenceStatus;
    }

    public void setDefenceStatus(String defenceStatus) {
        this.defenceStatus = defenceStatus;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(double oilPrice) {
        this.oilPrice = oilPrice;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    /**
     * Static, so it is called as Car.getSerialversionuid() and always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getUpdtime() {
        return updtime;
    }

    public void setUpdtime(long updtime) {
        this.updtime = updtime;
    }

    public long getGpstime() {
        return gpstime;
    }

    public void setGpstime(long gpstime) {
        this.gpstime = gpstime;
    }

    public long getSystem_time() {
        return system_time;
    }

    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }
}
