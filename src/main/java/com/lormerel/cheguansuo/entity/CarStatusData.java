/*
 * Public-field record of a vehicle's state. The offline and enabled markers are ints and
 * isIgnition is a String, not booleans; times are kept as text and position as doubles. toString
 * prints all twelve fields.
 */
package com.lormerel.cheguansuo.entity;

/**
 * 车辆状态封装对象
 */
public class CarStatusData {

    //点火车辆状态
    public String isIgnition;

    //设备的是否离线
    public int isDeviceOffLine;

    //OBD是否离线
    public int obdIsOffLine;

    //设备是否非法
    public int isNotEnabled;

    //速度
    public double speed;
    //方向
    public double fangXiang;
    //上报时间
    public String updtime;
    //gps上报时间
    public String locationTime;
    //纬度
    public double lat;
    //经度
    public double lng;
    //心跳包时间
    public String hearTime;

    /**
     * Unlike the numeric fields, this stays null until assigned, and toString then prints 'null'.
     */
    public String userName;

    @Override
    public String toString() {
        return "CarStatusData{" +
                "isIgnition='" + isIgnition + '\'' +
                ", isDeviceOffLine=" + isDeviceOffLine +
                ", obdIsOffLine=" + obdIsOffLine +
                ", isNotEnabled=" + isNotEnabled +
                ", speed=" + speed +
                ", fangXiang=" + fangXiang +
                ", updtime='" + updtime + '\'' +
                ", locationTime='" + locationTime + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", hearTime='" + hearTime + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
