/*
 * Shows a two-group expandable list for maintenance and insurance, filled from one server call for
 * the current car. setadapter builds the group titles and one empty child list per title, keyed by
 * the title string. getMsg then requests the info list, and callBack_getMsg appends values from
 * the first returned row into those same lists and refreshes the adapter. onCreate must run
 * initViews, setadapter and getMsg in that order, because the list view is injected first and the
 * callback relies on group and childMap. With no current car nothing is requested, and both groups
 * stay empty.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.MsgCenterAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 * 
 */
public class MsgCenterAct extends BaseActivityMotionFinish {

	@ViewInject(R.id.explistView_msg_center_act)
	private ExpandableListView expandableListView;
	@ViewInject(R.id.btn_back_title)
	private ImageView btnBack;

	/**
	 * Maps each group title to its child rows. The adapter is built on this map and on group, so
	 * filling these lists changes what the list shows.
	 */
	private HashMap<String,List<String>> childMap;
	private MsgCenterAdapter adapter;
	private List<String> group;
	private Car curCar;
	DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_msg_center);
		initViews();
		// Must run before getMsg, because the callback reads group and childMap.
		setadapter();
		getMsg();
		// The application is registered after the request is sent, and onBack and onBackPressed
		// use it to close this screen.
		app = (DemoApplication) getApplication();
		app.addActivity(this);
	}

	// -------------------------------------------------------------------

	/**
	 * 添加数据
	 */
	private void setadapter() {
		group = new ArrayList<String>();
		group.add(ConsUtils.getString(this,R.string.cent_cheliangbaoyang));
		group.add(ConsUtils.getString(this,R.string.cent_baoxianzixun));
		// The map is keyed by the translated title strings, so a lookup through group.get(0) or
		// group.get(1) finds the same list put here.
		childMap = new HashMap<String, List<String>>();

		List<String> childData1 = new ArrayList<String>();
		childMap.put(ConsUtils.getString(this,R.string.cent_cheliangbaoyang), childData1);

		List<String> childData2 = new ArrayList<String>();
		childMap.put(ConsUtils.getString(this,R.string.cent_baoxianzixun), childData2);

		adapter = new MsgCenterAdapter(this,childMap,group);
		expandableListView.setAdapter(adapter);
	}

	//------------------------------------------------------
	// 获取消息中心
	//-----------------------------------------------------
	ICheckMds.NullCheckMds callBack_getMsg = new ICheckMds.NullCheckMds() {

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing "success" or "rows" key throws JSONException, which is only printed
				// below, so the groups stay empty.
				boolean success = jsonObject.getBoolean("success");
				if(success){
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					// only the first row is shown
					int i = 0;
					// An empty rows array adds nothing. Rows after the first are never read.
					if( i < jsonArray.length() ){
						JSONObject row = jsonArray.getJSONObject(i);
						String nextMantanceMil = row.getString("nextMantanceMil");
						String insurance = row.getString("insurance");
						String annual = row.getString("annual");
						// For lanType 1, the first three characters are dropped. A string shorter
						// than three characters has no such label and is shown as it is.
						if (XNGlobal.lanType == 1) {
							insurance = insurance.length() < 3 ? insurance : insurance.substring(3);
							annual = annual.length() < 3 ? annual : annual.substring(3);
						}
						String stel = row.getString("stel");

						Log.d("vivi","nextMantanceMil==" + nextMantanceMil);
						Log.d("vivi","insurance==" + insurance);
						// These are the same list objects the adapter holds. Adding to them
						// changes its data in place, and the put calls store the same references
						// back.
						List<String> childData1 = childMap.get(group.get(0));
						List<String> childData2 = childMap.get(group.get(1));

						// Maintenance shows the next-maintenance mileage and then stel. Insurance
						// shows insurance and then annual, in that order.
						childData1.add(nextMantanceMil);
						childData1.add(stel);
						childData2.add(insurance);
						childData2.add(annual);

						childMap.put(group.get(0),childData1);
						childMap.put(group.get(1),childData2);
						adapter.notifyDataSetChanged();


					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// On a failed request nothing is shown, and both groups stay empty.
		@Override
		public void onFailure(NetworkReasonEnums errorNo, String strMsg) {

		}
	};

	private void getMsg(){
		curCar = XNGlobal.getXNGlobal().getCar();
		if( curCar != null ) {
			// The URL carries the current time in milliseconds as timetick, plus the car's macid.
			String url = "/GetDateServices.asmx/GetDate?timetick=" + String.valueOf(System.currentTimeMillis())
					+ "&method=getInfoList&macid="+ curCar.getMacid()+"&timetick=" + String.valueOf(System.currentTimeMillis());
			new CheckMds(this).checkMds(url, true, false, false, callBack_getMsg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the current car but sends no new request, so the list keeps the data loaded in
		// onCreate.
		curCar = XNGlobal.getXNGlobal().getCar();
	}
	private void initViews(){
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(ConsUtils.getString(this,R.string.home_xinxizhongxin));
	}

	@Override
	protected void onBack() {
		app.FinishActivity(this);
	}

	@Override
	void onCarNumClick() {
		Intent intent = new Intent(this, CarListAct.class);
		startActivity(intent);
	}
	@Override
	public void onBackPressed() {
		app.FinishActivity(this);
	}

}
