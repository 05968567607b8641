/*
 * Saved login account stored as a Sugar ORM record, with six String fields that serve as both
 * table columns and JSON keys. A no-argument constructor and plain setters let the ORM and a JSON
 * parser build and fill instances field by field.
 */
package com.lormerel.cheguansuo.entity;

import com.orm.SugarRecord;

/**
 * 保存的登录账号。字段名既是 Gson 键（LoginUtils 按 userName、psw、serviceName、serviceUrl、userId、
 * loginType 读回），也是 Sugar 表 User 的列名（"serviceUrl = ? and userName = ?"）。
 */
public class User extends SugarRecord {
    private String userId;
    private String userName;
    private String psw;
    private String serviceName;
    private String serviceUrl;
    /**
     * Renaming any field changes both its column name and its JSON key, so stored rows and saved
     * JSON would no longer map onto it.
     */
    private String loginType;// ENTERPRISE 账号登录，USER IMEI 登录

    /**
     * Sugar creates records through this empty constructor when it reads rows back.
     */
    public User() {
    }

    /**
     * Builds a record that is not yet stored; it reaches the table only after save(), which is
     * inherited from SugarRecord, is called on it.
     */
    public User(String userId, String userName, String psw, String serviceName, String serviceUrl, String loginType) {
        this.userId = userId;
        this.userName = userName;
        this.psw = psw;
        this.serviceName = serviceName;
        this.serviceUrl = serviceUrl;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
