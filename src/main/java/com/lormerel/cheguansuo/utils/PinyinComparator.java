/*
 * Sorts Car entries by sort letter and puts every entry without an A to Z letter after the
 * lettered groups. Within one letter, the full names break ties.
 */
package com.lormerel.cheguansuo.utils;

import com.lormerel.cheguansuo.entity.Car;

import java.util.Comparator;

/**
 * 按首字母排序，"#"（非字母）排在最后，首字母相同按名称排序。
 */
public class PinyinComparator implements Comparator<Car> {

	@Override
	public int compare(Car o1, Car o2) {
		// matches needs the whole string to be a single uppercase letter, so "AB" or "a" fall into
		// the other group.
		boolean other1 = !o1.getSortLetters().matches("[A-Z]");
		boolean other2 = !o2.getSortLetters().matches("[A-Z]");
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int c = o1.getSortLetters().compareTo(o2.getSortLetters());
		return c != 0 ? c : String.valueOf(o1.getFullName()).compareTo(String.valueOf(o2.getFullName()));
	}
}
