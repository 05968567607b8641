/*
 * Nests friends in groups: a MyFriends holds a list of FriendGroup, and each group holds an id, a
 * name and a list of Friend entries.
 */
package com.lormerel.cheguansuo.entity;

import java.io.Serializable;
import java.util.List;

public class MyFriends {

	public List<FriendGroup> data;

	@Override
	public String toString() {
		return "MyFriends [data=" + data + "]";
	}

	/**
	 * Keeps the given list reference itself, so the caller's list and this field are the same
	 * object.
	 */
	public MyFriends(List<FriendGroup> data) {
		super();
		this.data = data;
	}

	/**
	 * Inner class: each FriendGroup keeps a hidden reference to the MyFriends that created it, so
	 * it is built as outer.new FriendGroup(...).
	 */
	public class FriendGroup {
		public String groupid, groupname;
		public List<Friend> friends;

		public FriendGroup(String groupid, String groupname, List<Friend> friends) {
			super();
			this.groupid = groupid;
			this.groupname = groupname;
			this.friends = friends;
		}

		@Override
		public String toString() {
			return "FriendGroup [groupid=" + groupid + ", groupname=" + groupname + ", friends=" + friends + "]";
		}

	}

	/**
	 * Static, so a Friend holds no reference to a MyFriends and serializes on its own.
	 */
	public static class Friend implements Serializable {

		/**
		 * A fixed serialVersionUID keeps stored Friend objects readable while the field layout
		 * stays compatible.
		 */
		private static final long serialVersionUID = 1L;
		public String xyId;
		public String xyname;
		public String name;

		public Friend(String xyId, String xyname, String name) {
			this.xyId = xyId;
			this.xyname = xyname;
			this.name = name;
		}

		@Override
		public String toString() {
			return "Friend [xyId=" + xyId + ", xyname=" + xyname + ", name=" + name + "]";
		}

	}
}
