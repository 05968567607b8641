/*
 * Shows each enabled alarm type as a group in a two-level list, with every voice type listed as a
 * child under every group. addAllAlarmTypes loads both lists from the DAOs and asks the list to
 * redraw. A child's icon is marked selected when its voicetype equals its group's voicetype.
 * Labels come from enum string resources and fall back to the remarts text when no resource is
 * found.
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
import com.lormerel.cheguansuo.db.dao.VoiceTypeDao;
import com.lormerel.cheguansuo.entity.AlarmType;
import com.lormerel.cheguansuo.entity.VoiceType;
import com.lormerel.cheguansuo.enums.AlarmTypeEnum;
import com.lormerel.cheguansuo.enums.VoiceTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class VoiceSetAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<AlarmType> groupTypes;
	private List<VoiceType> voiceTypes;
	private LayoutInflater inflater;
	
	public VoiceSetAdapter(Context context) {
		this.context = context;
		groupTypes = new ArrayList<AlarmType>();
		// The adapter cannot be attached to a list until the constructor returns, so the inflater
		// is set before the list asks for any view.
		this.addAllAlarmTypes();
		inflater = LayoutInflater.from(context);
	}
	
	public void addAllAlarmTypes() {
		// This replaces the empty list made in the constructor with the DAO's list.
		groupTypes = CurLocDao.getCurLocDao(context).alarmTypesEnable(); //可用alarmtypes
		voiceTypes = VoiceTypeDao.getVoiceTypeDao(context).voiceTypes();
		notifyDataSetChanged();
	}
	
	@Override
	public VoiceType getChild(int groupPosition, int childPosition) {
		// groupPosition is ignored, so every group shows the same children, and child positions
		// index straight into voiceTypes.
		return voiceTypes.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return voiceTypes.size();
	}

	@Override
	public AlarmType getGroup(int groupPosition) {
		return groupTypes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTypes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.voic_tip_group, null);
			holder = new GroupHolder();
			holder.tvGroup = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.tvVocie = (TextView) convertView.findViewById(R.id.tv_vocie);
			holder.imgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		// A result of -1 means there is no string resource, so the alarm type's own remarts text
		// is shown instead.
		int resId1 = AlarmTypeEnum.getName(groupTypes.get(groupPosition).dec);
		if (resId1 == -1) {
			holder.tvGroup.setText(groupTypes.get(groupPosition).remarts);
		} else {
			holder.tvGroup.setText(context.getString(resId1));
		}
		int resId2 = VoiceTypeEnum.getName(groupTypes.get(groupPosition).voicetype);
		if (resId2 == -1) {
			holder.tvVocie.setText(groupTypes.get(groupPosition).remarts);
		} else {
			holder.tvVocie.setText(context.getString(resId2));
		}
		// The arrow points down while the group is open and left while it is closed.
		if (isExpanded) {
			holder.imgArrow.setImageResource(R.drawable.arrow_down);
		} else {
			holder.imgArrow.setImageResource(R.drawable.arrow_left);
		}
		return convertView;
	}
	
	class GroupHolder{
		TextView tvGroup;
		TextView tvVocie;
		ImageView imgArrow;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = inflater.inflate(R.layout.voice_set_child, null);
			holder.tvVoiceType = (TextView) convertView.findViewById(R.id.tv_voice_type_child);
			holder.img = (ImageView) convertView.findViewById(R.id.img_select);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		
		// Example: a group whose voicetype is "2" marks only the child whose voicetype is also
		// "2". Every other child gets the unselected icon.
		if (groupTypes.get(groupPosition).voicetype.equals(voiceTypes.get(childPosition).voicetype)) {
			holder.img.setImageResource(R.drawable.select_alerm_tip);
		} else {
			holder.img.setImageResource(R.drawable.unselect_alerm);
		}
		// The child label uses the same rule as the group: a resource string, or the voice type's
		// remarts when getName returns -1.
		int resId = VoiceTypeEnum.getName(voiceTypes.get(childPosition).voicetype);
		if (resId == -1) {
			holder.tvVoiceType.setText(voiceTypes.get(childPosition).remarts);
		} else {
			holder.tvVoiceType.setText(context.getString(resId));
		}
		
		return convertView;
	}
	
	class ChildHolder{
		TextView tvVoiceType;
		ImageView img;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
