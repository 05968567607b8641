/*
 * Lets the user view, edit and save a vehicle's basic record: owner name, plate, frame and engine
 * numbers, two dates, and brand, model and year. One shared BasicDatas object holds every edit:
 * text watchers, date pickers and the brand and model dialogs all write into it, and
 * saveBasicInfor sends it. On start a blank record is created and the stored record is requested;
 * when the handler receives it, the record replaces the blank one and the fields are filled.
 * Tapping the vehicle row runs a chain: a brand list, then a model list for that brand, then a
 * year picker.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.MoldesAdapter;
import com.lormerel.cheguansuo.adapter.SelectBrandAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.BasicDatas;
import com.lormerel.cheguansuo.entity.Brand;
import com.lormerel.cheguansuo.entity.Models;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.NetWorkUtils;
import com.lormerel.cheguansuo.utils.ScreenInfo;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.WheelMain;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBasicDataAct extends BaseActivityMotionFinish {
	@ViewInject(R.id.tv_bao_yang_data)
	private TextView tv_bao_yang_data;
	@ViewInject(R.id.tv_nain_shen_data)
	private TextView tv_nain_shen_data;
	@ViewInject(R.id.et_name_data)
	private EditText et_name_data;
	@ViewInject(R.id.et_car_num_data)
	private EditText et_car_num_data;
	@ViewInject(R.id.et_che_jia_hao)
	private EditText et_che_jia_hao;
	@ViewInject(R.id.et_fa_dong_ji)
	private EditText et_fa_dong_ji;
	@ViewInject(R.id.view_nian_shen)
	private View view_nian_shen;
	@ViewInject(R.id.view_bao_yang)
	private View view_bao_yang;
	
	
	/**
	 * The single record edited on this screen; the watchers read this field on every keystroke, so
	 * they write into whichever record is current, including one swapped in by the handler.
	 */
	private BasicDatas basicDatas;
	
	/**
	 * Kept so the brand list's item-click listener can map a tapped position back to a BrandData.
	 */
	private SelectBrandAdapter brandAdapter;
	
	private DemoApplication app;
	
	/**
	 * The dialog and list are replaced on each initSelectListDialog call; click handlers dismiss
	 * and fill whichever pair was built last.
	 */
	private Dialog dialog;
	private ListView mListView;
	
	protected MoldesAdapter moldesAdapter;
	
	public Brand.BrandData brandData;
	public Models.ModelsData modelsData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_edit_basic_infor);
		init();
	}
	
	
	private void init() {
		initViews();
	}
	
	
	/**
	 * Order matters here: views must be injected before listeners are attached to them, and
	 * initData runs before the fetch so a blank record exists until the server answers.
	 */
	private void initViews() {
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getString(R.string.main_jibenxinxi));
		// Relabels the title bar's button as "save"; onCarNumClick below is where this screen
		// saves.
		setCarNum().setText(getString(R.string.str_save));
		view_nian_shen.setOnClickListener(onClickListener);
		view_bao_yang.setOnClickListener(onClickListener);
		findViewById(R.id.tv_pai_liang).setOnClickListener(onClickListener);
		// basicDatas is still null at this point, so this call creates the blank record; the
		// fields are filled later when the handler gets SECCUSS.
		initData();
		// Registers the screen with the application so it can later be closed through
		// app.FinishActivity.
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		//获取基本数据
		WebUtils.getBasicInfor(this, handler);
	}
	

	/**
	 * 获取品牌
	 */
	private void  getBrand() {
		boolean connected = NetWorkUtils.isNetworkConnected(this);
		if (!connected) {
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
		}else {
			// The current time in milliseconds is appended, so each request URL differs from the
			// one before it.
			String url = "GetDateServices.asmx/GetDate?method=getBrand&timetick=" + String.valueOf(System.currentTimeMillis());
			WebUtils.getBrand(new CheckMds(this), url, handler);
		}
	}
	
	/**
	 * 查询车辆型号
	 */
	private void  getModels() {
		boolean connected = NetWorkUtils.isNetworkConnected(this);
		if (!connected) {
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
		}else {
			// Models are looked up by brand id, so a record is required before the request is
			// built.
			if (basicDatas == null) {
				Toast.makeText(this, getResources().getString(R.string.str_select_pin_pai), Toast.LENGTH_SHORT).show();
			}else {
				// bid was set by the brand list's click listener just before this call.
				String url = "GetDateServices.asmx/GetDate?method=getModels&brand=" + basicDatas.bid + "&timetick=" + String.valueOf(System.currentTimeMillis());
				WebUtils.getModels(new CheckMds(this), url, handler);
			}
		}
	}
	
	/**
	 * 初始化选择列表对话框（品牌或型号）
	 */
	private void initSelectListDialog(String title) {
		// Reuses the history dialog layout: the bottom button bar is hidden and only the title and
		// list are used, and the dialog closes on back or on an outside touch.
		dialog = new Dialog(this, R.style.mydialogstyle_history);
		View view = LayoutInflater.from(this).inflate(R.layout.dilaog_select_time_history_act, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		view.findViewById(R.id.buttom_view).setVisibility(View.GONE);
		tvTitle.setText(title);
		mListView = (ListView) view.findViewById(R.id.listView_select_time_histoty);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	

	/**
	 * Fills the inputs only when a record exists; otherwise it creates an empty one. Every call
	 * also adds another set of watchers to the four text fields.
	 */
	private void initData() {
		if (basicDatas!=null) {
			et_name_data.setText(basicDatas.fullName);
			et_car_num_data.setText(basicDatas.platenumber);
			et_che_jia_hao.setText(basicDatas.frameno);
			et_fa_dong_ji.setText(basicDatas.engineNumber);
			tv_nain_shen_data.setText(basicDatas.annualAuditDate);
			tv_bao_yang_data.setText(basicDatas.insuranceDate);
			((TextView) findViewById(R.id.tv_pai_liang)).setText(basicDatas.bname + " " + basicDatas.brandmodel + " " + basicDatas.era);
		}else{
			basicDatas = new BasicDatas(true, "", "", "", "", "", "", "", "", "", "", "", "", "");
		}
		// Each watcher copies the live text into the matching record field, so saving needs no
		// separate read of the inputs; empty input is stored as "".
		et_name_data.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString())) {
					basicDatas.fullName = "";
				}else {
					basicDatas.fullName = s.toString();
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		et_car_num_data.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString())) {
					basicDatas.platenumber = "";
				}else {
					basicDatas.platenumber = s.toString();
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		 
		et_che_jia_hao.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (TextUtils.isEmpty(s.toString())) {
							basicDatas.frameno = "";
						}else {
							basicDatas.frameno = s.toString();
						}
						
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		
		et_fa_dong_ji.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (TextUtils.isEmpty(s.toString())) {
							basicDatas.engineNumber = "";
						}else {
							basicDatas.engineNumber = s.toString();
						}
						
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
	}
	
     /**
      * Receives the results of getBasicInfor, getBrand and getModels; any other message code is
      * ignored.
      */
     private Handler handler = new Handler() {
    	 public void handleMessage(Message msg) {
    		 switch (msg.what) {
			case Constanst.FAIL:
				Toast.makeText(EditBasicDataAct.this, getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
				break;
			// The fetched record replaces the current one, and initData writes its values into the
			// inputs and the vehicle row.
			case Constanst.SECCUSS:
				basicDatas = (BasicDatas) msg.obj;
				initData();
				break;
			case WebUtils.MSG_GET_BRAND_FAIL:
				Toast.makeText(EditBasicDataAct.this, getResources().getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
				break;
			// The dialog is opened before the data is checked, so an empty or missing brand list
			// shows an empty titled dialog together with the "no data" toast.
			case WebUtils.MSG_GET_BRAND:
				initSelectListDialog(getResources().getString(R.string.str_select_pin_pai));
				Brand brand = (Brand) msg.obj;
				if (brand != null) {
					List<Brand.BrandData> brandLists = brand.data;
					if (brandLists!= null && brandLists.size() != 0) {
						brandAdapter = new SelectBrandAdapter(EditBasicDataAct.this, brandLists);
						mListView.setAdapter(brandAdapter);
						mListView.setOnItemClickListener(onItemClickListener);
					}else {
						Toast.makeText(EditBasicDataAct.this, getResources().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(EditBasicDataAct.this, getResources().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();
				}
				break;
			// Unlike the brand case, the dialog opens only when at least one model was returned.
			case WebUtils.MSG_GET_MODELS:
				Models models = (Models) msg.obj;
				if (models!= null) {
					List<Models.ModelsData> modelsLists = models.data;
					if (modelsLists!= null && modelsLists.size() != 0) {
						initSelectListDialog(getResources().getString(R.string.str_select_xin_hao));
						moldesAdapter = new MoldesAdapter(EditBasicDataAct.this, modelsLists);
						mListView.setAdapter(moldesAdapter);
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								dialog.dismiss();
								// Choosing a model stores its name and id, then opens the year
								// picker with type 0, which completes the brand, model, year
								// chain.
								modelsData = moldesAdapter.getItem(position);
								basicDatas.brandmodel = modelsData.brandmodel;
								basicDatas.modelid = modelsData.id;
								selectTime(0);
							}
						});
					}else {
						Toast.makeText(EditBasicDataAct.this, getResources().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(EditBasicDataAct.this, getResources().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();
				}
				break;
			}
    	 };
     };
     
     
     
     /**
      * Maps taps to pickers: the annual-audit row uses type 1, the other date row uses type 2, and
      * the vehicle row starts the brand fetch.
      */
     private View.OnClickListener onClickListener = new View.OnClickListener() {			
 		@Override
 		public void onClick(View v) {
 			switch (v.getId()) {
 			case R.id.view_nian_shen:
 				selectTime(1);
 				break;
			case R.id.tv_pai_liang:
				getBrand();
				break;
 			case R.id.view_bao_yang:
 				selectTime(2);
			default:
				break;
			}
 		}
 	};
 	/**
 	 * Attached only to the brand list, whose ListView id is the one matched here.
 	 */
 	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (parent.getId()) {
			case R.id.listView_select_time_histoty:
				dialog.dismiss();
				// The tapped brand's name and id go into the record. The model fields are cleared,
				// and a new model list is requested for the chosen brand.
				brandData = brandAdapter.getItem(position);
				 basicDatas.bname = brandData.bname;
				 basicDatas.bid = brandData.bid;
				 //如果品牌改变 重置 标识符和型号
				 basicDatas.modelid = "";
				 basicDatas.brandmodel = "";
				 getModels();
				break;
			}
		}
	};
     
     
	/**
	 * Sends the whole record in one GET query. A current car must exist, because its macid
	 * identifies the device; otherwise only a toast is shown.
	 */
	protected void saveBasicInfor() {
		if (basicDatas != null) {
			Log.e("basicDatas.engineNumber", basicDatas.engineNumber.trim());
			if (XNGlobal.getXNGlobal().getCar() == null) {
				Toast.makeText(this, getString(R.string.str_no_device), Toast.LENGTH_LONG).show();
			} else {
				String url = "";
				try {
					// Every value is URL-encoded as UTF-8. Plate, engine, frame, brand id and
					// displacement are trimmed first, while the dates, model id, year and full
					// name are sent as stored.
					url = "GetDateServices.asmx/GetDate?method=setInfo" + "&macid=" + XNGlobal.getXNGlobal().getCar().getMacid() + "&iTime="
							+ URLEncoder.encode(basicDatas.insuranceDate, "UTF-8") + "&aTime="
							+ URLEncoder.encode(basicDatas.annualAuditDate, "UTF-8") + "&platenumber="
							+ URLEncoder.encode(basicDatas.platenumber.trim(), "UTF-8") + "&engineNumber="
							+ URLEncoder.encode(basicDatas.engineNumber.trim(), "UTF-8") + "&frameno="
							+ URLEncoder.encode(basicDatas.frameno.trim(), "UTF-8") + "&brand=" + URLEncoder.encode(basicDatas.bid.trim(), "UTF-8")
							+ "&model=" + URLEncoder.encode(basicDatas.modelid, "UTF-8") + "&displacement="
							+ URLEncoder.encode(basicDatas.displacement.trim(), "UTF-8") + "&era="
							+ URLEncoder.encode(basicDatas.era, "UTF-8") + "&timetick=" + String.valueOf(System.currentTimeMillis())
							+ "&fullName=" + URLEncoder.encode(basicDatas.fullName, "UTF-8");
					Log.e("save---engineNumber", basicDatas.engineNumber.trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				new CheckMds(this).checkMds(url, true, false, false, new ICheckMds.NullCheckMds() {

					@Override
					public void onSuccess(String result) {
						try {
							// Success is read from the boolean "success" key of the JSON reply. A
							// false value or a reply that cannot be parsed both show the failure
							// toast.
							boolean success = new JSONObject(result).getBoolean("success");
							if (success) {
								Toast.makeText(EditBasicDataAct.this, getResources().getString(R.string.set_sucess), Toast.LENGTH_SHORT).show();
								Intent data = new Intent();
								// The edited record goes back to the caller under the key
								// "basicDatas" with RESULT_OK before the screen is finished.
								data.putExtra("basicDatas", basicDatas);
								setResult(RESULT_OK, data);
								//设置车辆
								String platenumber = basicDatas.platenumber;
								// The car's display name becomes the plate number, or the owner's
								// full name when the plate is empty.
								if (!TextUtils.isEmpty(platenumber)) {
									XNGlobal.getXNGlobal().getCar().setFullName(basicDatas.platenumber);
								}else {
									XNGlobal.getXNGlobal().getCar().setFullName(basicDatas.fullName);
								}
								app.FinishActivity(EditBasicDataAct.this);
							} else {
								Toast.makeText(EditBasicDataAct.this, getResources().getString(R.string.set_shi_bai), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(EditBasicDataAct.this, getResources().getString(R.string.set_shi_bai), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums, String reason) {
						Toast.makeText(EditBasicDataAct.this, getResources().getString(R.string.set_shi_bai), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	 /**
	  * Type selects the target field: 0 is the vehicle year, shown with a year-only layout; 1 is
	  * the annual-audit date and 2 is the other date, both shown with a date picker whose time
	  * part is hidden.
	  */
	 private void selectTime(final int type) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview;
		if (type == 0) {
			timepickerview = inflater.inflate(R.layout.dialog_select_year, null);
		} else {
			timepickerview = inflater.inflate(R.layout.timepicker, null);
			// 去掉时分
			timepickerview.findViewById(R.id.time).setVisibility(View.GONE);
		}
		new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = ScreenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.get(Calendar.HOUR_OF_DAY);
		calendar.get(Calendar.MINUTE);
		// The wheels start at today's date; Calendar.MONTH is passed as is, which is zero-based.
		wheelMain.initDateTimePicker(year, month, day);
		String title = "";
		if (type == 0) {
			title = getResources().getString(R.string.str_select_era);
		} else if (type == 1) {
			title = getResources().getString(R.string.user_baoyangdaoqi);
		} else if (type == 2) {
			title = getResources().getString(R.string.user_baoxiandaoqi);
		}
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setView(timepickerview)
				.setPositiveButton(R.string.home_queding, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (type == 2) {
							// Only the text before the first space of getTime() is kept, and it is
							// shown with dashes turned into slashes. A value "Y-M-D H" is stored
							// as "Y-M-D" and shown as "Y/M/D".
							basicDatas.insuranceDate = wheelMain.getTime().substring(0, wheelMain.getTime().indexOf(" "));
							tv_bao_yang_data.setText(basicDatas.insuranceDate.replace("-", "/"));
						}else if (type == 1){
							basicDatas.annualAuditDate = wheelMain.getTime().substring(0, wheelMain.getTime().indexOf(" "));
							tv_nain_shen_data.setText(basicDatas.annualAuditDate.replace("-", "/"));
						}else if (type == 0) {
							// For the year picker, the year is the text before the first dash, and
							// the vehicle row is rebuilt with it.
							String time = wheelMain.getTime();
							int index = time.indexOf("-");
							basicDatas.era = time.substring(0, index);
							((TextView) findViewById(R.id.tv_pai_liang)).setText(basicDatas.bname + " " + basicDatas.brandmodel + " " + basicDatas.era);
						}
					}
				}).setNegativeButton(R.string.home_quxiao, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	/**
	 * The title-bar back action and the hardware back key both end in app.FinishActivity.
	 */
	@Override
	protected void onBack() {
		app.FinishActivity(this);
	}
	@Override
	public void onBackPressed() {
		onBack();
	}
	/**
	 * Runs when the title button relabelled "save" in initViews is pressed.
	 */
	@Override
	void onCarNumClick() {
		saveBasicInfor();
	}
}
