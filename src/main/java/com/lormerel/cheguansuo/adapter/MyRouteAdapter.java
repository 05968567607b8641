/*
 * Lists recorded trips. Each row shows the start and end time as HH:mm, distance, fuel used,
 * maximum and average speed, and the counts of hard acceleration and hard braking. Binding a row
 * attaches a click listener that passes the row's "HH:mm-HH:mm" string to goToActivity. That
 * method is empty here and is meant to be overridden. clearData empties the shared list and
 * redraws.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.entity.Route;

import java.util.List;

/**
 * 行程列表：每行一段行程（起止时间、里程、油耗、最高/平均速度、急加速/急刹车次数）。
 * 点一行调用 goToActivity("HH:mm-HH:mm")，调用方据此打开那段时间的轨迹。
 */
public class MyRouteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Route.RouteData> routes;

	public MyRouteAdapter(Context context, List<Route.RouteData> routes) {
		this.inflater = LayoutInflater.from(context);
		this.routes = routes;
	}

	/** 点某段行程时调用，time 为 "HH:mm-HH:mm" */
	public void goToActivity(String time) {
	}

	/**
	 * The adapter holds the list reference given to the constructor, so this also empties the
	 * caller's list.
	 */
	public void clearData() {
		routes.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Route.RouteData getItem(int position) {
		return routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_route, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_route_time_item);
			holder.tvRoute = (TextView) convertView.findViewById(R.id.tv_route);
			holder.tvOil = (TextView) convertView.findViewById(R.id.tv_oil);
			holder.tvMaxSpeed = (TextView) convertView.findViewById(R.id.tv_max_speed);
			holder.tvAvgSpeed = (TextView) convertView.findViewById(R.id.avg_speed);
			holder.tvSpeedAdd = (TextView) convertView.findViewById(R.id.tv_speed_add);
			holder.tvSpeedSub = (TextView) convertView.findViewById(R.id.tv_speed_sub);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Route.RouteData data = routes.get(position);
		// hourMinute trims both timestamps. The joined string is final so that the click listener
		// below can capture this row's value.
		final String time = hourMinute(data.btime) + "-" + hourMinute(data.etime);
		holder.tvTime.setText(time);
		holder.tvRoute.setText(data.distance + "km");
		holder.tvOil.setText(data.totalfuelUsed + "L");
		holder.tvMaxSpeed.setText(data.maxspeed + "km/h");
		holder.tvAvgSpeed.setText(data.speed + "km/h");
		holder.tvSpeedAdd.setText(data.speedupTimes);
		holder.tvSpeedSub.setText(data.brakeTimes);
		// A new listener is set on every bind, so a recycled row reports the trip it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToActivity(time);
			}
		});
		return convertView;
	}

	/** "yyyy-MM-dd HH:mm:ss" 或 "HH:mm..." 取出 "HH:mm" */
	private static String hourMinute(String t) {
		// Takes the text after the first space; with no space, indexOf gives -1 and the whole
		// string is kept. Example: "08:30:15" keeps all of it, and it is cut to its first 5 chars,
		// "08:30".
		String hm = t.substring(t.indexOf(' ') + 1);
		return hm.length() > 5 ? hm.substring(0, 5) : hm;
	}

	/**
	 * Holds the seven row TextViews found once at inflation, stored in the row's tag.
	 */
	class ViewHolder {
		TextView tvTime, tvRoute, tvOil, tvMaxSpeed, tvAvgSpeed, tvSpeedAdd, tvSpeedSub;
	}
}
