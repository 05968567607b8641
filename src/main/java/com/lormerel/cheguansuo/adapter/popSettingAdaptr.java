/*
 * Shows a String array as a popup menu, one row per entry. getItem returns the text, and position
 * matches the array index.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cheguansuo.R;

/**
 * 弹出菜单的选项列表：每行一段文字
 */
public class popSettingAdaptr extends BaseAdapter {
	private String[] datas;
	private LayoutInflater inflater;

	public popSettingAdaptr(String[] datas, Context context) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public String getItem(int position) {
		// Positions index straight into the array, so callers can map a click back to the same
		// array.
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pop_setting, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_pop_setting);
		tv.setText(datas[position]);
		return convertView;
	}
}
