/*
 * Lists nearby service providers. Each row shows the provider's name, phone number and distance. A
 * ViewHolder in each row's tag caches the three TextViews, so recycled rows skip the view lookups.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.entity.SerViceProvider;

import java.util.List;

/**
 * 周边服务商列表：每行名称、电话和已格式化的距离
 */
public class ServiceProviderAdapter extends BaseAdapter {
	private List<SerViceProvider> providers;
	private LayoutInflater inflater;

	public ServiceProviderAdapter(List<SerViceProvider> providers, Context context) {
		this.providers = providers;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return providers.size();
	}

	@Override
	public SerViceProvider getItem(int position) {
		return providers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created only when a row is inflated and is read back from the tag
		// afterwards.
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_get_ser_provider, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_servece_provider_item_lv_act_ser_provider);
			holder.tvTel = (TextView) convertView.findViewById(R.id.tv_servece_provider_tel_item_lv_act_ser_provider);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance_item_lv_act_ser_provider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SerViceProvider provider = providers.get(position);
		holder.tvName.setText(provider.getDeptname());
		holder.tvTel.setText(provider.getTel());
		// getDistance already returns display text, so it is shown without any unit conversion
		// here.
		holder.tvDistance.setText(provider.getDistance());
		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvTel, tvDistance;
	}
}
