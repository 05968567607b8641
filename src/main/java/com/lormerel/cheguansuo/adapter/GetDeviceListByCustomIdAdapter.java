/*
 * Feeds an ExpandableListView with device groups as parents and cars as children, built from the
 * first DeviceListByCustomId passed to addAllDeviceLists. That call copies the groups. It then
 * runs onOffLine, which sorts each CarInfo into the online or offline list and into carList
 * buckets keyed by group id. Finally it writes the three counts into the all, online and offline
 * radio buttons found in the view given to the constructor. The group and child getters look cars
 * up in carList by the group's id, so the buckets must be built after the groups are set. Calling
 * onOffLine with 0 or 1 rebuilds the buckets for that filter and refreshes the list.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.entity.CarInfo;
import com.lormerel.cheguansuo.entity.DeviceListByCustomId;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDeviceListByCustomIdAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Holds at most one entry: the first element of the last non-empty list given to
	 * addAllDeviceLists. The other methods treat an empty list as no data loaded.
	 */
	private List<DeviceListByCustomId> deviceListByCustomIds;
	private List<DeviceListByCustomId.Groups> groupses;
	/**
	 * Cars to show, keyed by the group id as a string. Every onOffLine call rebuilds it, and
	 * getChild, getChildrenCount, getGroupView and getChildView read it.
	 */
	private HashMap<String , List<CarInfo>> carList;
	private LayoutInflater inflater;
	/**
	 * onOffLine adds each car with a motionState other than 0 here and each car with motionState 0
	 * to offline. These two lists are used only for the radio button counts.
	 */
	private List<CarInfo> online;
	private List<CarInfo> offline;
	/**
	 * Container that must hold the rb_all, rb_on and rb_off radio buttons updated in
	 * addAllDeviceLists.
	 */
	private View view ;
	
	
	public GetDeviceListByCustomIdAdapter(Context context , View view) {
		this.context = context;
		deviceListByCustomIds = new ArrayList<DeviceListByCustomId>();
		groupses = new ArrayList<DeviceListByCustomId.Groups>();
		carList = new HashMap<String , List<CarInfo>>();
		online = new ArrayList<CarInfo>();
		offline = new ArrayList<CarInfo>();
		this.view = view;
		inflater = LayoutInflater.from(context);
	}

	public void addAllDeviceLists(List<DeviceListByCustomId> deviceListByCustomIds) {
		// An empty list leaves the current data and the radio labels unchanged.
		if (deviceListByCustomIds.size() != 0) {
			this.deviceListByCustomIds.clear();
			groupses.clear();
			online.clear();
			offline.clear();
			// Only the first element is used; later ones are ignored.
			DeviceListByCustomId deviceListByCustomId = deviceListByCustomIds.get(0);
			groupses.addAll(deviceListByCustomId.getGroups());
			this.deviceListByCustomIds.add(deviceListByCustomId);
			RadioButton rb_all = (RadioButton) view.findViewById(R.id.rb_all);
			RadioButton rb_on = (RadioButton)	 view.findViewById(R.id.rb_on);
			RadioButton rb_off = (RadioButton) view.findViewById(R.id.rb_off);
			// -1 matches neither filter value, so every car goes into carList and into online or
			// offline, which gives the counts used just below.
			onOffLine(-1);
			// When getRecords is empty, all three labels read (0) whatever getCarInfos holds.
			// Otherwise the all count is the size of getCarInfos, e.g. 5 cars with 2 at
			// motionState 0 give all(5), online(3), offline(2).
			if (deviceListByCustomId.getRecords().size() == 0) {
				rb_all.setText(context.getString(R.string.str_all) + "(" + 0 + ")");
				rb_on.setText(context.getString(R.string.str_online) + "(" + 0 + ")");
				rb_off.setText(context.getString(R.string.str_offline) + "(" + 0 + ")");
			} else {
				rb_all.setText(context.getString(R.string.str_all) + "(" + deviceListByCustomId.getCarInfos().size() + ")");
				rb_on.setText(context.getString(R.string.str_online) + "(" + online.size() + ")");
				rb_off.setText(context.getString(R.string.str_offline) + "(" + offline.size() + ")");
			}
		}
	}	
	
	/**
	 * allOffOn selects the filter: 1 keeps only online cars, 0 keeps only offline cars, and any
	 * other value keeps all of them. Does nothing before addAllDeviceLists has stored data.
	 */
	public void onOffLine(int allOffOn) {
		if (deviceListByCustomIds.size() != 0) {
			carList.clear();
			DeviceListByCustomId deviceListByCustomId = deviceListByCustomIds
					.get(0);
			// Maps each known group id to its name; only the key set is used, to recognise cars
			// whose group exists.
			Map<String, String> groupNames = new HashMap<String, String>();
			String id;
			String name;
			for (DeviceListByCustomId.Groups group : groupses) {
				id = group.getId();
				name =group.getName();
				groupNames.put(id + "", name);
			}
			List<CarInfo> carInfos = deviceListByCustomId.getCarInfos();
			String groupId;
			for (CarInfo carInfo : carInfos) {
				groupId = carInfo.getGroup_id();
				if (carInfo.getMotionState() == 0) {//离线
					offline.add(carInfo);
					// Each car is added to online or offline before the filter can skip it, so
					// those lists ignore allOffOn.
					if (allOffOn == 1) {
						continue;
					}
				} else {//在线
					online.add(carInfo);
					if (allOffOn == 0) {
						continue;
					}
				}
				// A car whose group id matches no group falls into bucket "0". It is shown only if
				// some group has id 0, because the views look up buckets by group id.
				if (!groupNames.containsKey(groupId)) {
					groupId = "0";
				}
				if (carList.containsKey(groupId)) {
					List<CarInfo> list = carList
							.get(groupId);
					list.add(carInfo);
				} else {
					List<CarInfo> carInfoList = new ArrayList<CarInfo>();
					carInfoList.add(carInfo);
					carList.put(groupId, carInfoList);
				}
			}

			notifyDataSetChanged();
		}
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String group;
		Object carInfo;
		// With no data loaded the child is the Integer 0 rather than a CarInfo, so a caller must
		// check the type before casting.
		if (deviceListByCustomIds.size() == 0) {
			carInfo = 0;
		}else {
			group = groupses.get(groupPosition).getId() + "";
			// Throws if the group has no bucket; getChildrenCount reports 0 for such groups.
			carInfo = carList.get(group).get(childPosition);
		}
		return carInfo;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String group;
		int size = 0;
		if (deviceListByCustomIds.size() != 0) {
			group = groupses.get(groupPosition).getId() + "";
			if (carList.size() != 0) {
				// A group left with no cars after filtering reports 0 children instead of failing
				// on the missing bucket.
				size = carList.get(group) == null ? 0 :carList.get(group).size();
			}
		}		
		return size;
	}

	public DeviceListByCustomId getDeviceListByCustomIds() {
        // Null until addAllDeviceLists has received a non-empty list.
        return deviceListByCustomIds.size() == 0 ? null : deviceListByCustomIds.get(0);
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return groupses.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupses.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions once any car is bucketed, and 0 for every group otherwise.
		return carList.size() == 0 ? 0 :groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_tip_group, null);
			groupHolder = new GroupHolder();
			groupHolder.tvGroup = (TextView) convertView
					.findViewById(R.id.tv_group_name);
			groupHolder.imgArrow = (ImageView) convertView
					.findViewById(R.id.img_arrow);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		DeviceListByCustomId.Groups groups = groupses.get(groupPosition);
		int num = 0;
		if (carList.size() != 0) {
			// The header shows the group name with its filtered car count, e.g. a bucket of 3 cars
			// reads name(3).
			num = carList.get(groups.getId() + "") == null ? 0 :carList.get(groups.getId() + "").size();
		}
		groupHolder.tvGroup.setText(groups.getName() + "(" + num + ")");
		// Down arrow when expanded, left arrow when collapsed.
		if (isExpanded)
			groupHolder.imgArrow.setImageResource(R.drawable.arrow_down);
		else
			groupHolder.imgArrow.setImageResource(R.drawable.arrow_left);
		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		CarInfo carInfo;
		String typeName;
		String group;
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.item_car_list, null);
			childHolder.tv_car_num_list = (TextView) convertView.findViewById(R.id.tv_car_num_list);
			childHolder.checked_tv = (TextView) convertView.findViewById(R.id.checked_tv);
			childHolder.tv_enable_or_expire = (TextView) convertView.findViewById(R.id.tv_enable_or_expire);
			childHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			childHolder.img_defend_state =(ImageView) convertView.findViewById(R.id.img_defend_state);
			childHolder.img_car_state =(ImageView) convertView.findViewById(R.id.img_car_state);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		DeviceListByCustomId deviceListByCustomId = deviceListByCustomIds.get(0);
		deviceListByCustomId.getKey();
		group = groupses.get(groupPosition).getId() + "";
		carInfo = carList.get(group).get(childPosition);
		typeName = carInfo.getUser_name();
		// A blank user name, even one made only of spaces, falls back to the SIM id as the row
		// label.
		if (TextUtils.isEmpty(typeName.trim())) {
			typeName = carInfo.getSim_id();
		}
		childHolder.tv_car_num_list.setText(typeName);
		String defenceStatus = carInfo.getStatuses();
		String state = "0";
		// The defence state is the second character of the statuses string; an empty or null
		// string counts as state 0.
		if (!TextUtils.isEmpty(defenceStatus)) {
			state = defenceStatus.substring(1, 2);
		}
		//图片显示
		if (!TextUtils.isEmpty(state)) {
			childHolder.img_defend_state.setVisibility(View.VISIBLE);
			// Character 0 shows icon_fort1; any other character shows the online fortify image.
			if (state.equals("0")) {
				childHolder.img_defend_state.setImageResource(R.drawable.icon_fort1);
			} else {
				childHolder.img_defend_state.setImageResource(R.drawable.icon_fortify_on_line);
			}
		} else {
			childHolder.img_defend_state.setVisibility(View.GONE);
		}
		// 设备如果已经停用或者到期了应该显示出来
		if (!carInfo.isEnable()
				|| carInfo.isExpire()
				|| !carInfo.getLeft().equals("")) {
			// Shown when the device is disabled or expired, or has non-empty left text. The left
			// text is preferred over the motion description.
			childHolder.tv_enable_or_expire
					.setVisibility(View.VISIBLE);
			if (carInfo.getLeft().equals("")) {
				childHolder.tv_enable_or_expire.setText(carInfo.getMotionDescription());
			} else {
				childHolder.tv_enable_or_expire.setText(carInfo.getLeft());
			}
		} else {
			childHolder.tv_enable_or_expire
					.setVisibility(View.GONE);
		}
		// motionState 0 hides the time line only for disabled devices, while 1 and 2 always show
		// it, each with its own status icon. Other values leave the recycled row's icon and time
		// visibility as they were.
		int motionState = carInfo.getMotionState();
		if (motionState == 0) {
			if (!carInfo.isEnable()) {
				childHolder.tv_time.setVisibility(View.GONE);
			}else {
				childHolder.tv_time.setVisibility(View.VISIBLE);
			}
			childHolder.img_car_state.setImageResource(R.drawable.device_state0);
		}else if (motionState == 1) {
			childHolder.tv_time.setVisibility(View.VISIBLE);
			childHolder.img_car_state.setImageResource(R.drawable.device_state1);
		} else if(motionState == 2) {
			childHolder.tv_time.setVisibility(View.VISIBLE);
			childHolder.img_car_state.setImageResource(R.drawable.device_state2);
		}
				
		// Offline rows (state 0) get gray text; all others get black.
		if(motionState == 0) {
			childHolder.tv_enable_or_expire.setTextColor(context.getResources().getColor(R.color.gray2));
			childHolder.tv_car_num_list.setTextColor(context.getResources().getColor(R.color.gray2));
		} else {
			childHolder.tv_enable_or_expire.setTextColor(context.getResources().getColor(R.color.black));
			childHolder.tv_car_num_list.setTextColor(context.getResources().getColor(R.color.black));
		}
		childHolder.tv_time.setText(carInfo.getTotleTimeDescription());
				
		//判断这台设备是已选中的车辆
				if (XNGlobal.getMacId(context) != null && XNGlobal.getMacId(context).equals(carInfo.getSim_id())) {
					childHolder.checked_tv.setVisibility(View.VISIBLE);
				} else {
					childHolder.checked_tv.setVisibility(View.GONE);
				}
		return convertView;
	}
	
	/**
	 * Caches a group row's views so findViewById runs once per inflated row.
	 */
	class GroupHolder {
		TextView tvGroup;
		ImageView imgArrow;
	}

	/**
	 * Caches a car row's views for reuse when the row is recycled.
	 */
	class ChildHolder {
		TextView tv_car_num_list;
		TextView checked_tv;
		TextView tv_enable_or_expire;
		TextView tv_time;
		ImageView img_car_state;
		ImageView img_defend_state;
 	}
}
