/*
 * Serializable bundle of one vehicle's registration and model details plus a success flag. It is
 * filled either field by field through its public fields or all at once by the fourteen-argument
 * constructor. toString prints every instance field.
 */
package com.lormerel.cheguansuo.entity;

import java.io.Serializable;

/**
 * Because serialVersionUID is pinned to 1, a copy serialized before a field was added still
 * deserializes. The added field then comes back null, not "", because deserializing a Serializable
 * class skips its field initializers.
 */
public class BasicDatas implements Serializable {

    /**
     * serialVersionUID属性
     */
    private static final long serialVersionUID = 1L;
    /**
     * 成功状态
     */
    public boolean success;

    /**
     * 车牌号
     */
    public String platenumber = "";
    /**
     * 年检时间
     */
    public String annualAuditDate = "";

    /**
     * 保险日期
     */
    public String insuranceDate = "";

    /**
     * 用户名
     */
    public String fullName = "";

    /**
     * 车主名字
     */
    public String username = "";

    /**
     * 发动机号
     */
    public String engineNumber = "";

    /**
     * 车架号
     */
    public String frameno = "";

    /**
     * 车品牌
     */
    public String bname = "";

    /**
     * 车型号
     */
    public String brandmodel = "";

    /**
     * 排量
     */
    public String displacement = "";

    /**
     * 年代
     */
    public String era = "";

    /**
     * 品牌ID
     */
    public String bid = "";

    /**
     * 品牌型号ID
     */
    public String modelid = "";

    /**
     * Keeps the "" initializers, so a fresh instance has success false and every String empty
     * rather than null, and toString shows blank values.
     */
    public BasicDatas() {

    }

    /**
     * Arguments follow the field order above. Passing null here replaces the "" default, and
     * toString will then print "null" for that field.
     */
    public BasicDatas(boolean success, String platenumber,
                      String annualAuditDate, String insuranceDate, String fullName,
                      String username, String engineNumber, String frameno, String bname,
                      String brandmodel, String displacement, String era, String bid,
                      String modelid) {
        super();
        this.success = success;
        this.platenumber = platenumber;
        this.annualAuditDate = annualAuditDate;
        this.insuranceDate = insuranceDate;
        this.fullName = fullName;
        this.username = username;
        this.engineNumber = engineNumber;
        this.frameno = frameno;
        this.bname = bname;
        this.brandmodel = brandmodel;
        this.displacement = displacement;
        this.era = era;
        this.bid = bid;
        this.modelid = modelid;
    }

    @Override
    public String toString() {
        return "BasicDatas [success=" + success + ", platenumber="
                + platenumber + ", annualAuditDate=" + annualAuditDate
                + ", insuranceDate=" + insuranceDate + ", fullName=" + fullName
                + ", username=" + username + ", engineNumber=" + engineNumber
                + ", frameno=" + frameno + ", bname=" + bname
                + ", brandmodel=" + brandmodel + ", displacement=" + displacement
                + ", era=" + era + ", bid=" + bid + ", modelid=" + modelid
                + "]";
    }


}
