/*
 * Runs the sign-in screen, where the user picks a server and a login type, enters name and
 * password, and logs in through an HTTP request whose JSON reply decides whether the app moves on.
 * Values the user picks are written into the static Constanst fields (URL, SerName, LoginType),
 * and login(String, String) later reads them to build the request URL. The server list is fetched
 * on demand and also kept in SharedPreferences, so initViews can rebuild it at start-up without a
 * network call. The entry fields are locked while a request runs and unlocked on every failure
 * path; on success the activity starts the next screen and finishes itself.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.PopLoginAdapter;
import com.lormerel.cheguansuo.adapter.ServiceAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Service;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.LanguageUtils;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.NetWorkUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.zg118.service.XNService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state is split between instance fields and the static Constanst and XNGlobal
 * values, which other screens also read.
 */
public class LoginActivity1 extends BaseActivity {

	@ViewInject(R.id.et_user_name)
	private EditText etUserName;
	@ViewInject(R.id.et_psw)
	private EditText etPsw;
	@ViewInject(R.id.img_user_list)
	private ImageView btnShowUsers;
	@ViewInject(R.id.tv_logintype)
	private TextView tv_logintype;
	@ViewInject(R.id.btn_login)
	private Button btnLogin;
	@ViewInject(R.id.tv_find_psw)
	private TextView tv_find_psw;
	@ViewInject(R.id.et_service_lists)
	private TextView et_service_lists;
	@ViewInject(R.id.tv_user_register)
	private TextView btnRegister;

	private InputMethodManager imm;

	private PopupWindow pop;
	private ListView serviceListView;

	private XNGlobal xnGlobal;
	/**
	 * True from the moment a request is sent; reset only on failure, and left true after a
	 * successful login because the activity is then finished.
	 */
	private boolean isLogining = false;
	private List<Service> services;
	private PopupWindow servicePop;
	private String url;
	private User user;
	/**
	 * Read from the launching intent's "isChanged" extra in onResume; when true, AutoLogin sends
	 * nothing.
	 */
	private boolean isChanged;
	private SharedPreferences preferences;
	private PopLoginAdapter popLoginAdapter;
	/**
	 * The only message code handleMessage acts on.
	 */
	private final int MSG_CANCEL_UPDATE = 2;
	private DemoApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The same check runs in onResume, so a language change made while the screen was in the
		// background is picked up before the next login builds its language parameter.
		if (LanguageUtils.currentLanguage().equals("en")) {
			XNGlobal.lanType = 1;
		} else {
			XNGlobal.lanType = 0;
		}
		application = (DemoApplication) getApplication();
		application.addActivity(this);
		initViews();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		XNGlobal.initSingleton(this);
		XNGlobal.initGlobal(this);
		xnGlobal = XNGlobal.getXNGlobal();

