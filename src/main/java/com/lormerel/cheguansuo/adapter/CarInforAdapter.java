/*
 * Shows one expandable group whose children are the enabled maintenance items from
 * MaintenanceTypeEnum, each with an icon, a label and a value. setDatas copies the enum entries
 * with a nonzero isEnable into CarKeepFit objects, so the values shown are those from the last
 * setDatas call, and it must run again to pick up new readings. Each child's value colour depends
 * on the age of the STATETIME timestamp, which is read live on every bind. Group and child views
 * are inflated fresh on every call, ignoring convertView.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.entity.CarKeepFit;
import com.lormerel.cheguansuo.enums.MaintenanceTypeEnum;
import com.lormerel.cheguansuo.utils.ConsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CarInforAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * This single-entry array fixes the group count at one; its text is not displayed, because the
	 * header uses the car_infor string instead.
	 */
	private String[] group = { "车况数据" };
	/**
	 * 显示的车况数据
	 */
	private List<CarKeepFit> keepFits;

	
	public CarInforAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		setDatas();
	}

	public void setDatas() {
		keepFits = new ArrayList<CarKeepFit>();
		MaintenanceTypeEnum[] fits = MaintenanceTypeEnum.values();
		CarKeepFit keepFit;
		// Order follows enum declaration order, and entries with isEnable 0 are skipped, so child
		// positions need not match enum ordinals.
		for (int i = 0; i < fits.length; i++) {
			if (fits[i].getIsEnable() == 0) {
				continue;
			}
			keepFit = new CarKeepFit();
			keepFit.ic = fits[i].getIc();
			keepFit.resourse = fits[i].getResourse();
			keepFit.dec = fits[i].getDec();
			keepFit.isEnable = fits[i].getIsEnable();
			keepFit.value = fits[i].getValue();
			keepFit.remarts = fits[i].getRemarts();
			keepFits.add(keepFit);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return keepFits.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition is ignored because there is only one group.
		return keepFits.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.group_car_infor, null);
		TextView tvGroup = (TextView) view.findViewById(R.id.tv_group);
		ImageView img = (ImageView) view.findViewById(R.id.arrow);
		// The arrow points down when the group is expanded and left when it is collapsed.
		if (isExpanded) {
			img.setImageResource(R.drawable.arrow_down);
		} else {
			img.setImageResource(R.drawable.arrow_left);
		}
		tvGroup.setText(ConsUtils.getString(context, R.string.car_infor));
		tvGroup.setTextSize(18);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.child_car_infor, null);
		TextView tvChild = (TextView) view.findViewById(R.id.tv_child);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_child_content);
		ImageView img = (ImageView) view.findViewById(R.id.img_child);

		CarKeepFit keepFit = keepFits.get(childPosition);
		img.setImageResource(keepFit.ic);
		
		try {
			//判断数据是否过期（超过两分钟），过期时变色显示
			String StateTime = MaintenanceTypeEnum.STATETIME.getValue();
			// The timestamp is parsed with the pattern yyyy/MM/dd HH:mm; if now minus that time
			// exceeds 120000 ms, the data is stale, so the first child turns red and the others a
			// translucent grey (alpha 0x44). A missing timestamp is treated the same way. E.g. a
			// stamp three minutes old gives 180000 > 120000, so it is stale.
			if (!TextUtils.isEmpty(StateTime)) {
				long currentTimeMillis = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				long millionSeconds = sdf.parse(StateTime).getTime();
				Log.d("vivi", "millionSeconds-"+millionSeconds);
				if (currentTimeMillis - millionSeconds > 120000) {
					if (childPosition == 0) {
						tvContent.setTextColor(0xFFB23B2E);
					} else {
						tvContent.setTextColor(0x44444444);
					}
				}else{
					tvContent.setTextColor(Color.BLACK);
				}
			} else {
				if (childPosition == 0) {
					tvContent.setTextColor(0xFFB23B2E);
				} else {
					tvContent.setTextColor(0x44444444);
				}
			}
		} catch (ParseException e) {
			// On a malformed timestamp the colour stays at the layout default, and the value is
			// still shown below.
			e.printStackTrace();
		}
			
		// An empty or null value is shown as "--".
		if (TextUtils.isEmpty(keepFit.value)) {
			tvContent.setText("--");
		} else {
			tvContent.setText(keepFit.value);
		}
		tvChild.setText(context.getString(keepFit.resourse));
		tvChild.setTextSize(15);

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display-only and do not respond to clicks.
		return false;
	}
}
