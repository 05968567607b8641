/*
 * Lists the user's cars, one row per Car: its name, a device-state icon, a defence icon and a
 * check mark on the car whose macid matches the one stored through XNGlobal. Rows are recycled
 * through a ViewHolder filled by xUtils injection, and each call sets the row's views from the car
 * at that position.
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
 * 列表选车adapter；
 * 
 */
public class SelectCarAdapter extends BaseAdapter {

	private List<Car> cars;
	private LayoutInflater inflater ;
	private Context context ;
	
	public SelectCarAdapter(Context context , List<Car> cars) {
		
		this.context = context ;
		this.cars = cars ;
		inflater = LayoutInflater.from(context);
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ; 
		if(convertView == null){
			holder = new ViewHolder() ;
			convertView = inflater.inflate(R.layout.item_car_list, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//设置车牌号；
		holder.tvCarNum.setText(cars.get(position).getFullName());
		// offline must be non-null; "0", "1" and "2" each pick an icon, and any other value keeps
		// whatever image a recycled row already had.
		String offline = cars.get(position).getOffline();
		if(offline.equals("0")){
			holder.img_car_state.setImageResource(R.drawable.device_state0);
        }else if(offline.equals("1")){
	        holder.img_car_state.setImageResource(R.drawable.device_state1);
        }else if(offline.equals("2")){
	        holder.img_car_state.setImageResource(R.drawable.device_state2);
        }
		String defenceStatus = cars.get(position).getDefenceStatus();
		// An empty or null status hides the icon; "0" shows icon_fort1 and any other value shows
		// the on-line icon.
		if(!TextUtils.isEmpty(defenceStatus)){
			holder.img_defend_state.setVisibility(View.VISIBLE);
	        if(defenceStatus.equals("0")){
	        	holder.img_defend_state.setImageResource(R.drawable.icon_fort1);
	        }else{
	        	holder.img_defend_state.setImageResource(R.drawable.icon_fortify_on_line);
	        }
		}else{
			holder.img_defend_state.setVisibility(View.GONE);
		}
		
		// The stored macId is read again for the comparison; the check mark shows only on an exact
		// match, so with no stored id no row is marked.
		if(XNGlobal.getMacId(context) != null){
	        if(XNGlobal.getMacId(context).equals(cars.get(position).getMacid())){
	            holder.checked_tv.setVisibility(View.VISIBLE);
	        }else{
	        	holder.checked_tv.setVisibility(View.GONE);
	        }
		}else{
			holder.checked_tv.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	class ViewHolder{
		@ViewInject(R.id.tv_car_num_list)TextView tvCarNum ;
		@ViewInject(R.id.img_defend_state)ImageView img_defend_state;
		@ViewInject(R.id.img_car_state)ImageView img_car_state;
		@ViewInject(R.id.checked_tv)TextView checked_tv;
	}

}
