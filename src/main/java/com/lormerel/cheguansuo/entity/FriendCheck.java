/*
 * Wraps a list of check entries, each holding checkID, xyid, sendtime and msg strings. toString
 * prints the list through each entry's own toString.
 */
package com.lormerel.cheguansuo.entity;

import java.util.List;

public class FriendCheck {

    public List<CheckData> data;

    @Override
    public String toString() {
        return "FriendCheck [data=" + data + "]";
    }

    public FriendCheck(List<CheckData> data) {
        super();
        this.data = data;
    }

    /**
     * This is a non-static inner class, so Java code needs a FriendCheck instance to construct it,
     * as check.new CheckData(...).
     */
    public class CheckData {
        public String checkID;
        public String xyid;
        public String sendtime;
        public String msg;

        public CheckData(String checkID, String xyid, String sendtime, String msg) {
            super();
            this.checkID = checkID;
            this.xyid = xyid;
            this.sendtime = sendtime;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "CheckData [checkID=" + checkID + ", xyid=" + xyid + ", sendtime="
                    + sendtime + ", msg=" + msg + "]";
        }


    }
}
