/*
 * Mutable holder for one alarm record: a classify text, a full name, a float speed, a ptime string
 * and an id, set through the five-argument constructor or through the setters.
 */
package com.lormerel.cheguansuo.entity;

public class AlarmData {
    private String classify;
    private String fullName;
    private float speed;
    private String ptime;
    private String id;

    /**
     * Leaves every String null and speed at 0 until the setters run.
     */
    public AlarmData(){}

    public AlarmData(String classify, String fullName, float speed, String ptime, String id) {
        this.classify = classify;
        this.fullName = fullName;
        this.speed = speed;
        this.ptime = ptime;
        this.id = id;
    }

    public String getClassify() {
        return classify;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * speed is a float, so a reading such as 60.1 is kept to only about seven significant digits.
     */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }
}
