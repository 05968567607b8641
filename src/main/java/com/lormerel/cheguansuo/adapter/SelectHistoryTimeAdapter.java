/*
 * Shows a list of plain strings, one per row, for choice dialogs. The row index is the only
 * meaning passed back, so callers must keep their own order in step with the strings.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cheguansuo.R;

import java.util.List;

/**
 * 对话框里的选项列表（轨迹时间段、摇一摇灵敏度）：每行一段文字，顺序即调用方的位置含义
 */
public class SelectHistoryTimeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> datas;

	public SelectHistoryTimeAdapter(Context context, List<String> datas) {
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position. Callers map it to their own option, such as a time span or a
		// sensitivity level.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_selector_time_history_act, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.item_tv_content_select_time_history_act);
		tv.setText(datas.get(position));
		return convertView;
	}
}
