/*
 * Bare holder of seven public String fields with no checks; toString prints each one, and a null
 * field prints as the word null.
 */
package com.lormerel.cheguansuo.entity;

public class History {
	public String school, custid, userID, macid, mapType, from, to;

	@Override
	public String toString() {
		return "History [school=" + school + ", custid=" + custid + ", userID=" + userID + ", macid=" + macid
				+ ", mapType=" + mapType + ", from=" + from + ", to=" + to + "]";
	}

}
