/*
 * Registration screen: the user enters a phone number, device ID, plate number and password, the
 * input is checked field by field, and a valid form goes to WebUtils.registerNew, which on success
 * saves a login record and closes the screen. The server list is cached in the "service"
 * preferences, loaded in onCreate, and refreshed from the network each time the server label is
 * tapped. Choosing a server writes the static Constanst.URL and Constanst.SerName, which the
 * success callback later stores in the User record. The selection dialog is built only after the
 * first layout pass, because its width comes from the label's measured width.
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
import com.lormerel.cheguansuo.entity.Register;
import com.lormerel.cheguansuo.entity.Service;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.IHttpUICallBack;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.NetWorkUtils;
import com.lormerel.cheguansuo.utils.WebUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 用户注册了界面
 */
public class RegisterActivity2 extends BaseActivityMotionFinish {
	/**
	 * These injected views stay null until ViewUtils.inject runs in initViews, so nothing may
	 * touch them before that call.
	 */
	@ViewInject(R.id.et_phoe)
	private EditText etPhone;
	@ViewInject(R.id.et_device_id)
	private EditText etDeviceId;
	@ViewInject(R.id.tv_car_num)
	private Button tvCarNum;
	@ViewInject(R.id.et_car_num)
	private EditText etCarNum;
	@ViewInject(R.id.et_psw)
	private EditText etPsw;
	@ViewInject(R.id.et_que_ren_psw)
	private EditText etRePsw;// 确认密码
	@ViewInject(R.id.btn_register)
	private Button btnRegister;

