/*
 * Lets the user choose which car the rest of the app works on. On create it first fills the list
 * from a car list cached in the "userList" preferences under the current user name. It then
 * requests a fresh list, and the handler replaces the adapter when a non-null reply arrives.
 * Tapping a row stores that car in the shared XNGlobal state. If its macid differs from the stored
 * one, it saves the new macid and sends a "refreshBroadcastReceiver" broadcast before the activity
 * finishes through the application.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.SelectCarAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.List;

public class SelectCarActivity extends BaseActivityMotionFinish{

	private DemoApplication app;
	private SharedPreferences preferenceUserList;
	@ViewInject(R.id.listView_select_car)
	ListView listView;
	private List<Car> cars;
	private SelectCarAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_select_car);
		// This must run before the cached list is shown below, because listView is only set by the
		// injection inside initViews.
		initViews();
		app = (DemoApplication) getApplication();
		preferenceUserList = getSharedPreferences("userList", SelectCarActivity.MODE_PRIVATE);
		String username = XNGlobal.getUserName(this);
		// The cache is a single string keyed by user name. When nothing is stored it is null, and
		// the list stays empty until the request answers.
		String userList = preferenceUserList.getString(username, null);
		if (!TextUtils.isEmpty(userList)) {
			// This local list shadows the cars field; only the network reply sets the field.
			List<Car> cars = WebUtils.getCarList(userList);
			if (cars != null && cars.size() != 0) {
				adapter = new SelectCarAdapter(this, cars);
				listView.setAdapter(adapter);
			}
		}
		// The request runs even when the cache was shown, so a successful reply overwrites the
		// cached view with current data.
		getUserList();
		app.addActivity(this);
	}

	@Override
	public void onBackPressed() {
		app.FinishActivity(this);
	}

	private void initViews() {
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getResources().getString(R.string.main_cheliangliebiao));
		listView.setOnItemClickListener(onItemClickListener);
	}

	/** 用户车辆列表请求回调处理 **/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failure only shows a toast, and any list already on screen stays as it was.
			case Constanst.GETCARLIST_FAIL: // 加载数据失败
				Toast.makeText(SelectCarActivity.this, SelectCarActivity.this.getResources().getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
				break;
			case Constanst.GETCARLIST_SECCUSS:
				// The reply's obj is cast to a list of cars; a null list keeps whatever adapter is
				// already set.
				cars = (List<Car>) msg.obj;
				if (cars != null) {
					adapter = new SelectCarAdapter(SelectCarActivity.this, cars);
					listView.setAdapter(adapter);
				}
				break;
			}
		};
	};

	private void getUserList() {
		WebUtils.getUserList(this, handler, "getDeviceList", LoginUtils.getLastLogin(this).getUserId());
	}

	private  AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.notifyDataSetChanged();
			String oldMacId = XNGlobal.getMacId(SelectCarActivity.this);
			XNGlobal.getXNGlobal().setCar(adapter.getItem(position));
			// Only a change of macid saves the new id and broadcasts a refresh; picking the
			// already selected car just updates the global car and closes.
			if (!oldMacId.equals(adapter.getItem(position).getMacid())){
				XNGlobal.setMacId(SelectCarActivity.this, adapter.getItem(position).getMacid());
				Intent intent = new Intent("refreshBroadcastReceiver");
				sendBroadcast(intent);
			}
			app.FinishActivity(SelectCarActivity.this);
		}
	};

	@Override
	protected void onBack() {
		onBackPressed();
	}

	@Override
	void onCarNumClick() {

	}
}
