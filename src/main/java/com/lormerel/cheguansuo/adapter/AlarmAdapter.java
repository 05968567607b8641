/*
 * Backs an expandable alarm list in which each group is an enabled alarm type read from CurLocDao,
 * and its single child row holds a swipe-to-dismiss list of that type's alarms. Alarm rows live in
 * childMap keyed by the type's dec code, and getAlarm fills and pages them through CheckMds.
 * numLists holds each group's total by group position and drives the badge and the load-more row.
 * Swiping a row or pressing a group's delete button removes the data locally and asks the server
 * to mark it handled.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.entity.AlarmData;
import com.lormerel.cheguansuo.entity.AlarmType;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.enums.AlarmTypeEnum;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.view.SwipeDismissListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警二级列表的适配器
 *
 */
public class AlarmAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Keyed by the type's display string (the string resource AlarmTypeEnum gives for its code),
	 * not by dec. getAlarm with isAct resets an entry to 1, and each load-more success adds one.
	 */
	private HashMap<String, Integer> pagers;  //当前加载的第几页

	private List<AlarmType> alarmType;// 报警一级类型
	/**
	 * Holds, per type dec code, the rows fetched so far in server order; swipe positions index
	 * this list directly because the child's ArrayAdapter is built from it in the same order.
	 */
	private HashMap<String, List<AlarmData>> childMap;// 二级数据
	/**
	 * Alarm totals as numeric strings indexed by group position, so their order must match
	 * alarmType.
	 */
	List<String> numLists;
	private Car car;
	/**
	 * Keyed by group position as a string, holding the first badge TextView made for that group.
	 */
	private HashMap<String, TextView> tip;

	public void setCar(Car car) {
		this.car = car;
	}

	public AlarmAdapter(Context context, Car car, List<String> numLists) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (pagers==null) {
			pagers= new HashMap<String, Integer>();
		}

		// Copied into an adapter-owned ArrayList, which removeGroup edits.
		List<AlarmType> alarmTypes = CurLocDao.getCurLocDao(context)
				.alarmTypesEnable();

		alarmType = new ArrayList<AlarmType>();
		alarmType.addAll(alarmTypes);

		childMap = new HashMap<String, List<AlarmData>>();
		tip = new HashMap<String, TextView>();
		this.numLists = numLists;
		this.car = car;
	}

	@Override
	public int getGroupCount() {
		return alarmType.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child: the view that contains the whole alarm list for that
		// type.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return alarmType.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child, childPosition 0 picks the type's first alarm, or null when its list is
		// empty.
		return childMap.get(alarmType.get(groupPosition).dec).size() == 0 ? null
				: childMap.get(alarmType.get(groupPosition).dec)
				.get(childPosition);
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = new GroupHolder();
		// A new view is inflated on every call and convertView is not reused, so no holder state
		// carries over between groups.
		convertView = inflater.inflate(R.layout.item_gruop_expand_lv_act_alarm_center, null);
		groupHolder.tvGruop = (TextView) convertView.findViewById(R.id.tv_group);
		groupHolder.imgGruop = (ImageView) convertView.findViewById(R.id.img_group);
		groupHolder.indicator = (ImageView) convertView.findViewById(R.id.img_indicator_item_alarm_center);
		groupHolder.tv_alem_tip = (TextView) convertView.findViewById(R.id.tv_alem_tip);
		groupHolder.tipView = convertView.findViewById(R.id.container_tip);
		convertView.setTag(groupHolder);
		groupHolder.imgGruop.setImageResource(R.drawable.warn_car);
		Button btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAlermDatas(groupPosition);
			}
		});
		// -1 means AlarmTypeEnum has no string resource for this code, so the type's remarts text
		// is shown instead.
		int alarmTypeRes = AlarmTypeEnum.getName(alarmType.get(groupPosition).dec);
		if (alarmTypeRes == -1) {
			groupHolder.tvGruop.setText(alarmType.get(groupPosition).remarts);
		} else {
			groupHolder.tvGruop.setText(context.getString(alarmTypeRes));
		}
		if (isExpanded) {
			groupHolder.indicator.setImageResource(R.drawable.arrow_down);
		} else {
			groupHolder.indicator.setImageResource(R.drawable.arrow_left);
		}
		// The count is read as a number, so "12.0" shows as 12. The badge is hidden for an empty
		// or zero count. Three digits or more, e.g. 150, show as "99+".
		if(numLists.size() != 0 && groupPosition < numLists.size() ){
			String numstr=numLists.get(groupPosition);

			if(TextUtils.isEmpty(numstr)){
				groupHolder.tipView.setVisibility(View.GONE);
			}else if((int)Double.parseDouble(numstr) == 0){
				groupHolder.tipView.setVisibility(View.GONE);
			}else{
				groupHolder.tipView.setVisibility(View.VISIBLE);
				numstr=""+(int)Double.parseDouble(numstr);
				if(numstr.length()>=3){
					numstr="99+";
				}
				groupHolder.tv_alem_tip.setText(numstr);
			}
		}
		// Only the first view is stored, and later redraws of the same group do not replace it.
		if (!tip.containsKey(""+groupPosition)) {
			tip.put(""+groupPosition, groupHolder.tv_alem_tip);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHold hold;
		// Child views are reused through the tag, so each field below is assigned on every call to
		// avoid showing another group's state.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.child_alerm_center, null);
			ViewUtils.inject(hold, convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();

		}
		hold.tvLoadMore.setText(ConsUtils.getString(context,
				R.string.alar_jiazaigengduo));

		final List<AlarmData> list2 = childMap
				.get(alarmType.get(groupPosition).dec);
		// Each display string is the ptime, two spaces, the type name and the one_time suffix, one
		// for each alarm in list2.
		List<String> dataSourceList = new ArrayList<String>();
		if (list2 == null||list2.size() ==0) {
			hold.emptyView.setVisibility(View.VISIBLE);
		}else{
			// All rows use the classify of the bound child row. With one child per group,
			// childPosition is always 0. A code the enum does not know shows the group's remark
			// text, as the group row does.
			String classify = list2.get(childPosition).getClassify();
			int alarmTypeRes = AlarmTypeEnum.getName(classify);
			for (int i = 0; i < list2.size(); i++) {
				dataSourceList.add(list2.get(i).getPtime() + "  "
						+ (alarmTypeRes == -1 ? alarmType.get(groupPosition).remarts : context.getString(alarmTypeRes))
						+ ConsUtils.getString(context, R.string.one_time));
			}
			hold.emptyView.setVisibility(View.GONE);
		}


		// Final copy so the click listener can change this holder's label.
		final ViewHold hold1= hold;
		hold.loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hold1.tvLoadMore.setText(ConsUtils.getString(context, R.string.gl_jiazai));
				String minTime = "";
				AlarmType groupType = alarmType.get(groupPosition);
				try {
					// Requires a page already stored under this type's display string by setPager
					// or getAlarm. Otherwise unboxing null throws, the catch below swallows it,
					// and nothing is requested.
					int pager = pagers.get(ConsUtils.getString(context, AlarmTypeEnum.getName(groupType.dec)));
					pager++;
					try {
						// The last row's ptime, URL-encoded, is the cursor for the next page;
						// UTF-8 is always supported, so this inner catch does not run.
						minTime = URLEncoder.encode(
								list2.get(list2.size() - 1).getPtime(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Asks for page stored+1 in append mode: a stored 2 requests page 3, and on
					// success getAlarm itself stores 3.
					getAlarm(minTime,pager,groupType.dec,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// A fresh adapter on each bind, so earlier swipe removals on a reused view give way to the
		// current childMap contents.
		hold.adapter = new ArrayAdapter<String>(context, R.layout.item_slipe_lv_alerm,
				dataSourceList);
		hold.swipeDismissListView.setAdapter(hold.adapter);
		if(numLists != null && numLists.size()>groupPosition){

			String numstr=numLists.get(groupPosition);
			// The total is truncated, e.g. "12.0" becomes 12, and an empty count is 0, as the group
			// row hides its badge for it. Load-more stays visible while the total exceeds the rows
			// shown.
			int totalNums = TextUtils.isEmpty(numstr) ? 0 : (int)Double.parseDouble(numstr);
			if(totalNums>hold.adapter.getCount()){
				hold.loadMoreView.setVisibility(View.VISIBLE);
				hold.emptyView.setVisibility(View.GONE);
			}else{
				hold.loadMoreView.setVisibility(View.GONE);
			}
		}


		// Removes the swiped row from the display adapter, then removes the matching AlarmData
		// from childMap, tells the server it was handled, and lowers the group's count by one.
		SwipeDismissListView.OnDismissCallback callBack = new SwipeDismissListView.OnDismissCallback() {
			@Override
			public void onDismiss(int dismissPosition, ArrayAdapter adapter) {
				try {
					// Ignores positions outside the adapter, such as -1 or the count itself,
					// before anything is removed.
					if (dismissPosition<0||dismissPosition>adapter.getCount()-1) {
						return;
					}
					adapter.remove(adapter.getItem(dismissPosition));
					List<AlarmData> list = childMap.get(alarmType.get(groupPosition).dec);
					if (list == null || list.size() == 0) return;

					// Read before the removal so the server call gets this row's id and ptime.
					AlarmData alarmData = list.get(dismissPosition);
					deleteAlermData(alarmData,false,dismissPosition,"");
					list.remove(list.get(dismissPosition));
					childMap.put(alarmType.get(groupPosition).dec, list);

					// 报警条数减一
					String numStr = numLists.get(groupPosition);
					if(!TextUtils.isEmpty(numStr)){
						Integer num = (int)Double.parseDouble(numStr);
						num--;
						// Inserting the new count at groupPosition and then removing the old one,
						// now at groupPosition+1, keeps every index the same; "12" becomes "11".
						numLists.add(groupPosition, ""+num);
						Log.d("alarmdbg", "----num-"+num);

						numLists.remove(groupPosition+1);
						// Only the child list is notified; the group badge shows the new count on
						// its next redraw.
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		hold.swipeDismissListView.setOnDismissCallback(callBack,hold.adapter);
		return convertView;
	}

	/**
	 * 删除报警信息的数据
	 *
	 * @param groupPosition
	 */
	private void deleteAlermDatas(int groupPosition) {
		// Without a car nothing happens, since the request needs its macid.
		if (car != null) {
			String classify = alarmType.get(groupPosition).dec;
			// The local rows are dropped first, so the child shows its empty view before the
			// server answers; the blank AlarmData is not read on the delete-all path, which uses
			// only classify.
			try {
				// 删除item同时清空列表的数据源
				childMap.remove(alarmType.get(groupPosition).dec);
				AlarmData alarmData = new AlarmData();
				deleteAlermData(alarmData,true,groupPosition,classify);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 删除报警的单条信息
	 * @param alarmData 报警类型的数据模型
	 * @param isDelAll 是否是全部报警
	 * @param groupPosition 一级类表数据的索引
	 * @param classify 报警类型状态值
	 */
	private void deleteAlermData(AlarmData alarmData,final boolean isDelAll,final int groupPosition,String classify) {
		// Builds one of two GetDate requests: setAlarmClassify clears a whole type by classify,
		// and HandleAlarmByIdAndPtime handles one alarm by id and encoded ptime. timetick makes
		// each URL different.
		CheckMds httpUtils = new CheckMds(context);
		String path;
		if (car != null) {
			if (isDelAll) {
				path = "/GetDateServices.asmx/GetDate"
						+ "?method=setAlarmClassify&macid=" + car.getMacid() + "&classify="
						+ classify + "&timetick=" + System.currentTimeMillis();
			} else {
				String pTime = "";
				try {
					pTime = URLEncoder.encode(
							alarmData.getPtime(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				path = "/GetDateServices.asmx/GetDate"
						+ "?method=HandleAlarmByIdAndPtime&macid=" + car.getMacid() + "&id="
						+ alarmData.getId() + "&pTime=" + pTime + "&timetick="
						+ System.currentTimeMillis();
			}

			// A delete counts as done only when the JSON reply has "success" true; an unparseable
			// reply shows the same failure toast as a network failure.
			httpUtils.checkMds(path, true, false, false, new ICheckMds.NullCheckMds() {
				@Override
				public void onFailure(NetworkReasonEnums networkReasonEnums, String reason) {
					Toast.makeText(context, ConsUtils.getString(context, R.string.delete_shi_bai), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							if (isDelAll) {
								// A whole-type delete zeroes the count, which hides the badge and
								// the load-more row on refresh; single deletions already lowered
								// the count in onDismiss.
								numLists.set(groupPosition, "0");
								notifyDataSetChanged();
							}
							Toast.makeText(
									context,
									ConsUtils.getString(context,
											R.string.delete_success),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									ConsUtils.getString(context,
											R.string.delete_shi_bai),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(context, ConsUtils.getString(context, R.string.delete_shi_bai), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * 移除一级列表的组
	 *
	 * @param pos
	 *            索引位置
	 */
	public void removeGroup(int pos) {
		// The type is removed by object, so later groups shift up one position.
		AlarmType type = (AlarmType) getGroup(pos);
		alarmType.remove(type);
		// 删除对应的二级列表
		childMap.remove(type.dec);
		// 刷新调用
		notifyDataSetChanged();
	}

	/**
	 * 保存一级标题对应请求的第几页
	 * @param key :一级标题
	 * @param pager : 请求的第几页
	 */
	public void setPager(String key,Integer pager){
		// The key must be the type's display string, matching the lookups in the load-more click
		// and in getAlarm.
		this.pagers.put(key, pager);
	}

	/**
	 * xUtils ViewUtils.inject binds these fields from the annotated ids; adapter is set on each
	 * bind.
	 */
	class ViewHold {
		@ViewInject(R.id.SwipeDismissListView_child_alerm_center)
		SwipeDismissListView swipeDismissListView;
		@ViewInject(R.id.load_more)
		View loadMoreView;
		@ViewInject(R.id.tv_load_more)
		TextView tvLoadMore;
		@ViewInject(R.id.view_alarm_Empty)
                View emptyView;
		ArrayAdapter<String> adapter;
	}

	class GroupHolder {
		ImageView imgGruop;
		TextView tvGruop;
		ImageView indicator;
		TextView tv_alem_tip;
		View tipView;
	}


	/**
	 * 获取报警信息的二级列表

	 * @param minTime 下拉刷新获取最小的时间,点击一级标题获取第一页最新的数据
	 * @param pager  请求二级列表的第几页
	 * @param classify 报警类型的应答码
	 * @param isAct 是否是点击一级标题或下拉刷新或删除获取数据
	 */
	public void getAlarm(String minTime, final int pager, final String classify, final boolean isAct) {
		CheckMds httpUtils = new CheckMds(context);
		// Display-string resource of this type, used as the pagers key once the reply arrives.
		final int resource  =AlarmTypeEnum.getName(classify);
		if (car == null) {
			return;
		}
		// Asks for ten rows per page with Baidu map coordinates; minTime is appended as given, so
		// callers pass it already URL-encoded.
		String path = "/GetDateServices.asmx/GetDate"
				+ "?timetick="+ String.valueOf(System.currentTimeMillis())+
				"&method=GetAlarmList&macid=" + car.getMacid() + "&classify=" + classify + "&currentPage="
				+ pager + "&pageSize=10&mapType=BAIDU&minTime=" + minTime;
		Log.d("alarmdbg", "path=="+path);

		httpUtils.checkMds(path,true,false,false, new ICheckMds.NullCheckMds() {
			@Override
			public void onFailure(NetworkReasonEnums networkReasonEnums, String reason) {
				Toast.makeText(
						context,
						ConsUtils.getString(context,
								R.string.loading_Data_shi_ban),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean success = jsonObject.getBoolean("success");
					// A reply with success false is ignored without a toast.
					if (success) {
						JSONArray jsonArray = jsonObject.getJSONArray("rows");
						// A refresh (isAct) always replaces the type's rows, even with none, so an
						// empty reply empties the list; an empty append reply only shows the
						// no-data toast.
						if ((jsonArray.length() != 0)||isAct){
							List<AlarmData> list = new ArrayList<AlarmData>();
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jsonObject2 = jsonArray
										.getJSONObject(i);
								// This variable is scoped to the loop, so childMap.put below uses
								// the method's classify argument, not the row's.
								String classify = jsonObject2
										.getString("classify");
								String fullName = jsonObject2
										.getString("fullName");
								double speed = jsonObject2.getDouble("speed");
								String ptime = jsonObject2.getString("ptime");
								String id = jsonObject2.getString("id");

								AlarmData alarmData = new AlarmData(classify,
										fullName, (float) speed, ptime,
										id);
								list.add(alarmData);

							}
							if (isAct) {
								childMap.put(classify,list);
								setPager(ConsUtils.getString(context, resource), 1);
							}else {
								// Append mode needs a page entry and a list for classify, both of
								// which a prior refresh creates. For example, a stored 1 becomes 2
								// and the ten new rows join the ten already shown.
								Integer pager1=pagers.get(ConsUtils.getString(context, resource));
								setPager(ConsUtils.getString(context, resource), pager1+1);
								List<AlarmData> list2=childMap.get(classify);
								list2.addAll(list);

							}
							notifyDataSetChanged();
						}else{
								Toast.makeText(
										context,
										ConsUtils.getString(context,
												R.string.alar_meiyoushuju),
										Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(
							context,
							ConsUtils.getString(context,
									R.string.loading_Data_shi_ban),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
