/*
 * Holds one service provider row: all nine fields are set once by the constructor and exposed only
 * through getters, with no setters. Everything is a String, including distance and coordinates, so
 * callers that plot or sort must parse lat and lng themselves.
 */
package com.lormerel.cheguansuo.entity;

/**
 * 服务商（serviceProviders 的一行）。distance 是已格式化的距离文字；lat、lng 是数字文字。
 */
public class SerViceProvider {
    private String deptname;
    private String tel;
    private String addr;
    private String contact;
    private String trade;
    private String email;
    private String distance;
    private String lat;
    private String lng;

    /**
     * Argument order matters: distance comes before lat, and lat before lng. Swapping the two
     * coordinates still compiles, because every parameter is a String.
     */
    public SerViceProvider(String deptname, String tel, String addr, String contact, String trade, String email,
            String distance, String lat, String lng) {
        this.deptname = deptname;
        this.tel = tel;
        this.addr = addr;
        this.contact = contact;
        this.trade = trade;
        this.email = email;
        this.distance = distance;
        this.lat = lat;
        this.lng = lng;
    }

    public String getDeptname() {
        return deptname;
    }

    public String getTel() {
        return tel;
    }

    public String getAddr() {
        return addr;
    }

    public String getContact() {
        return contact;
    }

    public String getTrade() {
        return trade;
    }

    public String getEmail() {
        return email;
    }

    public String getDistance() {
        return distance;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
