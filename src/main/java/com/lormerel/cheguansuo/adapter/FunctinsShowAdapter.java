package com.lormerel.cheguansuo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.entity.AlarmType;
import com.lormerel.cheguansuo.enums.AlarmTypeEnum;
import com.lormerel.cheguansuo.net.IRequestDada;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.WebUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * 功能显示的适配器
 */
public class FunctinsShowAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private Activity activity;
	private List<AlarmType> alarmTypes = new ArrayList<AlarmType>();
	// 修改后的开关
	private TreeSet<String> onSaveSwitchState = new TreeSet<String>();

	public FunctinsShowAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		updateSwitch();
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	// 更新数据的开关
	public void updateSwitch() {
		this.alarmTypes.clear();
		CurLocDao curLocDao = CurLocDao.getCurLocDao(context);
		List<AlarmType> alarmTypeList = curLocDao.alarmTypes();
		this.alarmTypes.addAll(alarmTypeList);
		for (AlarmType alarmType : alarmTypeList) {
			if (alarmType.isEnable.equals("0")) onSaveSwitchState.add(alarmType.dec);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alarmTypes.size();
	}

	@Override
	public String getItem(int position) {
		return alarmTypes.get(position).remarts;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater
					.inflate(R.layout.item_lv_function_act, null);
			holder.tv = (TextView) convertView
					.findViewById(R.id.tv_item_function_lv);
			holder.myToggle = (ToggleButton) convertView
					.findViewById(R.id.tb_item_function_lv);
			holder.img = (ImageView) convertView.findViewById(R.id.img_down);
			holder.ic_img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.ic_img.setImageResource(R.drawable.warn_car);
		AlarmType alarmType = alarmTypes.get(position);
		// isEnable must be non-null. Disabled types are added to onSaveSwitchState on each reload
		// (updateSwitch) and each bind, so the set holds every switch that is off.
		if (alarmType.isEnable.equals("1")) {
			holder.myToggle.setChecked(true);
		} else {
			holder.myToggle.setChecked(false);
			onSaveSwitchState.add(alarmType.dec);
		}

		// -1 means there is no string resource for this dec, so the server remark is shown.
		int alarmTypeRes = AlarmTypeEnum.getName(alarmType.dec);
		if (alarmTypeRes == -1) {
			holder.tv.setText(alarmType.remarts);
		} else {
			holder.tv.setText(context.getString(alarmTypeRes));
		}

		// Listeners are set again on every bind because recycled rows would otherwise act on an
		// old position.
		holder.myToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
					}
				});
		final Holder finalHolder = holder;
		holder.myToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State is read from the database, not from the toggle. An enabled type is queued
				// to go off, but the toggle stays checked until the server confirms. A disabled
				// one is removed from the set, and its toggle stays off until the server confirms.
				AlarmType alarmType = CurLocDao.getCurLocDao(context)
						.getAlarmType(alarmTypes.get(position).dec);

				if (alarmType.isEnable.equals("1")) {
					onSaveSwitchState.add(alarmType.dec);
					finalHolder.myToggle.setChecked(true);
				} else {
					onSaveSwitchState.remove(alarmType.dec);
					finalHolder.myToggle.setChecked(false);
				}
				// The TreeSet keeps names sorted and unique. {"a","b"} gives "[a, b]", then "a,b"
				// once the brackets and spaces are dropped. An empty set sends "".
				String join = "";
				if (onSaveSwitchState.size() > 0) {
					String name_str = Arrays.toString(onSaveSwitchState
							.toArray(new String[onSaveSwitchState.size()]));
					join = name_str.subSequence(1, name_str.length() - 1)
							.toString().trim().replace(" ", "");
				}

				setSwitches(join, new TreeSet<String>(onSaveSwitchState));
			}
		});

		holder.tv.setTextSize(18);
		holder.myToggle.setVisibility(View.VISIBLE);
		holder.img.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * 给服务端更新开关状态
	 * 
	 * @param alarmData
	 *            开关发生变化的功能
	 * @param onSaveSwitchState
	 *            总数据
	 */
	public void setSwitches(final String alarmData,
			final TreeSet<String> onSaveSwitchState) {
		// Sends the full set of switched-off types, a copy of the set as it was sent. On success
		// the server holds exactly these as off: each settable type is written 0 if in the set and
		// 1 if not, and the list is reloaded; without an Activity context no reload or toast
		// happens.
		WebUtils.setSetPushAlarmSwitch(context, false, alarmData,
				new IRequestDada() {
					@Override
					public void onSuccess(List result) {
						for (AlarmType type : CurLocDao.getCurLocDao(context).alarmTypes()) {
							CurLocDao.getCurLocDao(context).update(type.dec, onSaveSwitchState.contains(type.dec) ? 0 : 1);
						}
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									updateSwitch();
								}
							});
						}
					}
					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums, final String reason) {
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				});
	}

	class Holder {
		TextView tv;
		ToggleButton myToggle;
		ImageView img;
		ImageView ic_img;
	}
}
