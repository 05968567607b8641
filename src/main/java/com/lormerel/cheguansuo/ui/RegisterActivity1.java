/*
 * Runs a user registration screen. The user picks a server from a list, fills in phone, device ID,
 * vehicle number and password, and submits. The server list is loaded from a cache in
 * SharedPreferences in onCreate and refreshed over the network whenever the picker is opened.
 * Picking an entry sets the shared Constanst.URL that every later request is built on. Submitting
 * runs two chained requests: register, then activation with the returned ID, and only after
 * activation succeeds does the screen open LoginActivity1 and close itself.
 */
package com.lormerel.cheguansuo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.ServiceAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Service;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.NetWorkUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity1 extends BaseActivityMotionFinish {
	@ViewInject(R.id.tv_select_service_register)
	private TextView tv_select_service_register;

	@ViewInject(R.id.et_phoe)
	private EditText etPhone; // 手机号
	@ViewInject(R.id.et_device_id)
	private EditText etDeviceId; // 设备号（机身识别码）
	@ViewInject(R.id.et_car_num)
	private EditText etCarNum; // 车辆编号
	@ViewInject(R.id.et_psw)
	private EditText etPsw; // 密码
	@ViewInject(R.id.et_que_ren_psw)
	private EditText etRePsw; // 确认密码

	@ViewInject(R.id.btn_register)
	private Button btnRegister;

	@ViewInject(R.id.tv_car_num)
	private Button tvCarNum;
	private String phone, deviceId, carNum, psw; // 手机号，机身识别码，车辆编号，密码

	/**
	 * The ID returned by a successful registration request; Active sends it as login_id, so it is
	 * only meaningful after callBack has reported success.
	 */
	private int returnID;
	private DemoApplication app;

	private Dialog selectServicedialog;
	/**
	 * Makes the global layout listener do its work once; the listener stays attached but does
	 * nothing after the first layout.
	 */
	private boolean isFirst = true;
	private ListView serviceListView;
	/**
	 * Server entries shared by the picker dialog, its adapter and the item click handler; it is
	 * created empty in onCreate before any layout or click can use it.
	 */
	private List<Service> services;
	private SharedPreferences preferences;
	/**
	 * Measured width of the server selector in pixels, read after the first layout because it is 0
	 * before then.
	 */
	int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_user_register1);
		initViews();
		services = new ArrayList<Service>();
		// The cache holds one string: entries joined by "-", each entry being five comma-separated
		// fields in constructor order.
		preferences = getSharedPreferences("service",MODE_PRIVATE);
		String service = preferences.getString("service", null);
		if (!TextUtils.isEmpty(service)) {
			String[] splitStr = service.split("-");
			for (int i = 0; i < splitStr.length; i++) {
				// The limit of -1 keeps trailing empty fields, so an entry with an empty last
				// field still splits into five elements and split[4] exists.
				String[] split = splitStr[i].split(",", -1);
				Service serviceObj = new Service(Uri.decode(split[0]), Uri.decode(split[1]), Uri.decode(split[2]),
						Uri.decode(split[3]), Uri.decode(split[4]));
				services.add(serviceObj);
			}
		}

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		ViewUtils.inject(this);
		app = (DemoApplication) getApplication();
		app.addActivity(this);

		btnRegister.setOnClickListener(onClickListener);
		tv_select_service_register.setOnClickListener(onClickListener);

		tv_select_service_register.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

		setTitle(getResources().getString(R.string.log_userreg));
		setBtnBack1();
	}

	/**
	 * 界面布局完成的监听
	 */
	ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			// The dialog is built here rather than in onCreate because its width depends on the
			// selector's measured width.
			if (isFirst) {
				isFirst = false;
				width = tv_select_service_register.getWidth();
				initSelectServicePop();
			}
		}
	};
	private void initSelectServicePop() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.select_service_lv_register_act, null);
		selectServicedialog = new Dialog(this,R.style.mydialogstyle_history);
		selectServicedialog.setContentView(contentView);
		serviceListView = (ListView) contentView.findViewById(R.id.listView_select_service_register);
		setDialogSize(selectServicedialog);
		serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(services != null){
					tv_select_service_register.setText(services.get(position).getDescribe_en());
					selectServicedialog.dismiss();
					// Constanst.URL is global state that register and Active prepend to their
					// paths, so the chosen server decides where both requests go.
					Constanst.URL = services.get(position).getServerURL();
				}
			}
		});
	}
	
	/**
	 *  设置弹出框大小
	 * @param dg
	 */
	private void setDialogSize(Dialog dg) {
		Window dialogWindow = dg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With LEFT and TOP gravity, x and y are offsets from the window's top-left corner, so the
		// dialog sits 50 px right and 240 px down, and a 300 px selector gives a 320 px wide
		// dialog.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
		lp.x = 50;
		lp.y = 240;
		lp.width = width + 20;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 请求服务地址列表
	 */
	protected void getServiceLists() {
		String url = "http://api.gps-provider.example//GetDateServices.asmx/getAppUrl";
		new CheckMds(this).checkMds(url, false, false, false, callBack_getServiceLists);
	}

	/**
	 * 获取注服务地址列表
	 */
	private ICheckMds.NullCheckMds callBack_getServiceLists=new ICheckMds.NullCheckMds() {

		@Override
		public void onFailure(NetworkReasonEnums reasonEnums, String response) {
			// The list is created in onCreate, so this toast never shows, and a failed refresh
			// leaves the cached entries in place.
			if(services==null){
				Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.log_get_service_shi_bai), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onSuccess(String response) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					String serviceStr = "";
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					// An empty list means the picker was not shown on click, so the dialog is
					// opened only now that data has arrived.
					if(services.size() == 0){
						selectServicedialog.show();
					}
					services.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						String describe_en = object.getString("describe_en");
						String describe_cn = object.getString("describe_cn");
						String logoURL = object.getString("logoURL");
						String serverURL = object.getString("serverURL");
						String serverPrefix = object.getString("serverPrefix");
						Service service = new Service(describe_en, describe_cn, logoURL, serverURL, serverPrefix);
						services.add(service);
						// Each new entry is put in front of the string built so far, with a
						// trailing "-". Rows A then B give "A-" and then "B-A-", so the cache
						// stores entries in reverse server order.
						serviceStr = LoginActivity1.toCache(describe_en) + "," + LoginActivity1.toCache(describe_cn) + ","
								+ LoginActivity1.toCache(logoURL) + "," + LoginActivity1.toCache(serverURL) + ","
								+ LoginActivity1.toCache(serverPrefix) + "-" + serviceStr;

					}
					// Removes the final separator, so "B-A-" becomes "B-A" and splitting in
					// onCreate gives no empty entry.
					if(serviceStr.length() > 0 && (serviceStr.charAt(serviceStr.length()-1) + "").equals("-")){
						serviceStr = serviceStr.substring(0, serviceStr.length()-1);
					}
					SharedPreferences.Editor editor = preferences.edit();
					// commit writes synchronously, so the cache is on disk before the adapter is
					// replaced.
					editor.putString("service", serviceStr).commit();
					ServiceAdapter adapter = new ServiceAdapter(RegisterActivity1.this, services);
					serviceListView.setAdapter(adapter);
				}

			} catch (JSONException e) {
				Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.log_get_service_shi_bai), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * 按钮的监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnRegister) {
				// Checks run in screen order and stop at the first failure, so only one message is
				// shown per tap. Text fields are trimmed, but the password comparison uses the raw
				// text.
				if(tv_select_service_register.getText().toString().trim().length() <=0){
					Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.log_selserver), Toast.LENGTH_SHORT).show();
				}else if (etPhone.getText().toString().trim().length() <= 0){
					Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.reg_tel), Toast.LENGTH_SHORT).show();
				} else if (etDeviceId.getText().toString().trim().length() <= 0){
					Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.reg_micid), Toast.LENGTH_SHORT).show();
				}else if (etCarNum.getText().toString().trim().length() <= 0){
					Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.reg_carid), Toast.LENGTH_SHORT).show();
				} else if (etPsw.getText().toString().trim().length() <= 0){
					Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.log_pwd), Toast.LENGTH_SHORT).show();
				} else if (!etPsw.getText().toString().equals(etRePsw.getText().toString())){
					Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.reg_pwdisno1), Toast.LENGTH_SHORT).show();
				}
				else {
					Log.d("vivi", "!=null");
					// These values are kept in fields because Active, which runs later from a
					// callback, needs carNum, psw and deviceId.
					phone = etPhone.getText().toString();
					deviceId = etDeviceId.getText().toString();
					carNum = etCarNum.getText().toString();
					psw = etPsw.getText().toString();
					register(phone, deviceId, psw);
				}

			} else if (v == tv_select_service_register){
				// With no entries yet, the dialog waits for the fetch. Otherwise the cached
				// entries are shown at once and a fetch then replaces them in the background.
				if(services != null && services.size() == 0){
					getServiceLists();
				}else{
					ServiceAdapter adapter = new ServiceAdapter(RegisterActivity1.this, services);
					serviceListView.setAdapter(adapter);
					selectServicedialog.show();
					getServiceLists();
				}
			}
		}

		/**
		 * 手机账号注册
		 * 
		 * @param phone
		 * @param deviceId
		 * @param psw
		 */
		private void register(String phone, String deviceId, String psw) {
			Log.d("vivi", "registtr");
			boolean isConnected = NetWorkUtils.isNetworkConnected(RegisterActivity1.this);
				
				if (!isConnected) {
					Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.network_disable), Toast.LENGTH_SHORT).show();
				} else {
					// The button stays disabled until a callback re-enables it, which blocks
					// duplicate submissions while a request is in flight.
					btnRegister.setEnabled(false);
					try {
						// These assignments change only the parameters, not the fields, so Active
						// still sees the raw values and encodes them itself.
						phone = URLEncoder.encode(phone, "UTF-8");
						psw = URLEncoder.encode(psw, "UTF-8");
						deviceId = URLEncoder.encode(deviceId, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The millisecond timetick makes every request URL different.
					String path = Constanst.URL + "/GetDateServices.asmx/azxuserRegisters?reg_phone=" + phone + "&" + "reg_pass=" + psw + "&reg_macid=" + deviceId + "&timetick=" + String.valueOf(System.currentTimeMillis());
					new CheckMds(RegisterActivity1.this).checkMds(path, false, false, false, callBack);
				}
		};

	};

	/**
	 * Handles the registration response. On success the button stays disabled and control passes
	 * straight to activation.
	 */
	private ICheckMds.NullCheckMds callBack = new ICheckMds.NullCheckMds() {
		@Override
		public void onFailure(NetworkReasonEnums reasonEnums, String response) {
			Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.register_shi_bai), Toast.LENGTH_SHORT).show();
			btnRegister.setEnabled(true);
		}

		@Override
		public void onSuccess(String response) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					// returnID must be stored before Active is called, because Active reads it
					// when building its URL.
					returnID = jsonObject.getInt("returnID");
					Active();// 激活（请求接口）
				} else {
					String errorDescribe = jsonObject.getString("errorDescribe");
					Toast.makeText(RegisterActivity1.this, errorDescribe, Toast.LENGTH_SHORT).show();
					btnRegister.setEnabled(true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 注册成功后进行激活
	 */
	protected void Active() {
		String path = "";
		try {
			// Every value is URL-encoded as UTF-8; returnID is an int and is appended as it is.
			path = Constanst.URL + "/GetDateServices.asmx/macActivatings?reg_num=" + URLEncoder.encode(carNum, "UTF-8") + "&password="
					+ URLEncoder.encode(psw, "UTF-8") + "&macid=" + URLEncoder.encode(deviceId, "UTF-8") + "&login_id=" + returnID;
		} catch (Exception e) {
			e.printStackTrace();
		}
		new CheckMds(RegisterActivity1.this).checkMds(path, false, false, false, callBack_Active);
	}

	/**
	 * Handles the activation response, the last step of the chain. The server's errorDescribe is
	 * shown whether or not activation succeeded, and the button is re-enabled in both cases.
	 */
	private ICheckMds.NullCheckMds callBack_Active = new ICheckMds.NullCheckMds() {

		@Override
		public void onSuccess(String response) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				boolean success = jsonObject.getBoolean("success");
				String errorDescribe = jsonObject.getString("errorDescribe");
				if (success) {
					// Moving to the login screen goes through the handler as message 1 rather than
					// opening the activity here.
					handler.sendEmptyMessage(1);
				}
				Toast.makeText(RegisterActivity1.this, errorDescribe, Toast.LENGTH_SHORT).show();
				btnRegister.setEnabled(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(NetworkReasonEnums reasonEnums, String response) {
			Toast.makeText(RegisterActivity1.this, ConsUtils.getString(RegisterActivity1.this, R.string.register_shi_bai), Toast.LENGTH_SHORT).show();
			btnRegister.setEnabled(true);
		}
	};

	@Override
	public void onBackPressed() {
		// Closes through the application, which pairs with addActivity in initViews, rather than
		// using the default back behaviour.
		app.FinishActivity(this);
	}
	@Override
	void onCarNumClick() {

	}
	@Override
	protected void onBack() {
		onBackPressed();
	}
	/**
	 * Created as the activity is built on the main thread, so handleMessage runs there and can
	 * start activities. Only message 1 is acted on: it opens LoginActivity1 and finishes this
	 * screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Intent intent = new Intent(RegisterActivity1.this,LoginActivity1.class);
				startActivity(intent);

				app.FinishActivity(RegisterActivity1.this);
			}
		};

	};
}