		// Someone already logged in with a pending alarm skips the form and goes straight to the
		// alarm screen; only otherwise does the password field get its Done-key handler.
		if (xnGlobal.isLogined() && xnGlobal.isExistedAlerm()) {
			Intent intent = new Intent(LoginActivity1.this, AlarmCenterAct.class);
			startActivity(intent);
			application.FinishActivity(LoginActivity1.this);
		} else {
			/** 软键盘 回车登录 */
			etPsw.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					// Done on the keyboard hides it and runs the same checked login as the button.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						InputMethodManager imm = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						login();
						handled = true;
					}
					return handled;
				}
			});
		}
	}

	/**
	 * On MSG_CANCEL_UPDATE, tries an automatic login with whatever is in the entry fields.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_CANCEL_UPDATE:
				boolean isLogout = XNGlobal.getIsLogout(LoginActivity1.this);
				boolean connected = NetWorkUtils.isNetworkConnected(LoginActivity1.this);
				// Auto-login needs a remembered user with a name, a stored state that is not
				// logged out, and a live network; otherwise the message is ignored.
				if (user != null && !isLogout && connected && user.getUserName() != null) {
					Constanst.SerName = user.getServiceName();
					AutoLogin(isChanged, etUserName.getText().toString(), etPsw.getText().toString());
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Skips the request when the intent asked for a change of account or a login is already in
	 * flight, so repeated messages do not send duplicate requests.
	 */
	private void AutoLogin(boolean isChanged, String name, String psw) {
		if (!isChanged && !isLogining) {
			login(name, psw);
		}
	}

	@Override
	protected void onStart() {
		// Binds the XNService through the connection kept by XNGlobal, creating the service if it
		// is not running.
		super.onStart();
		bindService(new Intent(this, XNService.class), XNGlobal.getXNGlobal().getConnection(),
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LanguageUtils.currentLanguage().equals("en")) {
			XNGlobal.lanType = 1;
		} else {
			XNGlobal.lanType = 0;
		}
		// Refills the form and the Constanst values from the last login each time the screen
		// returns; this overrides the ENTERPRISE default that initLoginType set at creation.
		user = LoginUtils.getLastLogin(this);
		if (user != null && user.getUserName() != null) {
			etUserName.setText(user.getUserName());
			etPsw.setText(user.getPsw());
			et_service_lists.setText(user.getServiceName());
			Constanst.SerName = user.getServiceName();
			Constanst.URL = user.getServiceUrl();
			Constanst.LoginType = user.getLoginType();
			setHint(user.getLoginType());
		}
		bindService(new Intent(this, XNService.class), xnGlobal.getConnection(), Context.BIND_AUTO_CREATE);
		isChanged = getIntent().getBooleanExtra("isChanged", false);
	}

	private void initViews() {
		// Must run first: it fills every @ViewInject field, and the lines below dereference them.
		ViewUtils.inject(this);
		btnLogin.setText(R.string.log_login);
		btnLogin.setOnClickListener(onClickListener);
		btnShowUsers.setOnClickListener(onClickListener);
		tv_logintype.setOnClickListener(onClickListener);
		btnRegister.setOnClickListener(onClickListener);
		tv_find_psw.setOnClickListener(onClickListener);
		et_service_lists.setOnClickListener(onClickListener);
		// Both popups are built here but shown only from onClick.
		initSelectServicePop();
		initLoginType(tv_logintype);
		services = new ArrayList<>();
		// Rebuilds the server list from the cached string; each record holds five comma-separated
		// fields and records are separated by '-'.
		preferences = getSharedPreferences("service", MODE_PRIVATE);
		String serviceStr = preferences.getString("service", null);
		if (!TextUtils.isEmpty(serviceStr)) {
			String[] splitStr = serviceStr.split("-");
			for (int i = 0; i < splitStr.length; i++) {
				// The -1 limit keeps trailing empty fields, so a record ending in an empty
				// serverPrefix still splits into five parts and split[4] exists.
				String[] split = splitStr[i].split(",", -1);
				Service service = new Service(Uri.decode(split[0]), Uri.decode(split[1]), Uri.decode(split[2]),
						Uri.decode(split[3]), Uri.decode(split[4]));
				services.add(service);
			}
		}

	}

	/** A field of the kept server list, its separators ',' and '-' %-escaped; Uri.decode reads it back. The
	 * register screens keep the same list. */
	static String toCache(String field) {
		return Uri.encode(field).replace("-", "%2D");
	}

	/**
	 * Handles the reply to the login request; every failure branch restores the button text,
	 * re-enables it, clears isLogining and unlocks the entry fields.
	 */
	private ICheckMds.NullCheckMds callBack = new ICheckMds.NullCheckMds() {

		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums, String msg) {
			Toast.makeText(LoginActivity1.this, R.string.load_shi_ban, Toast.LENGTH_SHORT).show();
			btnLogin.setText(R.string.log_login);
			btnLogin.setEnabled(true);
			isLogining = false;
			xnGlobal.setisLogined(false);
			setFocusable();
		}

		@Override
		public void onSuccess(String result) {
			btnRegister.setEnabled(true);
			// A reply consisting of just "}" is handled as its own case, showing the
			// log_loigincose message rather than being parsed as JSON.
			if (result.equals("}")) {
				Toast.makeText(LoginActivity1.this,
						ConsUtils.getString(LoginActivity1.this, R.string.log_loigincose), Toast.LENGTH_SHORT).show();
				btnLogin.setText(R.string.log_login);
				btnLogin.setEnabled(true);
				isLogining = false;
				setFocusable();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean success = jsonObject.getBoolean("success");
					if (!success) {
						// The reply is searched for the localized wrong-name-or-password text; any
						// other failure gets the generic failed-to-load message.
						if (result.contains(getString(R.string.userName_psw_erro))) {
							Toast.makeText(LoginActivity1.this, R.string.userName_psw_erro, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(LoginActivity1.this, R.string.load_shi_ban, Toast.LENGTH_SHORT).show();
						}
						btnLogin.setText(getString(R.string.log_login));
						btnLogin.setEnabled(true);
						isLogining = false;
						setFocusable();
					} else {
						String mds = jsonObject.getString("mds");
						String id = jsonObject.getString("id");
						// The stored user takes name and password from the fields, not from the
						// encoded copies sent in the URL, along with the server and login type
						// current at this moment.
						User user = new User(id, etUserName.getText().toString(), etPsw.getText().toString(),
								Constanst.SerName, Constanst.URL, Constanst.LoginType);
						try {
							// 保存当前登录用户信息
							LoginUtils.saveLoginDB(LoginActivity1.this, user);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Stores the session marker "mds" both in the XNGlobal instance and
						// through the static setter, and clears the logged-out flag so the
						// handler's auto-login is allowed next time.
						XNGlobal.getXNGlobal().UserLogin(LoginActivity1.this);
						xnGlobal.setMds(mds);
						XNGlobal.setMDS(LoginActivity1.this, mds);
						XNGlobal.setUserName(LoginActivity1.this, user.getUserName());
						XNGlobal.setLogout(LoginActivity1.this, false);
						Intent intent;
						// A pending alarm decides the target: AlarmCenterAct if one exists,
						// MainActivity otherwise.
						if (xnGlobal.isExistedAlerm()) {
							intent = new Intent(LoginActivity1.this, AlarmCenterAct.class);
						} else {
							intent = new Intent(LoginActivity1.this, MainActivity.class);
						}
						xnGlobal.setisLogined(true);
						isLogining = true;
						startActivity(intent);
						application.FinishActivity(LoginActivity1.this);
					}
				} catch (JSONException e) {
					Log.d("vivi", "JSONException");
					isLogining = false;
					xnGlobal.setisLogined(false);
					Toast.makeText(LoginActivity1.this, R.string.load_shi_ban, Toast.LENGTH_SHORT).show();
					btnLogin.setText(R.string.log_login);
					btnLogin.setEnabled(true);
					setFocusable();
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * Builds the GET login URL from the Constanst server, login type and language and sends it
	 * through CheckMds; the reply arrives in callBack.
	 */
	protected void login(String name, String password) {

		try {
			// Encoding happens before the empty check and before name is reused in PushID, so both
			// the URL and PushID carry the encoded form.
			name = URLEncoder.encode(name, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name)) {
			isLogining = true;
			btnLogin.setText(R.string.log_logining);
			btnLogin.setEnabled(false);
			try {
				// For example, name "bob" and SerName "Main" give PushID "V4.Main.bob".
				xnGlobal.PushID = "V4." + URLEncoder.encode(Constanst.SerName, "UTF-8") + "." + name;
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(xnGlobal.PushID);

			// lanType 0 sends "cn" and lanType 1 sends "en"; any other value keeps the "cn"
			// default.
			String language = "cn";
			if (XNGlobal.lanType == 0) {
				Locale l = Locale.getDefault();
				String country = l.getCountry().toLowerCase();
				if ("tw".equals(country) == true) {
					language = "cn";
				} else {
					language = "cn";
				}
			} else {
				if (XNGlobal.lanType == 1) {
					language = "en";
				}
			}

			// timetick carries the current milliseconds so each request URL differs; loginUrl
			// repeats the server base URL.
			url = Constanst.URL + "GetDateServices.asmx/loginSystem?LoginName=" + name + "&LoginPassword=" + password
					+ "&LoginType=" + Constanst.LoginType + "&language=" + language
					+ "&ISMD5=" + "0&timeZone=8&apply=APP&loginUrl=" + Constanst.URL + "&timetick="
					+ String.valueOf(System.currentTimeMillis()) + "&PushID=" + xnGlobal.PushID;
			// Locks the fields and hides the keyboard before the request, so the text cannot
			// change between sending and saving the user in onSuccess.
			setUnFocusable();
			imm.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etPsw.getWindowToken(), 0);
			new CheckMds(this).checkMds(url, false, false, false, callBack);
		}
	}

	/* 设置输入消除 */
	private void setUnFocusable() {
		// Undone by setFocusable, which the login callback calls on every failure.
		etUserName.setFocusable(false);
		etUserName.setFocusableInTouchMode(false);
		etUserName.setClickable(false);
		etPsw.setFocusable(false);
		etPsw.setFocusableInTouchMode(false);
		etPsw.setClickable(false);
	}

	/**
	 * Requests the list of available servers; the reply is handled by callBack_getServiceLists.
	 */
	protected void getServiceLists() {
		String url = "http://service-list.example/GetDateServices.asmx/getAppUrl";
		new CheckMds(this).checkMds(url, false, false, false, callBack_getServiceLists);
	}

	/**
	 * On success replaces the in-memory list, shows it in the server popup and rewrites the cached
	 * string that initViews reads.
	 */
	private ICheckMds.NullCheckMds callBack_getServiceLists = new ICheckMds.NullCheckMds() {

		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums, String msg) {
			dialogDismiss();
			if (services == null) {
				Toast.makeText(LoginActivity1.this,
						ConsUtils.getString(LoginActivity1.this, R.string.log_get_service_shi_bai), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onSuccess(String result) {
			dialogDismiss();
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					// Clearing happens only after the reply is confirmed a success, so a failed
					// fetch leaves the previous list in place.
					services.clear();
					JSONArray rows = jsonObject.getJSONArray("rows");
					String serviceStr = "";
					for (int i = 0; i < rows.length(); i++) {
						JSONObject jsonObject2 = rows.getJSONObject(i);
						String describe_en = jsonObject2.getString("describe_en");
						String describe_cn = jsonObject2.getString("describe_cn");
						String logoURL = jsonObject2.getString("logoURL");
						String serverURL = jsonObject2.getString("serverURL");
						String serverPrefix = jsonObject2.getString("serverPrefix");
						Service service = new Service(describe_en, describe_cn, logoURL, serverURL, serverPrefix);
						services.add(service);
						// Each record is prepended, so the cache holds rows in reverse: rows A
						// then B give "B-fields-A-fields-" before trimming, and initViews reads
						// back B first.
						serviceStr = toCache(describe_en) + "," + toCache(describe_cn) + "," + toCache(logoURL) + ","
								+ toCache(serverURL) + "," + toCache(serverPrefix) + "-" + serviceStr;
					}
					// Every record ends with '-', so this drops the one left after the oldest
					// record; an empty rows array leaves an empty string.
					if (serviceStr.length() > 0) {
						String lastChar = serviceStr.charAt(serviceStr.length() - 1) + "";
						if (lastChar.equals("-")) {
							serviceStr = serviceStr.substring(0, serviceStr.length() - 1);
						}
					}

					ServiceAdapter serviceAdapter = new ServiceAdapter(LoginActivity1.this, services);
					SharedPreferences.Editor edit = preferences.edit();
					// The popup adapter is replaced only after the new list is saved.
					edit.putString("service", serviceStr).commit();
					serviceListView.setAdapter(serviceAdapter);
				}
			} catch (JSONException e) {
				dialogDismiss();
				e.printStackTrace();
			}
		}
	};

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == tv_logintype) {
				pop.showAsDropDown(tv_logintype, 0, 0);
			} else if (v == btnLogin) {
				login();
			} else if (v == btnShowUsers) {
				initPop(v);
			} else if (v == btnRegister) {
				Intent intent = new Intent(LoginActivity1.this, RegisterActivity2.class);
				startActivityForResult(intent, 1);
			} else if (v == et_service_lists) {
				// With an empty list the popup opens blank and fills once the fetch returns; with
				// a cached list it shows that list at once and then refreshes it in the
				// background.
				if (services != null && services.size() == 0) {
					getServiceLists();
					servicePop.showAsDropDown(et_service_lists);
				} else {
					ServiceAdapter serviceAdapter = new ServiceAdapter(LoginActivity1.this, services);
					serviceListView.setAdapter(serviceAdapter);
					servicePop.showAsDropDown(et_service_lists);
					getServiceLists();
				}
			}
		}
	};

	/**
	 * A new popup is built on every tap, listing saved users from User.listAll; picking one fills
	 * the form and the Constanst values just as onResume does.
	 */
	private void initPop(View v) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_show_user, null);
		final PopupWindow pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		ListView listView = (ListView) contentView.findViewById(R.id.listView_pop);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The fields are cleared and then appended to, so the cursor ends after the
				// inserted text.
				User user = popLoginAdapter.getItem(position);
				etUserName.getText().clear();
				etPsw.getText().clear();
				etUserName.append(user.getUserName());
				etPsw.append(user.getPsw());
				et_service_lists.setText(user.getServiceName());
				Constanst.SerName = user.getServiceName();
				Constanst.URL = user.getServiceUrl();
				Constanst.LoginType = user.getLoginType();
				setHint(user.getLoginType());
				pop.dismiss();
			}
		});
		try {
			List<User> users = User.listAll(User.class);
			if (users != null) {
				popLoginAdapter = new PopLoginAdapter(users, this);
				listView.setAdapter(popLoginAdapter);
				pop.showAsDropDown(v, 0, 10);
				popLoginAdapter.setDeleteUser(new PopLoginAdapter.deleteUser() {

					@Override
					public void onDeleteUser(User user, int lastNum) {
						// Deleting the user currently shown in the form also empties the form and
						// restores the server hint.
						String name = etUserName.getText().toString();
						if (!TextUtils.isEmpty(name) && name.equals(user.getUserName())) {
							etUserName.getText().clear();
							etPsw.getText().clear();
							et_service_lists.setText("");
							et_service_lists.setHint(getResources().getString(R.string.log_selserver));
						}
						// lastNum of 0 means the list is now empty, so the popup closes.
						if (lastNum == 0) {
							pop.dismiss();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Choosing a server puts its English description in the field and makes its serverURL and
	 * description the target of the next login.
	 */
	private void initSelectServicePop() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_service_login_act, null);
		servicePop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		servicePop.setFocusable(true);
		servicePop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		serviceListView = (ListView) contentView.findViewById(R.id.listView_select_service);
		serviceListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (services != null) {
					// The shown text and SerName both use describe_en; describe_cn is kept but not
					// shown here.
					et_service_lists.setText(services.get(position).getDescribe_en());
					servicePop.dismiss();
					Constanst.URL = services.get(position).getServerURL();
					Constanst.SerName = services.get(position).getDescribe_en();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the register screen started from onClick; on success the new account's
		// server name, user name and password are put into the form.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			et_service_lists.setText(data.getStringExtra("serviceType"));
			etUserName.getText().clear();
			etPsw.getText().clear();
			etUserName.setText(data.getStringExtra("userName"));
			etPsw.setText(data.getStringExtra("psw"));
		}
	}

	/**
	 * Reverses setUnFocusable so the user can edit again after a failed attempt.
	 */
	private void setFocusable() {
		etUserName.setFocusable(true);
		etUserName.setFocusableInTouchMode(true);
		etUserName.setClickable(true);
		etPsw.setFocusable(true);
		etPsw.setFocusableInTouchMode(true);
		etPsw.setClickable(true);
	}

	/**
	 * BaseActivity requires these hooks; the login screen has no action for them.
	 */
	@Override
	void onCarNumClick() {

	}

	@Override
	protected void onBack() {

	}

	@Override
	public void onBackPressed() {
		// Back does not return to an earlier screen; it closes every activity the application
		// registered, including this one, which joined in onCreate.
		application.finishAll();
	}

	/** 登录按钮点击事件 */
	private void login() {
		// Checks run in order: network, then user name, then password; only the first failing one
		// shows a message.
		boolean networkConnected = NetWorkUtils.isNetworkConnected(LoginActivity1.this);
		if (!networkConnected) {
			Toast.makeText(LoginActivity1.this, ConsUtils.getString(LoginActivity1.this, R.string.network_disable),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(etUserName.getText().toString())) {
			Toast.makeText(LoginActivity1.this, ConsUtils.getString(LoginActivity1.this, R.string.log_usernil),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(etPsw.getText().toString())) {
			Toast.makeText(LoginActivity1.this, ConsUtils.getString(LoginActivity1.this, R.string.log_pwd),
					Toast.LENGTH_SHORT).show();
		} else {
			String name = etUserName.getText().toString();
			String password = etPsw.getText().toString();
			login(name, password);
		}
	}

	/**
	 * Pairs the label shown in the login-type popup with the value sent as the LoginType URL
	 * parameter and checked by setHint.
	 */
	class LoginType {
		String name;
		String value;

		LoginType(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	/**
	 * Shows only each item's name in item_select_service, inflating a new row for every call
	 * rather than reusing convertView.
	 */
	class LoginTypeAdapter extends ArrayAdapter<LoginType> {

		private int mResourceId;

		public LoginTypeAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// getLayoutInflater is the enclosing activity's, since this is an inner class.
			LoginType loginType = getItem(position);
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(mResourceId, null);
			TextView nameText = (TextView) view.findViewById(R.id.item_tv_service_name);
			nameText.setText(loginType.name);
			return view;
		}

	}

	/**
	 * Builds the login-type popup with two entries: account login ("ENTERPRISE") and IMEI login
	 * ("USER").
	 */
	private void initLoginType(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_show_user, null);
		pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		ListView listView = (ListView) contentView.findViewById(R.id.listView_pop);

		final LoginTypeAdapter loginTypeAdapter = new LoginTypeAdapter(this, R.layout.item_select_service);

		LoginType user = new LoginType(getString(R.string.str_imei_login), "USER");

		LoginType enterprise = new LoginType(getString(R.string.str_account_login), "ENTERPRISE");

		// Adding enterprise first puts account login at the top of the popup.
		loginTypeAdapter.add(enterprise);
		loginTypeAdapter.add(user);

		// With no type shown yet, ENTERPRISE becomes the default; onResume may later switch it to
		// the last user's type.
		if (TextUtils.isEmpty(tv_logintype.getText().toString().trim())) {
			Constanst.LoginType = enterprise.value;
			setHint(enterprise.value);
		}

		listView.setAdapter(loginTypeAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoginType loginType = loginTypeAdapter.getItem(position);
				tv_logintype.setText(loginType.name);
				Constanst.LoginType = loginType.value;
				setHint(loginType.value);
				pop.dismiss();
			}
		});
	}

	private void setHint(String loginType) {
		// Only the exact value "USER" selects the IMEI style, which also hides registration; every
		// other value, including "ENTERPRISE", gets the account style with registration visible.
		if (loginType.equals("USER")) {
			etUserName.setHint(getString(R.string.str_input_imei));
			tv_logintype.setText(getString(R.string.str_imei_login));
			btnRegister.setVisibility(View.GONE);
		} else {
			etUserName.setHint(getString(R.string.log_user));
			tv_logintype.setText(getString(R.string.str_account_login));
			btnRegister.setVisibility(View.VISIBLE);
		}

	}
}
