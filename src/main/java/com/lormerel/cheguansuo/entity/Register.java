/*
 * Holds user name, macid, plate number, password and old password as public Strings, laid out like
 * the JSON shape shown below.
 */
package com.lormerel.cheguansuo.entity;

/**
 * *****************************************************
 *         <p>
 *         {"userName":"userName","macid":"macid","platerNumber":“null”,
 *         "password":"password","oldPassword":"oldPassword"}
 * *****************************************************
 */
public class Register {

    /**
     * userName : userName
     * macid : macid
     * platerNumber : null
     * password : password
     * oldPassword : oldPassword
     */
    public String userName;
    public String macid;
    public String platerNumber;
    public String password;
    public String oldPassword;


    /**
     * The output is labelled RegisterNew rather than the class name, and each field is quoted, so
     * a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "RegisterNew{" +
                "userName='" + userName + '\'' +
                ", macid='" + macid + '\'' +
                ", platerNumber='" + platerNumber + '\'' +
                ", password='" + password + '\'' +
                ", oldPassword='" + oldPassword + '\'' +
                '}';
    }
}
