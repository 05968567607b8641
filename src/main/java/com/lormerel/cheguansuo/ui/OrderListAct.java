/*
 * Loads the reservation list for the current car from the server and shows it in an expandable
 * list. The request goes through CheckMds, and the callback parses the JSON reply. Each
 * reservation becomes a header of time and type label, a done flag, and children for contact name,
 * phone and description. With no current car no request is sent. Zero rows show the empty view. A
 * failed request or a JSONException shows a load-failure toast.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.OrderListAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAct extends BaseActivityMotionFinish {

	@ViewInject(R.id.expandLv_act_order_list)
	private ExpandableListView expandableListView;
	@ViewInject(R.id.btn_back_title)
	private ImageView btnBack;
	// 列表暂无数据显示
	@ViewInject(R.id.empty_view)
	private View empty_view;

	/**
	 * Read once in onCreate; if it is null, getOrderList sends nothing and the list stays unset.
	 */
	private Car curCar;
	private DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_order_list);
		curCar = XNGlobal.getXNGlobal().getCar();
		initViews();
		app = (DemoApplication) getApplication();
		app.addActivity(OrderListAct.this);
		// Runs after initViews, because the callback writes to the injected empty_view and
		// expandableListView.
		getOrderList();
	}

	private void getOrderList() {
		if (curCar != null) {
			// Appending the current time in milliseconds makes each request URL distinct; macid
			// selects the car whose reservations are returned.
			String path = "/GetDateServices.asmx/GetDate?timetick="
					+ String.valueOf(System.currentTimeMillis())
					+ "&method=reservationList" + "&macid="
					+ curCar.getMacid();
			new CheckMds(OrderListAct.this).checkMds(path, true, false, false,
					callBack_getOrderList);
		}
	}
	ICheckMds.NullCheckMds callBack_getOrderList = new ICheckMds.NullCheckMds() {
		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				// When success is false, nothing changes on screen and no toast appears.
				if (success) {
					JSONArray rows = jsonObject.getJSONArray("rows");
					// With zero rows no adapter is set, and only the empty view is shown.
					if (rows.length() == 0) {
						empty_view.setVisibility(View.VISIBLE);
					} else {
						List<String> group = new ArrayList<String>();
						List<String> GroupTime=new ArrayList<String>();
						List<Boolean>GroupisDefined=new ArrayList<Boolean>();

						HashMap<String, List<String>> map = new HashMap<String, List<String>>();
						// Array position is the reserveType code: code "0" maps to the first label
						// and "4" to the last, so the order here must match the server's codes.
						String[] datas=new String[]{
								getResources().getString(R.string.yy_changguibaoyang),
								getResources().getString(R.string.yy_weixiuqiche),
								getResources().getString(R.string.yy_zhuangshimeirong),
								getResources().getString(R.string.yy_xicheqingjie),
								getResources().getString(R.string.yy_qitaxiangmu)
						};

						for (int i = 0; i < rows.length(); i++) {
							JSONObject items = rows.getJSONObject(i);

							// getString and getBoolean throw JSONException on a missing key. A
							// single bad row aborts the whole list and ends in the toast.
							String linkman = items.getString("linkman");
							String linktel = items.getString("linktel");
							String depiction = items.getString("depiction");
							String reserveTime=items.getString("reserveTime");
							String reserveType=items.getString("reserveType");
							boolean reserveStatus=items.getBoolean("reserveStatus");

							Log.d("vivi", "linkman=="+linkman);

							List<String> lists = new ArrayList<String>();
							lists.add(linkman);
							lists.add(linktel);
							lists.add(depiction);
							// Example: reserveType "1" becomes the second label. A code outside
							// 0–4, such as "7", matches nothing and stays "7". An empty type
							// becomes "undefined".
							if(!TextUtils.isEmpty(reserveType)){
								for(int j=0;j<datas.length;j++){
									if((j+"").equals(reserveType)){
										reserveType=datas[j];
										break;
									}
								}
							}else{
								reserveType="undefined";
							}
							// Header text is the time, a dash, then the type label; the three
							// lists and the map keys all use row index i, so they stay aligned.
							GroupTime.add(reserveTime+"-"+reserveType);
							group.add(i + "");
							map.put(i + "", lists);
							GroupisDefined.add(reserveStatus);

						}
						// Hides the empty view in case it was shown by an earlier reply.
						empty_view.setVisibility(View.GONE);
						OrderListAdapter adapter= new OrderListAdapter(OrderListAct.this,GroupTime,GroupisDefined,map);
						expandableListView.setAdapter(adapter);
					}
				}
			} catch (JSONException e) {
				Toast.makeText(OrderListAct.this, getResources().getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(NetworkReasonEnums e, String error) {
			Toast.makeText(OrderListAct.this, getResources().getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
		}
	};

	private void initViews() {
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getString(R.string.yy_list));
	}

	@Override
	protected void onBack() {
		// Routes the title back action through onBackPressed, so both end in the application's
		// FinishActivity.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		app.FinishActivity(OrderListAct.this);
	}

	@Override
	void onCarNumClick() {
		Intent intent = new Intent(OrderListAct.this, CarListAct.class);
		startActivity(intent);
	}
}
