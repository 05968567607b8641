/*
 * Builds the settings menu from SettingTypeEnum and renders each entry as an icon and a label,
 * plus a status line for the shake entry. setDatas copies the enum constants, in declaration
 * order, into SettingType objects, dropping disabled ones and, under English, the one whose dec is
 * 4. getView then reads the shake switch and level from XNGlobal each time it draws the shake row,
 * so those values are never cached.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.entity.SettingType;
import com.lormerel.cheguansuo.enums.SettingTypeEnum;
import com.lormerel.cheguansuo.utils.LanguageUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多列表adapter；
 * 
 */
public class SystemSettingAdapter extends BaseAdapter {
	
	private Context context ;
	private LayoutInflater inflater ;
	
	private List<SettingType> settingTypes ;
	
	public SystemSettingAdapter(Context context) {
	    this.context = context;
	    this.inflater = LayoutInflater.from(context);
	    // The list must exist before the list view asks for a count, so it is built in the
	    // constructor.
	    setDatas();
    }
	
	/**
	 * Replaces the list with a new one; when this is called after the adapter is attached, the
	 * caller must still call notifyDataSetChanged to show the change.
	 */
	public void setDatas(){
		settingTypes = new ArrayList<SettingType>();
		SettingType settingType;
		SettingTypeEnum[] settingTypeEnums = SettingTypeEnum.values();
		for(int i = 0 ; i < settingTypeEnums.length ; i++){
			// An isEnable of 0 leaves the entry out of the menu altogether.
			if(settingTypeEnums[i].getIsEnable() == 0){
				continue;
			}
			// Under English the entry with dec 4 is also dropped, which shifts every later
			// position down by one.
			if(LanguageUtils.currentLanguage().equals("en")){
				if(settingTypeEnums[i].getDec() == 4){
					continue ;
				}
			}
			settingType = new SettingType();
			settingType.ic = settingTypeEnums[i].getIc();
			settingType.resourse = settingTypeEnums[i].getResourse();
			settingType.dec = settingTypeEnums[i].getDec();
			settingType.isEnable = settingTypeEnums[i].getIsEnable();
			settingType.remarts = settingTypeEnums[i].getRemarts();
			settingTypes.add(settingType);
		}
	}

	@Override
	public int getCount() {
		return settingTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return settingTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_system_setting, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		final SettingType settingType = settingTypes.get(position);
		viewHolder.text.setText(settingType.resourse);
		
		//需要判断当前是否震动功能已经开启；已开启应该显示已经开启的那一组
		if(settingType.dec == 6){
			// With shake off the off icon replaces the entry's own icon.
			if(!XNGlobal.getShake(context)){
				viewHolder.img.setImageResource(R.drawable.off);				
			}else{
				viewHolder.img.setImageResource(settingType.ic);
			}
		}else{
			viewHolder.img.setImageResource(settingType.ic);			
		}

		// Section headers are placed by position after filtering, not by dec, so dropping an
		// earlier entry moves which items get a header.
		if(position == 2 || position == 5){
			viewHolder.textTitle.setVisibility(View.VISIBLE);
			viewHolder.view_line.setVisibility(View.VISIBLE);
		}else{
			viewHolder.view_line.setVisibility(View.GONE);
			viewHolder.textTitle.setVisibility(View.GONE);
		}
		if(settingType.dec == 6){
			viewHolder.tv_infor.setVisibility(View.VISIBLE);
			int level = XNGlobal.getShakeLevel(context);
			boolean isShake = XNGlobal.getShake(context);
			// The level counts only while shake is on: 4500 shows low, 3500 middle and 2500 high;
			// any other level, or shake off, shows shake_no_open.
			if(isShake && (level == 4500) ){
				viewHolder.tv_infor.setText(R.string.shake_low);
			}else if(isShake && (level == 3500) ){
				viewHolder.tv_infor.setText(R.string.shake_middle);
			}else if(isShake && (level == 2500) ){
				viewHolder.tv_infor.setText(R.string.shake_high);
			}else{
				viewHolder.tv_infor.setText(R.string.shake_no_open);
			}
		}else{
			// INVISIBLE hides the status line but keeps its space in the row.
			viewHolder.tv_infor.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder{
		@ViewInject(R.id.tv_content_setting)TextView text ; 
		@ViewInject(R.id.tv_title)TextView textTitle ;
		@ViewInject(R.id.img_setting)ImageView img ;
		@ViewInject(R.id.view_line) View view_line ;
		@ViewInject(R.id.img_left_arrow)ImageView imgArrow ;
		@ViewInject(R.id.tv_infor) TextView tv_infor ;
	}

}