	@ViewInject(R.id.tv_select_service_register)
	private TextView tv_select_service_register;// 选择服务器
	private ListView serviceListView;
	private List<Service> services;
	private Dialog selectServicedialog;
	/**
	 * The "service" entry holds records joined by "-", each with five comma-separated fields in
	 * the order describe_en, describe_cn, logoURL, serverURL, serverPrefix.
	 */
	private SharedPreferences preferences;// 保存服务器信息
	private DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_user_register1);
		initViews();
		// The list is created after initViews but before the cache is read, so the click listener
		// and the network callback always see a non-null list.
		services = new ArrayList<Service>();
		preferences = getSharedPreferences("service", MODE_PRIVATE);
		String serviceStr = preferences.getString("service", null);
		if (!TextUtils.isEmpty(serviceStr)) {// 判断如果为空就不解析，防止报空

			// Each cached field was written through LoginActivity1.toCache and is read back with
			// Uri.decode, so "-" and "," act only as separators here.
			String[] splitStr = serviceStr.split("-");
			String[] split;
			for (int i = 0; i < splitStr.length; i++) {
				// The -1 limit keeps trailing empty fields: "a,b,c,d," gives five elements with
				// the last one empty; without it, split would return four and split[4] would
				// throw.
				split = splitStr[i].split(",", -1);
				Service service = new Service(Uri.decode(split[0]), Uri.decode(split[1]), Uri.decode(split[2]),
						Uri.decode(split[3]), Uri.decode(split[4]));// 描述英文、中文，logoURL,serverURL,serverPrefix
				services.add(service);
			}
		}
	}

	private void initViews() {
		// Must run first, because the listener registrations below use the injected views.
		ViewUtils.inject(this);
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		btnRegister.setOnClickListener(onClickListener);
		tv_select_service_register.setOnClickListener(onClickListener);
		tv_select_service_register.getViewTreeObserver()
				.addOnGlobalLayoutListener(onGlobalLayoutListener);// 该监听器受其他许多因素的影响。例如添加控件、手动更新控件布局等。其回调次数不定，因此不能在该监听器中调用requestLayout。

		setTitle(getResources().getString(R.string.log_userreg));// 用户注册

		setBtnBack1();
	}

	/**
	 * Set to false on the first global-layout callback, so the dialog is built once even though
	 * the listener fires many times.
	 */
	private boolean isFirst = true;

	ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			if (isFirst) {
				isFirst = false;
				// At this point the label has been laid out, so getWidth returns its real width
				// and setDialogSize can use it.
				width = tv_select_service_register.getWidth();
				initSelectServicePop();// 下拉框初始化
			}
		}
	};

	/**
	 * 注册
	 * 
	 * @param phone
	 *            手机号
	 * @param deviceId
	 *            device
	 * @param psw
	 *            密码
	 */
	private void register(String phone, String deviceId, String psw) {
		Log.d("vivi", "registtr");
		boolean isConnected = NetWorkUtils.isNetworkConnected(this);
		if (!isConnected) {
			Toast.makeText(this,
					ConsUtils.getString(this, R.string.network_disable),
					Toast.LENGTH_SHORT).show();
		} else {
			btnRegister.setEnabled(false);
			try {
				phone = URLEncoder.encode(phone, "UTF-8");
				psw = URLEncoder.encode(psw, "UTF-8");
				deviceId = URLEncoder.encode(deviceId, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String path = Constanst.URL + "/GetDateServices.asmx/"
					+ "azxuserRegisters?reg_phone=" + phone + "&reg_pass="
					+ psw + "&reg_macid=" + deviceId + "&timetick="
					+ String.valueOf(System.currentTimeMillis());
			new CheckMds(this).checkMds(path, false, false, false, callBack);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnRegister) {
				// Values are copied into fields rather than locals so that Active can reuse
				// carNum, psw and deviceId later.
				phone = etPhone.getText().toString().trim();
				deviceId = etDeviceId.getText().toString().trim();
				carNum = etCarNum.getText().toString().trim();
				psw = etPsw.getText().toString().trim();
				// Fields are checked in screen order, and only the first empty one is reported, so
				// one tap gives one toast.
				if (phone.length() <= 0) {
					Toast.makeText(RegisterActivity2.this,
							ConsUtils.getString(RegisterActivity2.this, R.string.reg_tel),
							Toast.LENGTH_SHORT).show();
				} else if (deviceId.length() <= 0) {
					Toast.makeText(RegisterActivity2.this,
							ConsUtils.getString(RegisterActivity2.this, R.string.reg_micid),
							Toast.LENGTH_SHORT).show();
				} else if (carNum.length() <= 0) {
					Toast.makeText(RegisterActivity2.this,
							ConsUtils.getString(RegisterActivity2.this, R.string.reg_carid),
							Toast.LENGTH_SHORT).show();
				} else if (psw.length() <= 0) {
					Toast.makeText(RegisterActivity2.this,
							ConsUtils.getString(RegisterActivity2.this, R.string.log_pwd),
							Toast.LENGTH_SHORT).show();
				}

				else if (!psw.equals(etRePsw.getText().toString())) {
					Toast.makeText(RegisterActivity2.this,
							ConsUtils.getString(RegisterActivity2.this, R.string.reg_pwdisno1),
							Toast.LENGTH_SHORT).show();
				} else {
					Log.d("vivi", "!=null");
					final Register register = new Register();
					register.userName = phone;
					register.macid = deviceId;
					register.platerNumber = carNum;
					register.password = psw;
					WebUtils.registerNew(RegisterActivity2.this, register,
							false, new IHttpUICallBack.NullUICallBack() {
								@Override
								public void onSuccess(List<?> list) {
									// The server name and URL come from the static values set when
									// a server was picked in the dialog, so the stored login
									// points at that server.
									User user = new User("", register.userName,
											register.password,
											Constanst.SerName,
											Constanst.URL, "ENTERPRISE");
									LoginUtils
											.saveLoginDB(
													RegisterActivity2.this,
													user);
									Toast.makeText(
											RegisterActivity2.this,
											R.string.reg_pwdisno,
											Toast.LENGTH_LONG).show();
									// onBack leads to onBackPressed, which closes this screen
									// through the application's activity list.
									onBack();
								}

								@Override
								public void onFail(String result) {
									Toast.makeText(RegisterActivity2.this,
											result, Toast.LENGTH_LONG).show();
								}
							});

				}
			} else if (v == tv_select_service_register) {// 服务器选择
				// An empty list means no cache was loaded, so only the fetch runs and its callback
				// opens the dialog once rows arrive; otherwise the cached list is shown at once
				// and refreshed in the background.
				if (services != null && services.size() == 0) {
					getServiceLists();
				} else {

					ServiceAdapter serviceAdapter = new ServiceAdapter(
							RegisterActivity2.this, services);
					serviceListView.setAdapter(serviceAdapter);
					selectServicedialog.show();
					getServiceLists();
				}
			}
		}
	};
	private String deviceId;
	private String carNum;
	private String phone;
	private String psw;
	int width;

	protected void getServiceLists() {
		String url = "http://api.gps-service.example//GetDateServices.asmx/getAppUrl";
		new CheckMds(this).checkMds(url, false, false, false,
				callBack_getServiceLists);
	}

	/**
	 * Parses {"success":bool,"rows":[...]}, rebuilds the in-memory list, rewrites the cache, and
	 * rebinds the dialog's adapter.
	 */
	private ICheckMds.NullCheckMds callBack_getServiceLists = new ICheckMds.NullCheckMds() {

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					String serviceStr = "";
					JSONArray rows = jsonObject.getJSONArray("rows");
					// Checked before clear(): the dialog is opened here only when the tap found
					// nothing cached, because the click handler already showed it in the other
					// case.
					if (services.size() == 0) {
						selectServicedialog.show();
					}
					services.clear();
					for (int i = 0; i < rows.length(); i++) {
						JSONObject jsonObject2 = rows.getJSONObject(i);
						String describe_en = jsonObject2
								.getString("describe_en");
						String describe_cn = jsonObject2
								.getString("describe_cn");
						String logoURL = jsonObject2.getString("logoURL");
						String serverURL = jsonObject2.getString("serverURL");
						String serverPrefix = jsonObject2
								.getString("serverPrefix");
						Service service = new Service(describe_en,
								describe_cn, logoURL, serverURL, serverPrefix);
						services.add(service);
						// 新条目放在已有字符串前面
						serviceStr = LoginActivity1.toCache(describe_en) + "," + LoginActivity1.toCache(describe_cn) + ","
								+ LoginActivity1.toCache(logoURL) + "," + LoginActivity1.toCache(serverURL) + ","
								+ LoginActivity1.toCache(serverPrefix) + "-" + serviceStr;
					}
					// Drops the trailing "-" left by the last record. With zero rows serviceStr
					// stays empty, and onCreate then skips parsing it.
					if (serviceStr.length() > 0
							&& ("" + serviceStr.charAt(serviceStr.length() - 1))
									.equals("-")) {
						serviceStr = serviceStr.substring(0,
								serviceStr.length() - 1);
					}
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("service", serviceStr).commit();
					ServiceAdapter serviceAdapter = new ServiceAdapter(
							RegisterActivity2.this, services);
					serviceListView.setAdapter(serviceAdapter);
				}
			} catch (JSONException e) {
				// A malformed response or a missing key lands here; the list may already be
				// cleared, so the dialog can show partial or empty data.
				Toast.makeText(
						RegisterActivity2.this,
						ConsUtils.getString(RegisterActivity2.this,R.string.log_get_service_shi_bai),Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(
				NetworkReasonEnums networkReasonEnums,
				String result) {
			if (services == null) {
				Toast.makeText(
						RegisterActivity2.this,
						ConsUtils.getString(RegisterActivity2.this,R.string.log_get_service_shi_bai),Toast.LENGTH_SHORT).show();
			}
		}

	};

	private void initSelectServicePop() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.select_service_lv_register_act, null);
		selectServicedialog = new Dialog(this, R.style.mydialogstyle_history);

		selectServicedialog.setContentView(contentView);
		serviceListView = (ListView) contentView
				.findViewById(R.id.listView_select_service_register);

		setDialogSize(selectServicedialog);
		serviceListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {

						// The tapped position indexes the same list the current adapter was built
						// from, because every rebuild of the list is followed by a new adapter.
						if (services != null) {
							tv_select_service_register.setText(services.get(
									position).getDescribe_en());
							selectServicedialog.dismiss();

							Service service = services.get(position);
							// These static fields are shared across screens, so a pick here
							// changes the server that later requests use.
							Constanst.URL = service.getServerURL();// 保存服务器的链接
							Constanst.SerName = service.getDescribe_en();// 保存服务器的名称
						}

					}
				});
	}

	/**
	 * The window is anchored at its top-left corner so that lp.x and lp.y become absolute offsets;
	 * the width is the label width plus 20, for example a 400 px label gives a 420 px dialog.
	 */
	private void setDialogSize(Dialog dg) {
		Window dialogWindow = dg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);

		lp.x = 50; // 新位置X坐标
		lp.y = 240; // 新位置Y坐标
		lp.width = width + 20; // 宽度
		dialogWindow.setAttributes(lp);
	}

	private ICheckMds.NullCheckMds callBack = new ICheckMds.NullCheckMds() {
		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				if (success) {

					// The registration id from the server is kept in a field because Active sends
					// it as login_id in the follow-up request.
					returnID = jsonObject.getInt("returnID");
					Active();
				} else {
					String errorDescribe = jsonObject.getString("errorDescribe");
					Toast.makeText(RegisterActivity2.this, errorDescribe,
							Toast.LENGTH_SHORT).show();
					btnRegister.setEnabled(true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums,
				String result) {
			Toast.makeText(RegisterActivity2.this, ConsUtils.getString(RegisterActivity2.this,R.string.register_shi_bai),
					Toast.LENGTH_SHORT).show();
			btnRegister.setEnabled(true);
		}
	};

	/**
	 * 注册接口返回的ID，激活时使用
	 */
	private int returnID;

	// 激活的方法
	protected void Active() {
		// If encoding throws, path stays empty and checkMds is still called with it.
		String path = "";
		try {
			path = Constanst.URL + "/GetDateServices.asmx/"
					+ "macActivatings?reg_num=" + URLEncoder.encode(carNum, "UTF-8") + "&password=" + URLEncoder.encode(psw, "UTF-8")
					+ "&macid=" + URLEncoder.encode(deviceId, "UTF-8") + "&login_id=" + returnID;
		} catch (Exception e) {
			e.printStackTrace();
		}
		new CheckMds(this).checkMds(path, false, false, false, callBack_Active);
	}

	private ICheckMds.NullCheckMds callBack_Active = new ICheckMds.NullCheckMds() {
		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				// errorDescribe is read before the success check, so a reply without that key
				// throws JSONException even when success is true.
				String errorDescribe = jsonObject.getString("errorDescribe");
				if (success) {
					// Navigation goes through the handler, which runs handleMessage on the thread
					// that created it, and the toast below still shows the server's message.
					handler.sendEmptyMessage(1);

				}
				Toast.makeText(RegisterActivity2.this, errorDescribe,
						Toast.LENGTH_SHORT).show();
				btnRegister.setEnabled(true);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void onFailure(NetworkReasonEnums networkReasonEnums,
				String result) {
			Toast.makeText(RegisterActivity2.this, ConsUtils.getString(RegisterActivity2.this,R.string.register_shi_bai),
					Toast.LENGTH_SHORT).show();
			btnRegister.setEnabled(true);
		}
	};
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Opens the login screen first, then removes this one through the application so it is
			// not left in the back stack.
			case 1:
				Intent intent = new Intent(RegisterActivity2.this,
						LoginActivity1.class);
				startActivity(intent);
				app.FinishActivity(RegisterActivity2.this);
				break;
			}
		};
	};

	@Override
	void onCarNumClick() {

	}

	/**
	 * 销毁
	 */
	@Override
	public void onBackPressed() {
		// Finishing goes through DemoApplication, which also removes this activity from the list
		// that initViews added it to.
		app.FinishActivity(RegisterActivity2.this);
	}

	/**
	 * 返回
	 */
	@Override
	protected void onBack() {
		onBackPressed();
	}

}
