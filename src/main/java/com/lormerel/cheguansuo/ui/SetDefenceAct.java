/*
 * Drives a vehicle-control screen with three radio tabs: arming and disarming, hiding the vehicle
 * (a GPS on/off switch), and cutting or restoring fuel and power with a device password. onCreate
 * reads the saved alarm level for the current car and requests its status. That request's success
 * starts a 10-second device-state poll through the handler, which keeps the isOffline flag
 * current. Each command builds a setUserStatus or GetDate URL carrying the car's macid and a
 * timetick, sends it through CheckMds, and handles the reply in a matching callback. On success,
 * the callback flips or stores the local state (defenceStatus, gpsOnOff, okIndex) and redraws the
 * panel images with setImgShake. Shake results from the application also set defenceStatus and
 * redraw the panel two seconds later.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.belralix.sensor.ShakeListener;
import com.belralix.sensor.utils.SensorUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.CarStatusData;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.MyDialog;
import com.zg118.service.XNService;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDefenceAct extends BaseActivityMotionFinish implements DemoApplication.IShakeResult{

	private DemoApplication app;
	private SharedPreferences.Editor edit;
	@ViewInject(R.id.btn_set_defence)
	private Button btnSetDefence;
	@ViewInject(R.id.rb_set_defence)
	private RadioButton rbSetDefence;
	@ViewInject(R.id.rg)
	private RadioGroup rg;
	@ViewInject(R.id.rb_car_invisible)
	private RadioButton rb_car_invisible;
	@ViewInject(R.id.rb_duan_oil_duan_dian)
	private RadioButton rb_duan_oil_duan_dian;
	@ViewInject(R.id.view_set_defend)
	private View view_set_defend;
	
	@ViewInject(R.id.tv_set_up_defence_notify)
	private TextView tvNotify;
	/**
	 * Blocks arming and alarm-level commands while true; set only from the device-state replies
	 * that reach the handler.
	 */
	private boolean isOffline = false;
	/** Set once callBack_getGps_station has started the device-state poll. */
	private boolean isPolling = false;
	
	/**
	 * Runs on the main thread, so the callbacks and this handler share the status fields without
	 * locking.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 11) {
				// Each tick queues the next one, so the loop runs until message 11 is removed in
				// onPause, onStop or onDestroy. callBack_getGps_station starts it, and onResume
				// starts it again once it has been started.
				getDeviceState(true);
				handler.sendEmptyMessageDelayed(11, 10000);
			} else if (what == WebUtils.GET_STATE_ONE_KEY_TEST) {
				
				// The device-state reply arrives with the status object in msg.obj.
				CarStatusData carStatusData = (CarStatusData) msg.obj;
				// A value of 0 counts as offline. Going offline replaces the notice text, but
				// coming back online only clears the flag; the tab notice text returns on the next
				// tab change.
				int offLine = carStatusData.isDeviceOffLine;
				if(offLine==0){
					tvNotify.setText(getResources().getString(R.string.device_outLine));
					isOffline = true;
				}else{
					isOffline = false;
				}
			}
		}
	};
	/**
	 * Last alarm level the server accepted, as an index from 0 (highest) to 4 (lowest). It is
	 * loaded from and saved to preferences per macid, and defaults to 2.
	 */
	private int okIndex = 2;
	/**
	 * 0 means disarmed, so the next toggle sends SAFEON; any other value sends SAFEOFF.
	 */
	private int defenceStatus;
	private int gpsOnOff;
	@ViewInject(R.id.buttom_set_defence)
	private View buttom_set_defence;
	private SharedPreferences preferences;
	/**
	 * Level chosen in the alarm dialog but not yet confirmed; callBack_setAlarm copies it into
	 * okIndex on success.
	 */
	private int index = 2;
	/**
	 * Handles the alarm-level dialog. The server parameter is always index + 1, so highest sends 1
	 * with index 0 and lowest sends 5 with index 4.
	 */
	private View.OnClickListener onClickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.dialog_dismiss:
				mDialog.dismiss();
				break;
			case R.id.view_highest:
				setDefence("SETALARM",1);
				mDialog.dismiss();
				index = 0;
				break;
			case R.id.view_higher:
				mDialog.dismiss();
				setDefence("SETALARM",2);
				index = 1;
				break;
			case R.id.view_default:
				index = 2;
				setDefence("SETALARM",3);
				mDialog.dismiss();
				break;
			case R.id.view_low:
				index = 3;
				setDefence("SETALARM",4);
				mDialog.dismiss();
				break;

			case R.id.view_lowest:
				index = 4;
				setDefence("SETALARM",5);
				mDialog.dismiss();
				break;
			}
		}
	};
	/**
	 * Handles the initial status request made by getGpsStation.
	 */
	private ICheckMds.NullCheckMds callBack_getGps_station = new ICheckMds.NullCheckMds(){

		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums,
				String result) {
			Toast.makeText(SetDefenceAct.this, SetDefenceAct.this.getResources().getString(R.string.get_state), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(String result) {
			//开始定时获取设备状态
			isPolling = true;
			// Polling starts on any HTTP success, even when the JSON later says success is false
			// or fails to parse. isPolling lets onResume restart it.
			handler.sendEmptyMessage(11);
			
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				// Both fields keep their default of 0 unless the reply reports success.
				if(success){
					JSONObject rows = jsonObject.getJSONObject("rows");
					defenceStatus = rows.getInt("defenceStatus");
					gpsOnOff = rows.getInt("gpsOnOff");
					//0关闭，1开启
					Log.d("vivi", "gpsOnOff"+gpsOnOff);
					Log.d("vivi", "defenceStatus"+defenceStatus);
					setImgShake();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}


	} ;
	
	/**
	 * Handles arm and disarm toggles sent through setDefence with index -1 (and cancelDefence).
	 */
	private ICheckMds.NullCheckMds callBack_setDefence = new ICheckMds.NullCheckMds() {
	
		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums, String result) {
			Toast.makeText(SetDefenceAct.this, result, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.getBoolean("success")){
					//进行了一次设防和撤防操作
					String string = jsonObject.getString("info");
					// The local state is flipped instead of read back from the server. For
					// example, 0 becomes 1 and any non-zero value becomes 0, and the toast and
					// spoken text follow the new state.
					if(defenceStatus == 0){
						defenceStatus = 1 ;//设防 
						Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.str_cont_shefang_content), Toast.LENGTH_SHORT).show();
						XNService.getService().ttsSpeak(getApplicationContext().getString(R.string.str_cont_shefang_content));
					}else{
						defenceStatus = 0 ;//撤防
						Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.str_cont_content), Toast.LENGTH_SHORT).show();
						XNService.getService().ttsSpeak(getApplicationContext().getString(R.string.str_cont_content));
					}
					setImgShake();
				}else{
					Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.cont_shefangshibai), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.cont_shefangshibai), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}	

	} ;
	/**
	 * Handles alarm-level commands; the server message is shown through commandTip whether or not
	 * the command succeeded.
	 */
	private ICheckMds.NullCheckMds callBack_setAlarm  = new ICheckMds.NullCheckMds() {
		
		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums, String result) {
			Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.cont_shefangshibai), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.getBoolean("success")){
					// Only a successful reply moves the pending index into okIndex and saves it
					// under the car's macid.
					okIndex = index;
					edit.putInt(curCar.getMacid(),okIndex).commit();
					String returnMsg=jsonObject.getString("message");
					commandTip(returnMsg);
				}
				else{
					String returnMsg = jsonObject.getString("message");
					commandTip(returnMsg);
				}
			} catch (Exception e) {
				Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.str_op_fail), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

	} ;
	
	private ICheckMds.NullCheckMds callBack_setDuanOil  = new ICheckMds.NullCheckMds() {
		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums, String result) {
			Toast.makeText(SetDefenceAct.this, getString(R.string.str_network_error), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Handles the fuel/power relay commands; the reply only selects which toast is
				// shown, and no local state changes.
				if(jsonObject.getBoolean("success")){
					Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.str_send_comm), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(SetDefenceAct.this, getString(R.string.str_op_fail), Toast.LENGTH_SHORT).show();
				}
				String string = jsonObject.getString("info");
			} catch (Exception e) {
				Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.str_op_fail), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

	} ;
	/**
	 * Handles the invisibility switch; like the defence callback, it toggles gpsOnOff locally on
	 * success.
	 */
	private ICheckMds.NullCheckMds callBack_setGpsStation = new ICheckMds.NullCheckMds(){

		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums,
				String result) {
			Toast.makeText(SetDefenceAct.this, ""+SetDefenceAct.this.getResources().getString(R.string.set_shi_bai), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					Toast.makeText(SetDefenceAct.this, ""+SetDefenceAct.this.getResources().getString(R.string.set_sucess), Toast.LENGTH_SHORT).show();
					// Example: gpsOnOff 0 with state=1 sent becomes 1, which setImgShake then
					// draws as the visible-state images.
					if(gpsOnOff == 0){
						gpsOnOff = 1;
					}else{
						gpsOnOff = 0;
					}
					
					setImgShake();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


	} ;
	
	/**
	 * Shared by the title-bar settings icon (which opens the alarm-level dialog) and the main
	 * action button.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == imageView){
				showDialog();
			}else if(v == btnSetDefence){
				if(curCar == null){
					Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.cont_shefangshibai), Toast.LENGTH_SHORT).show();
					return ;
				}
				
				// On the fuel/power tab the button is invisible, so neither branch below runs from
				// it.
				if(rbSetDefence.isChecked()){
					//设防
					if(isOffline){
						Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.device_outLine), Toast.LENGTH_SHORT).show();
						XNService.getService().ttsSpeak(getApplicationContext().getString(R.string.device_outLine));
					}else{
						// The builder is created once and reused; only its message is reset before
						// each show, to match the current defenceStatus.
						if (builder == null) {
							builder = new AlertDialog.Builder(SetDefenceAct.this);
							builder.setTitle(getResources().getString(R.string.xn_tishi));
							builder.setPositiveButton(R.string.home_queding,onPositiveButton);
							builder.setNegativeButton(R.string.home_quxiao,onNegativeButton);
							builder.create();
						}
						if(defenceStatus == 0){
							builder.setMessage(getResources().getString(R.string.set_defend_tip));
						}else{
							builder.setMessage(getResources().getString(R.string.cancel_set_defend_tip));
						}
						builder.show();
					}
				}else if(rb_car_invisible.isChecked()){ 
					//车辆隐身的处理
					if(gpsOnOff == 0){
						// Turning invisibility on asks for confirmation first, while turning it
						// off (gpsOnOff non-zero) sends state 0 at once.
						if (builder_carInvisible == null) {
							builder_carInvisible = new AlertDialog.Builder(SetDefenceAct.this);
							builder_carInvisible.setTitle(getResources().getString(R.string.xn_tishi));
							builder_carInvisible.setMessage(""+getResources().getString(R.string.cont_cheliangyinshenhou));
							builder_carInvisible.setPositiveButton(R.string.home_queding,onPositiveButton_carInvisible);
							builder_carInvisible.setNegativeButton(R.string.home_quxiao,onNegativeButton_carInvisible);
							builder_carInvisible.create();
						}
						builder_carInvisible.show();
					}else{
						setGpsStation(0);
					}

				}
			}
		}
	};
	
	/**
	 * Reacts to tab changes by redrawing the images, then setting the title, panel background and
	 * button visibility.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// setImgShake reads the radio buttons, which already reflect checkedId, so it draws
			// the new tab.
			setImgShake();
			if(checkedId == R.id.rb_set_defence){
				// While offline, the offline notice is left in place instead of the tab
				// description.
				if(!isOffline){
					tvNotify.setText(R.string.cont_shefanggongneng);
				}
				setTitle(SetDefenceAct.this.getResources().getString(R.string.cont_shefangkongzhi));
				view_set_defend.setVisibility(View.VISIBLE);
				buttom_set_defence.setBackgroundResource(R.drawable.set_fang_rg_bg1);
				btnSetDefence.setVisibility(View.VISIBLE);
			}else if(checkedId == R.id.rb_car_invisible){
				if(!isOffline){
					tvNotify.setText(R.string.cont_cheliangyinshenhou);
				}
				setTitle(SetDefenceAct.this.getResources().getString(R.string.cont_cheliangyinshen));
				view_set_defend.setVisibility(View.VISIBLE);
				buttom_set_defence.setBackgroundResource(R.drawable.set_fang_rg_bg2);
				btnSetDefence.setVisibility(View.VISIBLE);
			}else if(checkedId == R.id.rb_duan_oil_duan_dian){
				setTitle(SetDefenceAct.this.getResources().getString(R.string.duan_oil_duan_dian));
				btnSetDefence.setVisibility(View.INVISIBLE);
				buttom_set_defence.setBackgroundResource(R.drawable.set_defend_center);
				view_set_defend.setVisibility(View.VISIBLE);
			}
		
		}
	};
	private HttpUtils httpUtils;
	AlertDialog.Builder builder;
	private DialogInterface.OnClickListener onNegativeButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//取消
		}
	};
	/**
	 * Positive answer of the arm/disarm confirmation; it sends the toggle command for the current
	 * defenceStatus.
	 */
	private DialogInterface.OnClickListener onPositiveButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//确定按钮
			if(defenceStatus == 0){
				//撤防状态
				setDefence("SAFEON",-1);
			}else{
				setDefence("SAFEOFF",-1);
			}
		}
	};
	
	AlertDialog.Builder builder_carInvisible;
	/**
	 * Confirms turning invisibility on; only reached when gpsOnOff was 0.
	 */
	private DialogInterface.OnClickListener onPositiveButton_carInvisible = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			setGpsStation(1);
		}
	};
	private DialogInterface.OnClickListener onNegativeButton_carInvisible = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//取消
		}
	};
	/**
	 * Alarm-level dialog; it is inflated once in showDialog, and the five check images are kept so
	 * they can be re-marked.
	 */
	private MyDialog mDialog;
	private ImageView img_low;
	private ImageView img_highest;
	private ImageView img_higher;
	private ImageView img_lowest;
	private ImageView img_default;

	/**
	 * 设置设防提醒
	 * @param str
	 * @param index
	 */
	private void setDefence(String str, int index) {
		// With no current car, nothing is sent and no message is shown.
		if(curCar != null){
			// Index -1 means an arm/disarm toggle with no param. This path skips the offline check
			// here, because its callers check first.
			if(index == -1){
				String string = "/GetDateServices.asmx/setUserStatus?macid="+curCar.getMacid()+"&cmd="+str+"&method=sendCommand&timetick="+System.currentTimeMillis();
				CheckMds checkMds = new CheckMds(SetDefenceAct.this);
				checkMds.checkMds(string,true,false,false,callBack_setDefence);
			}else{
				if(isOffline){
					Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.device_outLine), Toast.LENGTH_SHORT).show();
					XNService.getService().ttsSpeak(getApplicationContext().getString(R.string.device_outLine));
				}else{
					// Example: the default level sends cmd=SETALARM with param=*,3,* and is
					// answered by callBack_setAlarm.
					String string = "/GetDateServices.asmx/setUserStatus?macid="+curCar.getMacid()+"&cmd="+str+"&param=*,"+index+",*&method=sendCommand&timetick="+System.currentTimeMillis();
					CheckMds checkMds = new CheckMds(SetDefenceAct.this);
					checkMds.checkMds(string,true,false,false,callBack_setAlarm);
				}
			}
		}
	}
	/**
	 * 设定短油短点
	 * @param psw 
	 * @param str 
	 */
	private void setDuanOil(String str, String psw) {
		// Sends OPENRELAY (cut) or CLOSERELAY (restore) with the device password as the pwd
		// parameter.
		if(curCar != null){
			// psw goes into the URL as typed, URL-encoded.
			try {
				// If encoding throws, the exception is only printed and the unencoded text is
				// sent.
				psw = URLEncoder.encode(psw, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String string = "/GetDateServices.asmx/setUserStatus?macid="+curCar.getMacid()+"&cmd="+str+"&pwd="+psw+"&method=sendCommand&timetick="+System.currentTimeMillis();
			CheckMds checkMds = new CheckMds(SetDefenceAct.this);
			checkMds.checkMds(string,true,false,false,callBack_setDuanOil);
		}
	}
	
	/**
	 * Same request as the index -1 branch of setDefence, with no offline check.
	 */
	private void cancelDefence(String str) {
		if(curCar != null){
			String string = "/GetDateServices.asmx/setUserStatus?macid="+curCar.getMacid()+"&cmd="+str+"&method=sendCommand&timetick="+System.currentTimeMillis();
			CheckMds checkMds = new CheckMds(SetDefenceAct.this);
			checkMds.checkMds(string,true,false,false,callBack_setDefence);
		}
	}

	private void initViews() {
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getResources().getString(R.string.cont_shefangkongzhi));
		imageView = setAdd();
		imageView.setImageResource(R.drawable.setting);
		imageView.setOnClickListener(onClickListener);
		httpUtils = new HttpUtils();
		
		// Checked before the RadioGroup listener is attached, so onCheckedChanged does not fire
		// here. The shake image views are still unassigned at this point, because findShakeViews()
		// runs later in onCreate.
		rbSetDefence.setChecked(true);
		btnSetDefence.setOnClickListener(onClickListener);
		rg.setOnCheckedChangeListener(onCheckedChangeListener);
		btnSetDefence.setEnabled(true);
	}
	
	/**
	 * Settings icon returned by setAdd; clicks on it are matched by identity in onClickListener.
	 */
	ImageView imageView;
	
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private ImageView iv_shakeImgUp;
	private ImageView iv_shakeImgDown;
	private TextView tv_shakeImgUp,tv_shakeImgDown;
	
	SensorUtils sensorUtils;
	ShakeListener shakeListener;
	/**
	 * Same object as this, used where an inner class needs the activity as a Context.
	 */
	SetDefenceAct context = this;
	@ViewInject(R.id.btn_back_title)
	private ImageView btnBack;
	
	@Override
	protected void onBack() {
		onBackPressed();
	}

	@Override
	void onCarNumClick() {

	}

	/**
	 * Finishing goes through the application's activity list, which onCreate joined with
	 * addActivity.
	 */
	@Override
	public void onBackPressed() {
		app.FinishActivity(this);
	}

	
	/**
	 * Order matters here: views are injected before any listener uses them. The car and
	 * preferences are loaded before okIndex and edit are needed. findShakeViews must have run
	 * before the first setImgShake, which the status callback and tab changes call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_set_up_defences);
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		initViews();
		app.setShakeResult(this);
		// The shake listener is started only when this check is false; onDestroy stops it under
		// the same check.
		if (!XNGlobal.getShake(SetDefenceAct.this)) {
			shakeListener= app.getShakeListener();
			shakeListener.start();
			app.setShakeListener(true);
		}
		// Alarm levels are stored in the Alarm_class preferences, one int per car macid.
		preferences = getSharedPreferences("Alarm_class",MODE_PRIVATE);
		curCar = XNGlobal.getXNGlobal().getCar();
		// Without a car, okIndex keeps 2 and no status request is sent.
		if(curCar!=null)
			okIndex = preferences.getInt(curCar.getMacid(),2);
		// edit is used by callBack_setAlarm, so it must be set before any alarm-level command can
		// complete.
		edit = preferences.edit();
		getGpsStation();
		findShakeViews();
		
		// 判断是否是第一次安装 或者第一次签出
		boolean isFirst = XNGlobal.getFirst(this);
		// The shake hint dialog is shown once; the flag is cleared right after it is shown.
		if(isFirst){
			showBlogOptionDialog(SetDefenceAct.this);
			XNGlobal.setFirst(this, false);
		}
		
		
	}

	/**
	 * Read again in onResume, so commands use whatever car is current when the screen returns.
	 */
	private Car curCar;
	@Override
	protected void onResume() {
		super.onResume();
		curCar = XNGlobal.getXNGlobal().getCar();
		// The poll removed in onPause/onStop starts again (at most one loop runs).
		if (isPolling) {
			handler.removeMessages(11);
			handler.sendEmptyMessage(11);
		}
	}
	
	/**
	 * Chooses the relay command in the password dialog: 0 cuts fuel and power, 1 restores them.
	 */
	private int flag = 0;
	
	/**
	 * Opens the alarm-level dialog, building it on first use and marking okIndex as the checked
	 * row.
	 */
	private void showDialog() {
		if(mDialog==null){
			MyDialog.Builder builder = new MyDialog.Builder(this);
			
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_set_alarm_class, null);
			ImageView imgDismiss = (ImageView) view.findViewById(R.id.dialog_dismiss);
			img_low = (ImageView) view.findViewById(R.id.img_low);
			img_lowest = (ImageView) view.findViewById(R.id.img_lowest);
			img_default = (ImageView) view.findViewById(R.id.img_default);
			img_higher = (ImageView) view.findViewById(R.id.img_higher);
			img_highest = (ImageView) view.findViewById(R.id.img_highest);
			
			View view_low = view.findViewById(R.id.view_low);
			View view_lowest = view.findViewById(R.id.view_lowest);
			View view_default = view.findViewById(R.id.view_default);
			View view_higher = view.findViewById(R.id.view_higher);
			View view_highest = view.findViewById(R.id.view_highest);
			
			view_low.setOnClickListener(onClickListener2);
			view_lowest.setOnClickListener(onClickListener2);
			view_default.setOnClickListener(onClickListener2);
			view_higher.setOnClickListener(onClickListener2);
			view_highest.setOnClickListener(onClickListener2);
			imgDismiss.setOnClickListener(onClickListener2);
			mDialog = builder.create(view);
		}
		// Each index marks exactly one row, from 0 (highest) to 4 (lowest); any other value leaves
		// the images as they were.
		if(okIndex==0){
			img_lowest.setImageResource(R.drawable.alarm_cb_n);
			img_low.setImageResource(R.drawable.alarm_cb_n);
			img_default.setImageResource(R.drawable.alarm_cb_n);
			img_higher.setImageResource(R.drawable.alarm_cb_n);
			img_highest.setImageResource(R.drawable.alarm_cb_p);
		}
		else if(okIndex==1){
			img_lowest.setImageResource(R.drawable.alarm_cb_n);
			img_low.setImageResource(R.drawable.alarm_cb_n);
			img_default.setImageResource(R.drawable.alarm_cb_n);
			img_higher.setImageResource(R.drawable.alarm_cb_p);
			img_highest.setImageResource(R.drawable.alarm_cb_n);
		}
		else if(okIndex==2){
			img_lowest.setImageResource(R.drawable.alarm_cb_n);
			img_low.setImageResource(R.drawable.alarm_cb_n);
			img_default.setImageResource(R.drawable.alarm_cb_p);
			img_higher.setImageResource(R.drawable.alarm_cb_n);
			img_highest.setImageResource(R.drawable.alarm_cb_n);
		}
		else if(okIndex==3){
			img_lowest.setImageResource(R.drawable.alarm_cb_n);
			img_low.setImageResource(R.drawable.alarm_cb_p);
			img_default.setImageResource(R.drawable.alarm_cb_n);
			img_higher.setImageResource(R.drawable.alarm_cb_n);
			img_highest.setImageResource(R.drawable.alarm_cb_n);
		}
		else if(okIndex==4){
			img_lowest.setImageResource(R.drawable.alarm_cb_p);
			img_low.setImageResource(R.drawable.alarm_cb_n);
			img_default.setImageResource(R.drawable.alarm_cb_n);
			img_higher.setImageResource(R.drawable.alarm_cb_n);
			img_highest.setImageResource(R.drawable.alarm_cb_n);
		}
		mDialog.show();
		
	}
	/**
	 * Sends method=gpsOnOff with state 1 to hide the vehicle and 0 to show it, answered by
	 * callBack_setGpsStation.
	 */
	private void setGpsStation(int num) {
		if(curCar != null){
			String string = "/GetDateServices.asmx/GetDate?timetick="
					+ String.valueOf(System.currentTimeMillis())
					+ "&method=gpsOnOff&macid=" + curCar.getMacid()+"&state="+num;
			CheckMds checkMds = new CheckMds(SetDefenceAct.this);
			checkMds.checkMds(string,true,false,false, callBack_setGpsStation);
		}
	}
	/**
	 * Stops the poll so no further device-state requests are queued after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		handler.removeMessages(11);
		super.onDestroy();
		// Mirrors the start condition in onCreate, so the shared listener is stopped only if this
		// screen started it.
		if (!XNGlobal.getShake(SetDefenceAct.this)) {
			shakeListener.stop();
			app.setShakeListener(false);
		}
	}

	/**
	 * Stopping the poll here (and in onStop) means no status requests run while the screen is
	 * hidden; onResume restarts it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//移除消息队列
		handler.removeMessages(11);
	}

	@Override
	protected void onStop() {
		super.onStop();
		//移除消息队列
		handler.removeMessages(11);
	}

	/**
	 * Passes the handler to WebUtils so the reply can come back as a message on the main thread.
	 */
	private void getDeviceState(boolean isShowLoadDialog) {
		if(curCar != null){
			String mapType = "BAIDU";
			WebUtils.getDeviceState(new CheckMds(SetDefenceAct.this),mapType,handler, isShowLoadDialog);
		}
	}
	
	/**
	 * Requests the user status that seeds defenceStatus and gpsOnOff and starts the poll.
	 */
	private void getGpsStation(){
		if(curCar != null){
			String string = "/GetDateServices.asmx/GetDate?timetick="
			+ String.valueOf(System.currentTimeMillis())
			+ "&method=getUserStatus&macid="+curCar.getMacid();
			CheckMds checkMds = new CheckMds(this);
			checkMds.checkMds(string,true,false,false,callBack_getGps_station);
		}
	}
	
	/**
	 * Toggles invisibility without a confirmation dialog: gpsOnOff 0 sends 1, anything else sends
	 * 0.
	 */
	private void setInvisible(){
		if(gpsOnOff == 0){
			//需要打开车辆隐身功能
			setGpsStation(1);
		}else{
			//需要关闭车辆隐身功能
			setGpsStation(0);
		}
	}
	
	
	
	/**
	 * 设防或撤防
	 */
	private void setDefence() {
		// Same toggle as the confirmation's positive button, but with the offline check done here.
		if (isOffline) {
			Toast.makeText(SetDefenceAct.this, getResources().getString(R.string.device_outLine), Toast.LENGTH_SHORT).show();
		}else{
			if(defenceStatus == 0){
				//撤防状态
				setDefence("SAFEON",-1);
			}else{
				setDefence("SAFEOFF",-1);
			}
		}
	}

	/**
	 * 设置设防的提示弹框
	 */
	public void showTipDialog() {
		// Shows the arm/disarm tip layout in a dialog that cannot be dismissed with the back key.
		Dialog dialog = new Dialog(context,R.style.mydialogstyle_history);
		View view = LayoutInflater.from(context).inflate(R.layout.tip_dialog_setdefence, null);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * 设置摇一摇功能的提示窗口
	 */
	public void showBlogOptionDialog(Context ctx) {
		// Informational dialog about the shake feature; its only button just dismisses it.
		new AlertDialog.Builder(ctx)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false)
				.setTitle(getString(R.string.please_note))
				.setMessage(getString(R.string.str_shake_content))
				.setPositiveButton(getString(R.string.i_know),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create().show();
	}
	
	/**
	 * 提示命令结果
	 * @param returnMsg
	 */
	private void commandTip(String returnMsg) {
		// Maps the server's command result codes to messages; any other code shows the generic
		// failure text.
		if(returnMsg.equals("Nonsupport")){
			showShortToast(this, getString(R.string.str_nonsupport));
		}else if(returnMsg.equals("SEND_OK")){
			showShortToast(this, getString(R.string.str_send_ok));
		}else if(returnMsg.equals("USER_LEAVE")){
			showShortToast(this,getString(R.string.str_user_leave));
		}else if(returnMsg.equals("Fail")){
			showShortToast(this,getString(R.string.str_com_send_fail));
		}else if(returnMsg.equals("DeviceNot")){
			showShortToast(this,getString(R.string.str_devicenot));
		}else if(returnMsg.equals("PWD_ERROR")){
			showShortToast(this,getString(R.string.str_pwd_error));
		}else{
			showShortToast(this,getResources().getString(R.string.str_op_fail));
		}
	}
	
	/**
	 * Uses Toast.LENGTH_LONG.
	 */
	public static void showShortToast(final Context context, final String message){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Moves the upper panel up by half its own height in the first 1000 ms, then down by half in
	 * the next 1000 ms; the lower panel does the mirror image.
	 */
	public void startAnim() {
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				  Animation.RELATIVE_TO_SELF, 0f,
				  Animation.RELATIVE_TO_SELF,0f, 
				  Animation.RELATIVE_TO_SELF,0f,
				  Animation.RELATIVE_TO_SELF,-0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				  Animation.RELATIVE_TO_SELF, 0f,
				  Animation.RELATIVE_TO_SELF,0f, 
				  Animation.RELATIVE_TO_SELF,0f,
				  Animation.RELATIVE_TO_SELF,0.5f);
		mytranslateanimup1.setDuration(1000);
		// The 1000 ms start offset makes the second move begin when the first ends, so each set
		// lasts 2000 ms.
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);
		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				  Animation.RELATIVE_TO_SELF, 0f,
				  Animation.RELATIVE_TO_SELF,0f, 
				  Animation.RELATIVE_TO_SELF,0f,
				  Animation.RELATIVE_TO_SELF,0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				  Animation.RELATIVE_TO_SELF, 0f,
				  Animation.RELATIVE_TO_SELF,0f, 
				  Animation.RELATIVE_TO_SELF,0f,
				  Animation.RELATIVE_TO_SELF,-0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}
	
	/**
	 * Redraws the two panel images and the main button for the checked tab from defenceStatus or
	 * gpsOnOff. The shake views must already be found.
	 */
	private void setImgShake() {
		
		// Making the images non-clickable here also disables the fuel/power listeners, which stay
		// attached after leaving that tab.
		if (rbSetDefence.isChecked()) {
			iv_shakeImgUp.setClickable(false);
			iv_shakeImgDown.setClickable(false);
			tv_shakeImgUp.setVisibility(View.GONE);
			tv_shakeImgDown.setVisibility(View.GONE);
			// defenceStatus 0 draws the disarmed images and the off button, and any other value
			// draws the armed ones.
			if (defenceStatus == 0) {
				iv_shakeImgUp.setImageResource(R.drawable.set_defend_off_up);
				iv_shakeImgDown
				.setImageResource(R.drawable.set_defend_off_down);
				btnSetDefence.setBackgroundResource(R.drawable.off);
				
			} else {
				iv_shakeImgUp.setImageResource(R.drawable.set_defend_on_up);
				iv_shakeImgDown.setImageResource(R.drawable.set_defend_on_down);
				btnSetDefence.setBackgroundResource(R.drawable.on);
			}
		}else if (rb_car_invisible.isChecked()) {
			iv_shakeImgUp.setClickable(false);
			iv_shakeImgDown.setClickable(false);
			tv_shakeImgUp.setVisibility(View.GONE);
			tv_shakeImgDown.setVisibility(View.GONE);
			
			if (gpsOnOff == 0) {
				iv_shakeImgUp.setImageResource(R.drawable.car_invisible_up);
				iv_shakeImgDown.setImageResource(R.drawable.car_invisible_down);
				btnSetDefence.setBackgroundResource(R.drawable.off);
				
			} else {
				iv_shakeImgUp.setImageResource(R.drawable.car_visible_up);
				iv_shakeImgDown.setImageResource(R.drawable.car_visible_down);
				btnSetDefence.setBackgroundResource(R.drawable.on);
			}
			
		}else if (rb_duan_oil_duan_dian.isChecked()) {
			// On this tab the images act as buttons: the upper one cuts fuel and power, the lower
			// one restores them.
			iv_shakeImgUp.setImageResource(R.drawable.duan_oil_duan_dian);
			iv_shakeImgDown.setImageResource(R.drawable.hui_fu_oil_dian);
			// New listeners are attached on each redraw, replacing the previous ones; each records
			// the choice in flag before opening the password dialog.
			iv_shakeImgUp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flag = 0;
					showOilDianDialog();
				}
			});
			iv_shakeImgDown.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flag = 1;
					showOilDianDialog();
				}
			});
			// Clickable is set after the listeners, so it holds even if a prior call turned it
			// off.
			iv_shakeImgUp.setClickable(true);
			iv_shakeImgDown.setClickable(true);
			tv_shakeImgUp.setVisibility(View.VISIBLE);
			tv_shakeImgDown.setVisibility(View.VISIBLE);
			
		}
		
	}

	private void findShakeViews() {
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		iv_shakeImgUp = (ImageView) findViewById(R.id.iv_shakeImgUp);
		iv_shakeImgDown = (ImageView) findViewById(R.id.iv_shakeImgDown);
		tv_shakeImgUp = (TextView) findViewById(R.id.tv_shakeImgUp);
		tv_shakeImgDown = (TextView) findViewById(R.id.tv_shakeImgDown);
	}
	
	/**
	 * 短油短点的处理
	 */
	private void showOilDianDialog() {
		// Builds a new password dialog on each call; flag, set just before, decides which relay
		// command it sends.
		final Dialog dialog = new Dialog(this, R.style.mydialogstyle_duan_oil);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.duna_oil_duan_dian_dialog, null);
		Button btnPos = (Button) contentView.findViewById(R.id.btn_Positive);
		Button btn_Negative = (Button) contentView.findViewById(R.id.btn_Negative);
		final EditText etPsw = (EditText) contentView.findViewById(R.id.et_psw_duan_oil);
		dialog.setContentView(contentView);
		dialog.show();
		
		// Sends OPENRELAY when flag is 0 and CLOSERELAY otherwise, but only with a non-empty
		// password.
		btnPos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//短油短点
				if(flag == 0){
					String psw = etPsw.getText().toString();
					if(TextUtils.isEmpty(psw)){
						Toast.makeText(SetDefenceAct.this, ConsUtils.getString(SetDefenceAct.this,R.string.cont_shurushebeimima), Toast.LENGTH_SHORT).show();
						// Returning before dismiss keeps the dialog open so the password can be
						// entered.
						return ;
					}else{
						//短油
						setDuanOil("OPENRELAY",psw);
					}
				}else{
					//恢复油电
					String psw = etPsw.getText().toString();
					if(TextUtils.isEmpty(psw)){
						Toast.makeText(SetDefenceAct.this, ConsUtils.getString(SetDefenceAct.this,R.string.cont_shurushebeimima), Toast.LENGTH_SHORT).show();
						return ;
					}else{
						//恢复
						setDuanOil("CLOSERELAY",psw);
					}
				}
				// Closes the dialog right after the request is queued, without waiting for the
				// reply.
				dialog.dismiss();
			}
		});
		btn_Negative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dialog.dismiss();
			}
		});
		
	}

	/**
	 * Called by the application on a shake; it animates only while the arm/disarm tab is checked.
	 */
	@Override
	public void startShake() {
		if (rbSetDefence.isChecked()) {
			startAnim();
		} 
	} 

	/**
	 * Takes the defence state reported after a shake and stores it directly in defenceStatus.
	 */
	@Override
	public void onSuccess(int type) {
		defenceStatus=type;
		// The 2000 ms delay matches the two 1000 ms halves of startAnim, so the images change
		// after the panels return.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setImgShake();
			}
		},2000);
		
	}

	/**
	 * A failed shake result changes nothing on this screen.
	 */
	@Override
	public void onFail() {
		
	}
}
