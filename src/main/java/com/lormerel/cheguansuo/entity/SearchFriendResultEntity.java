/*
 * Mirrors the JSON sample above: a data list whose items each carry xyId, xyname and name.
 */
package com.lormerel.cheguansuo.entity;

import java.util.List;

//		{"data":[{"xyId":"i_1","xyname":"A","name":"昵称"},{"xyId":"i_1","xyname":"A","name":"昵称"},{"xyId":"i_1","xyname":"A","name":"昵称"},{"xyId":"i_1","xyname":"A","name":"昵称"},{"xyId":"i_1","xyname":"A","name":"昵称"}]}
public class SearchFriendResultEntity {
    public List<FriendData> data;

    /**
     * Inner class, unlike the static MyFriends.Friend, which has the same three fields. Building
     * one by hand needs an enclosing SearchFriendResultEntity.
     */
    public class FriendData {
        public String xyId, xyname, name;

        public FriendData(String xyId, String xyname, String name) {
            super();
            this.xyId = xyId;
            this.xyname = xyname;
            this.name = name;
        }

        @Override
        public String toString() {
            return "FriendData [xyId=" + xyId + ", xyname=" + xyname + ", name=" + name + "]";
        }

    }
}
