/*
 * Lists selectable servers. Each row shows the server's describe_en text. getItem returns the
 * Service, so the chooser can read the chosen entry.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.entity.Service;

import java.util.List;

/**
 * 服务器列表adapter：每行显示服务器名 describe_en（选中后界面填入的也是它）
 */
public class ServiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Service> services;

	public ServiceAdapter(Context context, List<Service> services) {
		this.inflater = LayoutInflater.from(context);
		this.services = services;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public Service getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_service, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.item_tv_service_name);
		// The row shows describe_en; other Service fields are reached through getItem.
		tv.setText(services.get(position).getDescribe_en());
		return convertView;
	}
}
