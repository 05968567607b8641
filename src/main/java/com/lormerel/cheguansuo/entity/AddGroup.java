/*
 * Holds a result made of an error text and a list of group name and id pairs. toString prints each
 * pair through the list's own toString.
 */
package com.lormerel.cheguansuo.entity;

import java.util.List;

public class AddGroup {
    public String errorDescribe;
    public List<AddGroupData> data;

    @Override
    public String toString() {
        return "AddGroup [errorDescribe=" + errorDescribe + ", data=" + data
                + "]";
    }

    public AddGroup(String errorDescribe, List<AddGroupData> data) {
        super();
        this.errorDescribe = errorDescribe;
        this.data = data;
    }

    /**
     * This is a non-static inner class, so Java code can only build one through an existing
     * AddGroup, written as outer.new AddGroupData(name, id).
     */
    public class AddGroupData {
        public String groupname;
        public String groupid;

        public AddGroupData(String groupname, String groupid) {
            super();
            this.groupname = groupname;
            this.groupid = groupid;
        }

        @Override
        public String toString() {
            return "AddGroupData [groupname=" + groupname + ", groupid="
                    + groupid + "]";
        }


    }
}
