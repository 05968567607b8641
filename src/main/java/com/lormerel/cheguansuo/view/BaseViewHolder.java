/*
 * Generic findViewById that casts the result to the type the caller assigns it to; a wrong type
 * fails with ClassCastException at that assignment.
 */
package com.lormerel.cheguansuo.view;

import android.view.View;

/**
 * 按 id 取行里的子控件（不占用 convertView 的 tag，调用者自己会 setTag）
 */
public class BaseViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		return (T) convertView.findViewById(id);
	}
}
