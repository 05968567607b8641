/*
 * Lists car brands for selection. Each row shows the brand's bname in the shared one-text row
 * layout. getItem returns the BrandData, so the click handler can read the chosen brand.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.entity.Brand;

import java.util.List;

/**
 * 选择品牌：每行显示品牌名 bname
 */
public class SelectBrandAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Brand.BrandData> brands;

	public SelectBrandAdapter(Context context, List<Brand.BrandData> brands) {
		this.inflater = LayoutInflater.from(context);
		this.brands = brands;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Brand.BrandData getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the same simple row layout as the model and time-period lists.
			convertView = inflater.inflate(R.layout.item_lv_selector_time_history_act, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.item_tv_content_select_time_history_act);
		// Only the text is rebound for a recycled row.
		tv.setText(brands.get(position).bname);
		return convertView;
	}
}
