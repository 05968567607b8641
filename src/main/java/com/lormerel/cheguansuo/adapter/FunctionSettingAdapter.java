/*
 * Lists the configurable alarm functions as groups of an expandable list. Every group has zero
 * children, so expanding shows nothing and the caller reacts to group clicks. The alarm types are
 * read once from CurLocDao in the constructor. Each group row shows a fixed warning icon and a
 * localized name when AlarmTypeEnum knows the type, with the type's own remark otherwise. The row
 * hides the toggle and shows a down arrow.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.entity.AlarmType;
import com.lormerel.cheguansuo.enums.AlarmTypeEnum;

import java.util.List;

/**
 * 功能设置：每组一种可设置的报警功能（与 FunctinsShowAdapter 同样的数据），带向下箭头，没有子项；
 * 点组时界面打开功能显示页去开关
 */
public class FunctionSettingAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<AlarmType> alarmTypes;

	public FunctionSettingAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The list is taken once. Alarm types added later through the DAO appear only in a new
		// adapter.
		this.alarmTypes = CurLocDao.getCurLocDao(context).alarmTypes();
	}

	@Override
	public int getGroupCount() {
		return alarmTypes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With zero children, getChild, getChildId and getChildView are never asked for a real
		// item.
		return 0;
	}

	@Override
	public AlarmType getGroup(int groupPosition) {
		return alarmTypes.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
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
		// Ids are plain group positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_function_act, null);
		}
		((ImageView) convertView.findViewById(R.id.img)).setImageResource(R.drawable.warn_car);
		AlarmType alarmType = alarmTypes.get(groupPosition);
		// getName maps the type's dec value to a string resource id, or to -1 when it has none. In
		// that case the raw remarts text is shown.
		int res = AlarmTypeEnum.getName(alarmType.dec);
		((TextView) convertView.findViewById(R.id.tv_item_function_lv))
				.setText(res == -1 ? alarmType.remarts : context.getString(res));
		// Both visibilities are set on every bind because a recycled row layout may come from
		// elsewhere with other settings.
		convertView.findViewById(R.id.tb_item_function_lv).setVisibility(View.GONE);
		convertView.findViewById(R.id.img_down).setVisibility(View.VISIBLE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
