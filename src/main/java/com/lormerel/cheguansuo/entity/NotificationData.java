/*
 * Carries one notification: a type string, a source, date text and an ArrayList of Data entries,
 * reachable through public fields or through getters and setters.
 */
package com.lormerel.cheguansuo.entity;

import java.util.ArrayList;

public class NotificationData {
    public String infoType;// 通知信息的类型（违章AddIllegai,年审FullYearCheckup,保险FullInsurance）
    public String date;
    public String from;
    public ArrayList<Data> data;

    /**
     * Arguments go in the order infoType, from, date, datas, so from comes before date, unlike the
     * field order. Since both are Strings, swapping them still compiles and stores each in the
     * wrong field.
     */
    public NotificationData(String infoType, String from, String date, ArrayList<Data> datas) {
        this.infoType = infoType;
        this.from = from;
        this.date = date;
        this.data = datas;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * getDatas and setDatas read and write the data field, and the list is handed over by
     * reference, not copied.
     */
    public ArrayList<Data> getDatas() {
        return data;
    }

    public void setDatas(ArrayList<Data> datas) {
        this.data = datas;
    }

    @Override
    public String toString() {
        return "NotificationData [infoType=" + infoType + ", from=" + from + ", date=" + date + ", datas=" + data
                + "]";
    }
}
