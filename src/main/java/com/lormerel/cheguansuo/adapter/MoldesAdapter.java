/*
 * Lists vehicle models for selection. Each row shows the model's brandmodel text in the same
 * simple one-text row layout that the brand and time-period lists use. getItem returns the
 * ModelsData, so the click handler can read the chosen model.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.entity.Models;

import java.util.List;

/**
 * 选择型号：每行显示型号 brandmodel
 */
public class MoldesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Models.ModelsData> models;

	public MoldesAdapter(Context context, List<Models.ModelsData> models) {
		this.inflater = LayoutInflater.from(context);
		this.models = models;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Models.ModelsData getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The item_lv_selector_time_history_act row layout is shared with SelectBrandAdapter
			// and SelectHistoryTimeAdapter.
			convertView = inflater.inflate(R.layout.item_lv_selector_time_history_act, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.item_tv_content_select_time_history_act);
		// Only the text is rebound, so a recycled row needs no other reset.
		tv.setText(models.get(position).brandmodel);
		return convertView;
	}
}
