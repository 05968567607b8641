/*
 * Shows cars grouped by the first letter of their sort key, with a letter header above the first
 * row of each group. Each row shows the full name, an online-state icon chosen from the offline
 * code, and a defence icon when a defence status exists. It also shows a check mark when the car's
 * macid matches XNGlobal.getMacId. updateListView swaps in a new list and redraws. getView asks
 * getPositionForSection whether the row opens its group.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.List;

/**
 * 按拼音首字母分组的车辆列表：行与 SelectCarAdapter 相同（车名、状态、设防、当前车打勾），
 * 每组第一行上面显示该组的字母
 */
public class CarListAdapter extends BaseAdapter {
	private List<Car> cars;
	private LayoutInflater inflater;
	private Context context;

	public CarListAdapter(Context context, List<Car> cars) {
		this.context = context;
		this.cars = cars;
		inflater = LayoutInflater.from(context);
	}

	/** 换成新的列表并刷新 */
	public void updateListView(List<Car> cars) {
		this.cars = cars;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Car getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 首字母（char 值）第一次出现的位置，没有时 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < cars.size(); i++) {
			if (cars.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent ignores the layout's root layout params. Rows are then
			// sized by the ListView's defaults.
			convertView = inflater.inflate(R.layout.item_car_list, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Car car = cars.get(position);
		// The header shows only on the first row whose letter matches. The list must therefore be
		// sorted so that each letter's rows are contiguous, or a later run of the same letter gets
		// no header.
		String letter = car.getSortLetters();
		// 该行是这一组的第一行时显示字母
		if (position == getPositionForSection(letter.toUpperCase().charAt(0))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(letter);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.tvCarNum.setText(car.getFullName());
		String offline = car.getOffline();
		// The offline codes "0", "1" and "2" each pick one of three device-state drawables.
		if ("0".equals(offline)) {
			holder.img_car_state.setImageResource(R.drawable.device_state0);
		} else if ("1".equals(offline)) {
			holder.img_car_state.setImageResource(R.drawable.device_state1);
		} else if ("2".equals(offline)) {
			holder.img_car_state.setImageResource(R.drawable.device_state2);
		}
		String defenceStatus = car.getDefenceStatus();
		if (!TextUtils.isEmpty(defenceStatus)) {
			holder.img_defend_state.setVisibility(View.VISIBLE);
			// A status of "0" shows icon_fort1, and any other non-empty status shows
			// icon_fortify_on_line.
			holder.img_defend_state.setImageResource(defenceStatus.equals("0") ? R.drawable.icon_fort1
					: R.drawable.icon_fortify_on_line);
		} else {
			holder.img_defend_state.setVisibility(View.GONE);
		}
		String macId = XNGlobal.getMacId(context);
		// The current-car mark is compared on every bind. Changing the stored macId and calling
		// notifyDataSetChanged moves the mark.
		holder.checked_tv.setVisibility(macId != null && macId.equals(car.getMacid()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.catalog)TextView catalog;
		@ViewInject(R.id.tv_car_num_list)TextView tvCarNum;
		@ViewInject(R.id.img_defend_state)ImageView img_defend_state;
		@ViewInject(R.id.img_car_state)ImageView img_car_state;
		@ViewInject(R.id.checked_tv)TextView checked_tv;
	}
}
