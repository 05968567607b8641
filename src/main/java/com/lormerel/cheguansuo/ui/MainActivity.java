/*
 * Runs the home screen: an auto-scrolling banner pager, a draggable menu grid with page dots, and
 * a panel showing fuel use, oil cost, car condition score and device state. Requests go out
 * through WebUtils and CheckMds, and their replies come back either to the single handler, keyed
 * by msg.what, or to the two CheckMds callbacks. Several replies chain into further requests: car
 * list to configuration, configuration to car condition, car condition to strokes, strokes to
 * getCarInfor. The current car, price and fuelHKM are shared across these steps, and
 * XNGlobal.imgStr holds the banner list. onResume starts two repeating messages, and onPause,
 * onStop and onDestroy remove them.
 */
package com.lormerel.cheguansuo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lormerel.cheguansuo.adapter.MainGridViewAdapter;
import com.lormerel.cheguansuo.adapter.MainPagerAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.CarStatusData;
import com.lormerel.cheguansuo.entity.ConfigData;
import com.lormerel.cheguansuo.entity.MainMenu;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.enums.MainMenuEnum;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.GlobalData;
import com.lormerel.cheguansuo.utils.LanguageUtils;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.NetWorkUtils;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.DraggableGridViewPager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivityMotionMainToSetting {

	/**
	 * Settings screen where the user grants notification-listener access; openNotificationAccess
	 * starts it.
	 */
	private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS =
			"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

	/**
	 * Settings.Secure key read by isEnabled. Its value is a colon-separated list of flattened
	 * component names.
	 */
	private static final String ENABLED_NOTIFICATION_LISTENERS =
			"enabled_notification_listeners";

	/**
	 * 0 by default, set to 1 in onCreate when the current language is "en". It decides which code
	 * onCreate writes to language.
	 */
	private int mapType = 0;
	
	/**
	 * Language code sent with the banner request: "tw", "cn" or "en".
	 */
	private String language = "";
	
	/**
	 * Language the banners were last fetched for. onResume fetches again when the current language
	 * differs.
	 */
	private String languageStr = "";

    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms goes
     * to the home screen.
     */
    private long exitTime;

    @ViewInject(R.id.rootView)
    private View rootView;

    @ViewInject(R.id.view_car_state)
    private View view_car_state;

    /**
     * Reassigned in onCreate and onResume. onResume passes it to showConfirmDialog.
     */
    private MainActivity context = null;

    private DemoApplication app;

    private Button btnSetting;

    private String userName;

	@ViewInject(R.id.viewPager_main)
	private ViewPager pager;

	private MainPagerAdapter pagerAdapter;

	@ViewInject(R.id.indicator)
	private LinearLayout indicatorContainer;

	@ViewInject(R.id.tv_oil_use_station)
	private TextView tv_oil_use_station;

	@ViewInject(R.id.tv_oil_cost)
	private TextView tv_oil_cost;

	@ViewInject(R.id.tv_car_keep_fit)
	private TextView tv_car_keep_fit;

	@ViewInject(R.id.tv_car_state)
	private TextView tv_car_state;

	@ViewInject(R.id.btn_car_keepfit)
	private Button btn_car_keepfit;

	@ViewInject(R.id.btn_set_oilPrice)
	private Button btn_set_oilPrice;

    private DecimalFormat df = new DecimalFormat("0.00");
	
    private DraggableGridViewPager mDraggableGridViewPager; 

    private MainGridViewAdapter gvadapter;

	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	private Vibrator mVibrator;

    /**
     * Current oil price. It is set by the server replies and by onActivityResult, reset to 0 by
     * the stroke callback, and pre-filled into the price dialog.
     */
    private double price;
    /**
     * Last price typed into the oil price dialog.
     */
    private double setPrice;
	/**
	 * Car whose data the panel shows. getCarCondition, getCarXingCheng and getDeviceState do
	 * nothing while it is null.
	 */
	private Car curCar;
    /**
     * List from the last successful car list reply.
     */
    private ArrayList<Car> cars;

    /**
     * Receives every network reply and both timers on the main thread. The type of msg.obj depends
     * on msg.what: ConfigData, CarStatusData, Double, ArrayList<Car> or a JSON String.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 10) {
                // Code 10 moves the banner forward one page and posts itself again, so it repeats
                // every 3 s until removeMessages(10) is called.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                handler.sendEmptyMessageDelayed(10, 3000);
            } else if (what == CONST_APP_RECVMESSAGE) {
            } else if (what == 11) {
                // Code 11 refreshes the device state and posts itself again, repeating every 10 s.
                getDeviceState(true);
                handler.sendEmptyMessageDelayed(11, 10000);
            }
            else if (what == WebUtils.GET_CONFIG) {
                // The server configuration replaces the default one set in onCreate. It then
                // starts the chain car condition → strokes → getCarInfor.
                xnGlobal.configData = (ConfigData) msg.obj;
                getCarCondition();
            }
            else if (what == WebUtils.GET_STATE_ONE_KEY_TEST) {
                CarStatusData carStatusData = (CarStatusData) msg.obj;

                // A value of 0 shows the device-offline strip; any other value hides it. The title
                // always becomes the user name from the reply.
                if (carStatusData.isDeviceOffLine == 0) {
                    view_car_state.setVisibility(View.VISIBLE);
                    tv_car_state.setText(getResources().getString(R.string.device_outLine));
                } else {
                    view_car_state.setVisibility(View.GONE);
                }
                setTitle(carStatusData.userName);
            }
            else if (what == Constanst.FAIL) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.home_peizhishibai), Toast.LENGTH_SHORT).show();
            }
            else if (what == Constanst.SECCUSS) {
                // The Double the server returns is stored both here and on curCar, and the cost
                // line is recomputed from it.
                price = (Double) msg.obj;
                curCar.setOilPrice(price);
                setOilCost(price);
                Toast.makeText(MainActivity.this, getResources().getString(R.string.home_peizhichenggong), Toast.LENGTH_SHORT).show();
            }
            else if (what == Constanst.GETCARLIST_FAIL) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
            }
            else if (what == Constanst.GETCARLIST_SECCUSS) {
                // Configuration is requested before the current car is chosen. A stored macid of
                // "0" breaks the loop at once, so the first car is used. Otherwise the car whose
                // macid equals the stored one is kept. Example: stored "B" with cars A, B gives B.
                // Stored "C" or "0" gives A, and A's macid is then stored.
                getConfigure(MainActivity.this);
                cars = (ArrayList<Car>) msg.obj;
                boolean isExist = false;
                if (cars == null || cars.size() <= 0) {
                    setTitle("");
                } else {
                    for (Car car : cars) {
                        if (XNGlobal.getMacId(MainActivity.this).equals("0")) {
                            isExist = false;
                            break;
                        } else if (car.getMacid().equals(XNGlobal.getMacId(MainActivity.this))) {
                            XNGlobal.setMacId(MainActivity.this, car.getMacid());
                            curCar = car;
                            xnGlobal.setCar(curCar);
                            setOilCost(curCar.getOilPrice());
                            setTitle(curCar.getFullName());
                            isExist = true;
                            break;
                        }
                    }

                    // Publishes the list so other screens can read it from GlobalData.cars.
                    GlobalData.cars = cars;
                    if (!isExist) {
                        if (cars != null && cars.size() > 0) {
                            // No stored match, so the first car becomes current and its macid is
                            // saved for the next reply.
                            curCar = cars.get(0);
                            xnGlobal.setCar(curCar);
                            XNGlobal.setMacId(MainActivity.this, curCar.getMacid());
                            setOilCost(curCar.getOilPrice());
                            setTitle(curCar.getFullName());
                        }
                    }
                }
            }
            else if (what == Constanst.getCurrentDefault_FAIL) {

            }
            else if (what == Constanst.getCurrentDefault_SECCUSS) {
                try {
                    // msg.obj must be a Double. A wrong type is caught and printed, and then
                    // neither the device state nor getNianshen is requested.
                    price = (Double) msg.obj;
                    setOilCost(price);
                    getDeviceState(true);
                    getNianshen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (what == Constanst.getNianshen) {
                // Raw JSON text, parsed by setNianshenToTextView.
                String jsonStr = (String) msg.obj;
                setNianshenToTextView(jsonStr);
            }
        }
    };
	
	/**
	 * Shared singleton holding the current car and the configuration.
	 */
	private XNGlobal xnGlobal;

	/**
	 * Set only by gestureTip and never reset after dismissal. Non-null tells the swipe and page
	 * handlers to update the guide views.
	 */
	Dialog gestureDialog = null;

	TextView gesture_tip_right;

	/**
	 * "userList" preferences. onCreate puts the stored user name under "name" through
	 * editUserList.
	 */
	private SharedPreferences preferenceUserList;

	private SharedPreferences.Editor editUserList;

	/**
	 * True until the first onResume has requested banners.
	 */
	private boolean isCreate = true;

	private final int MSG_CANCEL_UPDATE = 2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_main);

		// Clears the car list kept from an earlier session. The next car list reply fills it
		// again.
		if (GlobalData.cars != null && GlobalData.cars.size() != 0) {
			GlobalData.cars.clear();
		}

		// Must run before initPager, which uses imageLoader and options.
		showImage();
		context = this;
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		xnGlobal = XNGlobal.getXNGlobal();
		// Injects the @ViewInject fields and sets up the grid. Every later use of those views
		// depends on it.
		initViews();

		// Default configuration used until the GET_CONFIG reply replaces it.
		ConfigData configData = new ConfigData("success", "2", "", "25", "5");
		xnGlobal.configData = configData;

		if (LanguageUtils.currentLanguage().equals("en")) {
			mapType = 1;
			languageStr = LanguageUtils.currentLanguage();
		}
		// Built-in banner images, listed twice so the pager can keep scrolling
		XNGlobal.imgStr.clear();
		XNGlobal.imgStr.add("drawable://" + R.drawable.banner_historical_route);
		XNGlobal.imgStr.add("drawable://" + R.drawable.banner_security_control);
		XNGlobal.imgStr.add("drawable://" + R.drawable.banner_vehicle_localization);
		XNGlobal.imgStr.add("drawable://" + R.drawable.banner_historical_route);
		XNGlobal.imgStr.add("drawable://" + R.drawable.banner_security_control);
		XNGlobal.imgStr.add("drawable://" + R.drawable.banner_vehicle_localization);
		
		// Example: with a non-English language and the locale country "TW" the code is "tw". Any
		// other country, such as "CN", gives "cn".
		if (mapType == 0) {
			Locale locale = Locale.getDefault();
			String country = locale.getCountry().toLowerCase();
			if ("tw".equals(country)) {
				this.language = "tw";
			} else {
				this.language = "cn";
			}
		} else if (mapType == 1) {
			this.language = "en";
		}
		isCreate = true;
		preferenceUserList = getSharedPreferences("userList", MODE_PRIVATE);
		editUserList = preferenceUserList.edit();
		String username = XNGlobal.getUserName(this);
		editUserList.putString("name", username);
		boolean isFirst = XNGlobal.getFirst(this);
		// mShowAction starts two widths to the right of its final place and slides in over 1000
		// ms. mShowActionRight mirrors it from the left. Both must exist before gestureTip, whose
		// click listeners start them.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF ,
				0.0f,  Animation.RELATIVE_TO_SELF,  0.0f);
		mShowAction.setDuration(1000);
		mShowActionRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f,  Animation.RELATIVE_TO_SELF,  0.0f);
		mShowActionRight.setDuration(1000);

		// The guide appears only while the first-run flag is set. Tapping textView2 clears the
		// flag.
		if (isFirst) {
			gestureTip();
		}
		// The receiver registered here is unregistered in onDestroy.
		refreshBroadcastReceiver();
	}
	
	/**
	 * First-run guide in three steps: textView1, then gesture_tip_right, then textView2. It cannot
	 * be cancelled, so tapping textView2 is the only way out. The three views are fields because
	 * the swipe handling and the grid page listener update them while gestureDialog is non-null.
	 */
	private void gestureTip() {
		gestureDialog = new Dialog(this, R.style.mydialogstyle_duan_oil);
		gestureDialog.setCanceledOnTouchOutside(false);
		gestureDialog.setCancelable(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.main_dialog_tip, null);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);
		gesture_tip_right = (TextView) view.findViewById(R.id.gesture_tip_right);
		textView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textView1.setVisibility(View.GONE);
				gesture_tip_right.startAnimation(mShowActionRight);
				gesture_tip_right.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.GONE);
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the first-run flag so the next onCreate skips the guide.
				gestureDialog.dismiss();
				XNGlobal.setFirst(MainActivity.this, false);
			}
		});
		gesture_tip_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// textView2 slides in from the right as the last guide step.
				textView2.startAnimation(mShowAction);
				textView1.setVisibility(View.GONE);
				gesture_tip_right.setVisibility(View.GONE);
				textView2.setVisibility(View.VISIBLE);
			}
		});
		gestureDialog.setContentView(view);
		gestureDialog.show();
	}


    @Override
	public void onResume() {
		super.onResume();
		context = this;
		// Menu items are reloaded on every resume, and the page dots are rebuilt because the page
		// count may have changed.
		gvadapter.addMainMenus();
		pageadddian();

		// Banners are requested on the first resume or after the language changes. Otherwise the
		// pager is rebuilt from the cached XNGlobal.imgStr.
		if (isCreate || languageStr != LanguageUtils.currentLanguage()) {
			getBanner();
			languageStr = LanguageUtils.currentLanguage();
			isCreate = false;
		} else {
			initPager(XNGlobal.imgStr);
		}
		boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(MainActivity.this);
		// Without a network only a toast appears; no timers start and no car data is loaded.
		if (!isNetworkConnected) {
			Toast.makeText(this, R.string.network_disable, Toast.LENGTH_SHORT).show();
		} else {
			// The banner starts moving after 3 s, and the device state is requested at once and
			// then every 10 s.
			handler.sendEmptyMessageDelayed(10, 3000);
			handler.sendEmptyMessage(11);
			
			curCar = xnGlobal.getCar();
			if (curCar != null) {
				setTitle(curCar.getFullName());
			}
			
			// Falls back to 6 if SDK_INT cannot be read, which keeps the notification check off.
			int currentapiVersion = 6;
			try {
				currentapiVersion = Build.VERSION.SDK_INT;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On API 18 and above, the dialog is offered when no listener from this package is
			// enabled. The dialog itself checks the "no longer tip" flag.
			if (currentapiVersion >= 18 && !isEnabled()) {
				showConfirmDialog(context);
			}
			app.callBackRefresh(new DemoApplication.Refresh() {
				
				@Override
				public void refresh() {
					// Posted to the UI thread because the grid adapter's views may only change
					// there.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							gvadapter.notifyDataSetChanged();
						}
					});
				}
			});
		}
	}

	private void getBanner() {
		// Both outcomes build the pager and then load the user list, so car data only starts
		// loading after the banner reply. A non-empty list is probed by checkImgURl before it
		// replaces the built-in images.
		WebUtils.getAppHomeTopList(new CheckMds(this),
				language,
				handler,
				this,
				new WebUtils.CallbackList() {

					@Override
					public void onSuccess(List list) {
						if (list.size() != 0) {
							checkImgURl(list);
						} else {
							initPager(XNGlobal.imgStr);
						}
						getUserList();
					}

					@Override
					public void onFailure() {
						initPager(XNGlobal.imgStr);
						getUserList();
					}
				}
				);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops the banner and device-state timers while the screen is not in front. onResume
		// starts them again.
		handler.removeMessages(10);
		handler.removeMessages(11);

	}

	@Override
	protected void onStop() {
		super.onStop();

		handler.removeMessages(10);
		handler.removeMessages(11);

	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(10);
		handler.removeMessages(11);
		// Pairs with the registration in refreshBroadcastReceiver().
		unregisterReceiver(refreshBroadcastReceiver);
        super.onDestroy();
	}

	boolean flag = false;
	/**
	 * Position of the last long-pressed grid item; -2 until one is pressed.
	 */
	int longclickposition = -2;
	private void initViews() {

		// Fills every @ViewInject field, so it has to come before any of them is used.
		ViewUtils.inject(this);

		gvadapter =  new MainGridViewAdapter(this);

		mDraggableGridViewPager = (DraggableGridViewPager) findViewById(R.id.draggable_grid_view_pager);
		// The adapter must be set before gridViewPager, because pageadddian reads the grid's page
		// count.
		mDraggableGridViewPager.setAdapter(gvadapter);

		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        gridViewPager();


        // setCarNum and setBtnBack1 come from the base activity and return its title bar buttons.
        // Here they become the car-list and settings buttons.
        Button btnCarNum = setCarNum();
        btnCarNum.setText(getString(R.string.main_cheliangliebiao));

		User user = LoginUtils.getLastLogin(this);

		// For a "USER" login the single device is built from the login: the user name becomes the
		// macid (also stored, as the car list stores the chosen one) and the user ID becomes the
		// objectid. The car-list button is hidden.
		if (user != null
				&& !TextUtils.isEmpty(user.getUserId())
				&& user.getLoginType().equals("USER")) {

			btnCarNum.setVisibility(View.GONE);

			Car car = new Car();
			car.setMacid(user.getUserName());
			car.setObjectid(user.getUserId());
			curCar = car;
			xnGlobal.setCar(curCar);
			XNGlobal.setMacId(this, car.getMacid());

		} else {
			btnCarNum.setVisibility(View.VISIBLE);


		}
		// One shared listener handles all three buttons by comparing the clicked view.
		btn_car_keepfit.setOnClickListener(onClickListener);
		btnSetting = setBtnBack1();
		btnSetting.setText(getString(R.string.main_setting));
		btnSetting.setCompoundDrawables(null, null, null, null);
		btnSetting.setOnClickListener(onClickListener);

		btn_set_oilPrice.setOnClickListener(onClickListener);

		tv_car_keep_fit.setText(R.string.home_chekuangyanghu);
	}

    private void setOilPrice(double oilPrice) {
        // The server reply reaches the handler, which updates price and the cost line.
        WebUtils.setOilPrice(this, handler, oilPrice);
    }

	private void getNianshen() {
		WebUtils.getNianshen(this ,handler);
	}

	private void getUserList() {
		// A "USER" login has no device list, so it goes straight to configuration. Otherwise the
		// device list is requested for the last login's user ID, and the handler picks the current
		// car from it.
		if (Constanst.LoginType.equals("USER")) {
			getConfigure(MainActivity.this);
		} else {
			WebUtils.getUserList(this, handler, "getDeviceList", LoginUtils.getLastLogin(this).getUserId());
		}
	}

	private void setOilCost(double price) {
		DecimalFormat df = new DecimalFormat("0.00");
		// The cost is price × fuelHKM, formatted to two decimals and followed by the currency
		// string. Example: 7.5 × 8.2 shows 61.50. Before any stroke reply fuelHKM is 0, so the
		// cost shows 0.00.
		double oilTotalCost = price * fuelHKM;
		if (XNGlobal.lanType == 0) {
			tv_oil_cost.setText(df.format(oilTotalCost) + getResources().getString(R.string.home_yuan));
		} else {
			tv_oil_cost.setText(df.format(oilTotalCost) + getResources().getString(R.string.home_yuan));
		}
	}

	protected void getCarCondition() {
        if (curCar != null) {
        	// The timetick value makes every URL unique. The macid comes from storage rather than
        	// from curCar. The reply goes to callBack_getCarCondition.
        	String url = "/GetDateServices.asmx/GetDate?timetick=" + String.valueOf(System.currentTimeMillis())
            		 + "&method=getCarHardWares&macid=" + XNGlobal.getMacId(this);
            new CheckMds(this).checkMds(url, true, false, false, callBack_getCarCondition);
        }
	}

	protected void getCarInfor() {
		WebUtils.getCarInfor(this, handler);
	}
	protected void getCarXingCheng() {
        if (curCar != null) {
        	// Asks for strokes with pageCount 10. The reply goes to callBack_XingCheng.
        	String url = "/GetDateServices.asmx/GetDate?timetick=" + String.valueOf(System.currentTimeMillis())
            		 + "&method=getStroke&macid=" + XNGlobal.getMacId(this) + "&pageCount=" + 10;
            new CheckMds(this).checkMds(url, true, false, false, callBack_XingCheng);
        }
	}
	private void initIndicator() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params .rightMargin = 15;
		indicatorContainer.removeAllViews();
		// Draws one 20×20 px dot per distinct banner, which is half of imgStr because every image
		// is listed twice. Example: 6 entries give 3 dots, and the first is selected.
		for (int i = 0; i <  XNGlobal.imgStr.size() / 2; i++) {
			ImageView img = new ImageView(this);
			if (i == 0) {
				img.setImageResource(R.drawable.pager_n);
			} else {
				img.setImageResource(R.drawable.page_p);
			}
			img.setLayoutParams(params);
			indicatorContainer.addView(img);
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {


        boolean wasIntercept = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first leaves the grid's delete mode. Only when that mode is off does it count
            // toward leaving.
            if (gvadapter.getIsShowDelete()) {
                gvadapter.setIsShowDelete(false, -1);
            } else {
                // Example: a press at t=0 shows the toast, and a press at t=1.5 s sends a HOME
                // intent, so this activity is not finished.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_tip),
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            }
        }else {
            // Keys other than a back press go to the default handling.
            wasIntercept = super.onKeyDown(keyCode, event);
        }
        return wasIntercept;
    }

	private void getDeviceState(boolean isShowLoadDialog) {
		if (curCar != null) {
			// The map type is always "BAIDU". The reply reaches the handler as a CarStatusData.
			String map = "BAIDU";
			WebUtils.getDeviceState(new CheckMds(this), map, handler, isShowLoadDialog);
		}
	}

	public void getConfigure(Context context) {
		// Public so RefreshBroadcastReceiver can call it with its own context. The GET_CONFIG
		// reply continues the car condition chain.
		String url = "/GetDateServices.asmx/GetDate?method=getAPPconfgV3&timetick="
				+ String.valueOf(System.currentTimeMillis());
		WebUtils.getConfigure(new CheckMds(context), url, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request 1 with RESULT_OK carries a "price" extra, defaulting to 0.0. Only
		// the cost line and this field change; curCar keeps its price.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Log.d("vivi", "drer");
			price = data.getDoubleExtra("price", 0.0);
			setOilCost(price);
		}
	}

	private boolean isEnabled() {
		String pkgName = getPackageName();
		final String flat = Settings.Secure.getString(getContentResolver(),
				ENABLED_NOTIFICATION_LISTENERS);
		// A null or empty setting returns false. Malformed entries that unflattenFromString turns
		// into null are skipped. Example: "com.a/com.a.S:com.b/com.b.S" is split into two names,
		// and it returns true if either package equals this app's package.
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null) {
					if (TextUtils.equals(pkgName, cn.getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	private void showConfirmDialog(Context context) {
		boolean isTipByNotification = XNGlobal.getIsTipByNotification(context);
		// Appears only while the tip flag is set. The dialog cannot be cancelled, so the user must
		// either open the settings or clear the flag with "no longer tip".
		if (isTipByNotification) {

			 AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
					.setMessage(getString(R.string.please_set_the_notification_read_permissions))
					.setTitle(getString(R.string.notification_access))
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							openNotificationAccess();
						}
					})
					.setNegativeButton(getString(R.string.no_longer_tip), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							XNGlobal.setIsTipByNotification(MainActivity.this, false);
							dialog.dismiss();
						}
					});
			 alertDialog.create().show();
		}
	}

	private void openNotificationAccess() {
		startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
	}

	private void initPager(List<String> imgStr) {

		List<View> views = new ArrayList<View>();
		// One page per imgStr entry, duplicates included, so the pager has twice as many pages as
		// dots. Images load asynchronously into each view.
		for (int i = 0; i < imgStr.size(); i++) {
			final ImageView img = new ImageView(this);
			imageLoader.displayImage(imgStr.get(i), img, options, animateFirstListener);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(img);
		}
		initIndicator();
		pagerAdapter = new MainPagerAdapter(views);
		pager.setAdapter(pagerAdapter);
		// Every rebuild returns to the first page.
		pager.setCurrentItem(0);
		// Pause the automatic banner scrolling while the user touches it
		pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					handler.removeMessages(10);
					break;

				case MotionEvent.ACTION_UP:
					handler.sendEmptyMessageDelayed(10, 3000);
					break;
				}
				// Returning false lets the ViewPager still handle the swipe itself.
				return false;
			}
		});

		// Keeps the dots in step with the page shown.
		pager.setOnPageChangeListener(onPageChangeListener);

	}

	public void showImage() {
		imageLoader = ImageLoader.getInstance();
		// bg_photos_my is shown while loading, for an empty URI and on failure. Images are cached
		// in memory only, not on disc.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_photos_my)
		.showImageForEmptyUri(R.drawable.bg_photos_my)
		.showImageOnFail(R.drawable.bg_photos_my)
		.cacheInMemory(true)
		.cacheOnDisc(false)
		.considerExifParams(true)
		.build();

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		private AlertDialog.Builder setOilPriceBuilder;

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if (v == btn_car_keepfit) {
				Intent intent = new Intent(MainActivity.this, CarKeepFitAct.class);
				startActivity(intent);


			} else if (v == btnSetting) {
				startActivity(new Intent(MainActivity.this, SystemSettingAct.class));

			} else if (v == btn_set_oilPrice) {
				// A new dialog view is inflated on each click, so the EditText always belongs to
				// the dialog being shown.
				setOilPriceBuilder = new AlertDialog.Builder(MainActivity.this);
				final View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dilog_set_oil_price, null);
				setOilPriceBuilder.setView(view);
				final EditText etOilPrice = (EditText) view.findViewById(R.id.et_oil_price);
				setOilPriceBuilder.setPositiveButton(R.string.home_queding, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String priceStr = etOilPrice.getText().toString();
						// Empty input, or text that is not a number such as a lone ".", is ignored.
						// The server's confirmation arrives as code 1000.
						if (!TextUtils.isEmpty(priceStr)) {
							try {
								setPrice = Double.valueOf(priceStr);
								setOilPrice(setPrice);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				});
				setOilPriceBuilder.setNegativeButton(R.string.home_quxiao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
					setOilPriceBuilder.create();

				// Pre-fills the current price in Java's double text. Example: 7.5 shows "7.5", and
				// an unset price shows "0.0".
				etOilPrice.getText().clear();
				etOilPrice.append(price + "");
				setOilPriceBuilder.show();
			}
		}
	};

    /**
     * Views of the first-run guide. They are null until gestureTip runs, which is why their users
     * first check gestureDialog.
     */
    TextView textView1, textView2;

	/**
	 * One dot per grid page, rebuilt by pageadddian and indexed by page position in
	 * pagechangedian.
	 */
	TextView[] textViews;

	/**
	 * Raw screen X at touch down and at the latest move. Their difference is the swipe distance.
	 */
	private float xDown, xMove;
	/**
	 * Obtained on the first event of a gesture and recycled on ACTION_UP.
	 */
	private VelocityTracker mVelocityTracker;
	TranslateAnimation mShowAction;
	TranslateAnimation mShowActionRight;

	/**
	 * A right swipe must cover more than 200 px and a left swipe less than -200 px. Both must also
	 * exceed 350 px/s.
	 */
	private static final int XDISTANCE_MIN = 200;
	private static final int LEFTDISTANCE_MIN = -200;
 
	private static final int XSPEED_MIN = 350;
	/**
	 * Equals 10003; the handler takes no action for it.
	 */
	private static final int CONST_APP_RECVMESSAGE = 10001+2;

	/**
	 * Average fuel use from the stroke reply. setOilCost multiplies it by price.
	 */
	private double fuelHKM = 0.0;
	private String avgFuel;
	private ICheckMds.NullCheckMds callBack_XingCheng = new ICheckMds.NullCheckMds() {
		
		@Override
		public void onSuccess(String result) {
			Log.d("vivi", "xing-" + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean issuccess = jsonObject.getBoolean("success");
				// Every parsed reply zeroes fuelHKM, price and setPrice, even when success is
				// false.
				fuelHKM = 0.00;
				price = 0.00;
				setPrice = 0.00;
				if(issuccess) {
					// A missing "rows" array throws a JSONException, which ends the chain before
					// getCarInfor.
					jsonObject.getJSONArray("rows");
					avgFuel = jsonObject.getString("avgFuel");
					tv_oil_use_station.setText(avgFuel + getResources().getString(R.string.home_sheng));
					if (!TextUtils.isEmpty(avgFuel)) {
						// Example: avgFuel "8.2" shows 8.2 followed by the unit string and sets
						// fuelHKM to 8.2. An empty value leaves it at 0.
						fuelHKM = Double.valueOf(avgFuel);
					} else {
						fuelHKM = 0.00;
					}
				}
				// Runs after any reply that parses, whatever its success flag.
				getCarInfor();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 

		@Override
		public void onFailure(NetworkReasonEnums reason, String url) {
		}

	};
	private ICheckMds.NullCheckMds callBack_getCarCondition = new ICheckMds.NullCheckMds() {
		
		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean issuccess = jsonObject.getBoolean("success");
				if(issuccess) {
					// The score is read as text. The unit string is added only when lanType is 0.
					String fraction = jsonObject.getJSONObject("rows").getString("fraction");
					if (XNGlobal.lanType == 0) {
						btn_car_keepfit.setText(fraction + getResources().getString(R.string.home_fen));
					} else {
						btn_car_keepfit.setText(fraction);
					}
				}
				// The stroke request follows any reply that parses. A JSON error or a failure
				// stops the chain here.
				getCarXingCheng();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(NetworkReasonEnums reason, String url) {
			
		}
		
		
	};
	/**
	 * Container for the grid's page dots.
	 */
	ViewGroup group;
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < XNGlobal.imgStr.size() / 2; i++) {
				ImageView img = (ImageView) indicatorContainer.getChildAt(i);
				// The page index wraps over the dot count. Example: 6 entries give 3 dots, so page
				// 4 selects dot 4 % 3 = 1, the second dot.
				if ((position % (XNGlobal.imgStr.size() / 2)) == i) {
					img.setImageResource(R.drawable.pager_n);
				} else {
					img.setImageResource(R.drawable.page_p);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	/**
	 * Fades an image in the first time its URI finishes loading.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onBack() {
		
	}

	@Override
	void onCarNumClick() {
		goToCarList(this);
	}
	private void checkImgURl(List list) {
		// The whole list goes to the task so onPostExecute can install it. Only the first URL is
		// probed, in the background.
		DownloadImageTask loadImage = new DownloadImageTask(list);
        loadImage.execute(list.get(0).toString());

    }

    // Reads only the image bounds to check that the first banner image can be loaded
    private String loadImageFromNetwork(String url) {
        String result = null;
        try {
            URL m_url = new URL(url);
            HttpURLConnection con = (HttpURLConnection) m_url.openConnection();
            InputStream inputStream = con.getInputStream();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the size, so no pixel memory is allocated. The result
            // is non-null only when both height and width are positive. Any exception returns
            // null.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, opts);
            inputStream.close();
            con.disconnect();
            int bitmapHeight = opts.outHeight;
            int bitmapWidth = opts.outWidth;

            if (bitmapHeight > 0 && bitmapWidth > 0){
                result = "\ufffd\u07f6\ufffd\ufffd\ufffd" + bitmapHeight + "\ufffd\ufffd\ufffd\ufffd\ufffd" + bitmapWidth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private class DownloadImageTask extends AsyncTask<String, Void, String> {

        private List<String> urls = new ArrayList<String>();

        public DownloadImageTask(List<String> urls) {
            this.urls = urls;
        }

        @Override
        protected String doInBackground(String... urls) {
            return loadImageFromNetwork(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // When the probe succeeded, the URL list replaces the cached images and is added
            // twice, like the built-in list. Example: 3 URLs give 6 pages and 3 dots. After a
            // failed probe the current list stays.
            if (result != null) {

                XNGlobal.imgStr.clear();
                XNGlobal.imgStr.addAll(urls);
                XNGlobal.imgStr.addAll(urls);
            }
			if (XNGlobal.imgStr.size() != 0) {
				initPager(XNGlobal.imgStr);
			}
        }
    }
	/**
	 * Any broadcast matching the filter requests configuration again, which restarts the car
	 * condition chain through GET_CONFIG.
	 */
	public class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getConfigure(context);
		}
	}
	RefreshBroadcastReceiver refreshBroadcastReceiver;

	public void refreshBroadcastReceiver() {
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// Only intents whose action is "refreshBroadcastReceiver" reach the receiver.
		filter.addAction("refreshBroadcastReceiver");
		MainActivity.this.registerReceiver(refreshBroadcastReceiver, filter);

	}
	public static void goToCarList(Context context) {
		// A "USER" login does nothing. Any other login type, or no stored login, opens
		// CarTreeListAct.
		User user = LoginUtils.getLastLogin(context);

		if (user != null
				&& !TextUtils.isEmpty(user.getLoginType())
				&& user.getLoginType().equals("USER")) {
		} else {
			Intent intent = new Intent(context, CarTreeListAct.class);
			context.startActivity(intent);
		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so an image fades only the first time it loads in the process, even across new
		 * activities.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * One-based number of the grid page shown. The swipe rules compare it with 1 and with the page
	 * count.
	 */
	private int curindex = 1;
	private void gridViewPager() {

		// group must be found before pageadddian adds the dots to it.
		group = (ViewGroup) findViewById(R.id.viewGroup);
		pageadddian();
		mDraggableGridViewPager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press vibrates for 50 ms and turns on delete mode for that item.
				mVibrator.vibrate(50);
				gvadapter.setIsShowDelete(true, position);
				longclickposition = position;
				return true;
			}
		});
		
		mDraggableGridViewPager.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener() {

			@Override
			public void onRearrange(int oldIndex, int newIndex) {

				int itposition = oldIndex + 1;
				int myAdapterC = gvadapter.getCount();
				int moreCount = gvadapter.getMoreCount();
				gvadapter.setIsShowDelete(false, -1);
				// When moreCount is non-zero, the last slot is the "more" entry and cannot be
				// reordered, nor dropped on. With a count of 8, oldIndex 7 (or newIndex 7) only
				// refreshes the grid.
				if ((itposition == myAdapterC || newIndex + 1 == myAdapterC) && (moreCount != 0)) {

					gvadapter.notifyDataSetChanged();
				} else {
					// Moves the item to newIndex through the adapter and leaves delete mode.
					MainMenu mainMenu = gvadapter.getItem(oldIndex);
					gvadapter.updateIndex(mainMenu, newIndex);
					gvadapter.setIsShowDelete(false, -1);
				}
			}
		});
		
		mDraggableGridViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

                // In delete mode a tap only leaves that mode. Example: with 8 items and a non-zero
                // moreCount, position 7 opens MoreActivity. Other positions open the item's own
                // screen.
                if (gvadapter.getIsShowDelete()) {
                    gvadapter.setIsShowDelete(false, -1);
                } else {
                    gvadapter.setIsShowDelete(false, -1);
                    MainMenu mainMenu = gvadapter.getItem(position);
                    int itposition = position + 1;
                    int myAdapterC = gvadapter.getCount();
                    int moreCount = gvadapter.getMoreCount();
                    if (itposition == myAdapterC && (moreCount != 0)) {
                        Intent intent = new Intent(MainActivity.this,
                                MoreActivity.class);
                        startActivity(intent);
                    } else {
                        MainMenuEnum.gotoUi(MainActivity.this, mainMenu);
                    }
                }
			}

		});
		
		mDraggableGridViewPager.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Updates the dots and curindex before the guide check, which compares curindex
				// with the page count.
				pagechangedian(position);
				curindex = position + 1;
                if (gestureDialog != null) {
                    // During the guide, reaching the last page shows the finish text once
                    // textView2 is clickable. Before that it shows a prompt formatted with the
                    // car-list label; the left swipe makes textView2 clickable.
                    if (mDraggableGridViewPager.getPageCount() == curindex) {
                        if (textView2.isClickable()) {
                            textView2.setText(getString(R.string.str_finish));
                        } else {
                            textView2.setText(String.format(getString(R.string.str_left), getString(R.string.main_cheliangliebiao)));
                        }
                    }
                }
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		gvadapter.callBackRemove(new MainGridViewAdapter.CallBackRemove() {
			@Override
			public void remove() {
				// A removed item can change the page count, so the dots are rebuilt before the
				// toast.
				pageadddian();
				Toast.makeText(MainActivity.this, String.format(getString(R.string.str_move), getString(R.string.more)),
						Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	TextView textView;
	private void pageadddian() {

		group.removeAllViews();		
		// Adds one 18×18 dot per page and selects the first. With no pages the group stays empty
		// and textViews keeps its old array.
		if (mDraggableGridViewPager.getPageCount() >= 1) {
			textViews = new TextView[mDraggableGridViewPager.getPageCount()];
			for(int i = 0;i<mDraggableGridViewPager.getPageCount();i++) {				
				textView = new TextView(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(18,18);
				textView.setLayoutParams(params);
				textViews[i] = textView;
				if (i == 0) {
					textViews[i].setBackgroundResource(R.drawable.radio_sel);
				} else {
					textViews[i].setBackgroundResource(R.drawable.radio);
				} 
				group.setPadding(0, 0, 0, 0);
                group.addView(textViews[i]);
			}
		}
	}
	
	private void pagechangedian(int position){
		for(int i=0;i<textViews.length;i++){
			// Marks position as selected and resets every other dot. position must be below
			// textViews.length.
			textViews[position].setBackgroundResource(R.drawable.radio_sel);
			if(position != i){
				textViews[i].setBackgroundResource(R.drawable.radio);
			}
		}
	}
	
	private void createVelocityTracker(MotionEvent event) {
		// Creates the tracker lazily, then adds every event so the velocity covers the whole
		// gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		// The next gesture obtains a fresh tracker in createVelocityTracker.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private int getScrollVelocity() {
		// Units of 1000 give pixels per second. The absolute value drops the direction, which
		// distanceX provides instead.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	// A fast swipe right on the first grid page opens the settings, a fast swipe left on the last page opens the car list
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		// Tracking runs before child views see the event, and every event still goes to super, so
		// the grid and pager keep working.
		createVelocityTracker(event);
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			int  distanceX = (int) (xMove - xDown);
			int xSpeed = getScrollVelocity();
			int [] location = new int[2]; 
			int mDraggableGridViewPager_Y;
			int i;
			mDraggableGridViewPager.getLocationInWindow(location);  
			mDraggableGridViewPager_Y=location[1];  
			i=location[0];  
			// Example: down at x=100 and a move to x=350 at 500 px/s on page 1 gives 250 > 200, so
			// the settings open. The touch must also be below the grid's top edge and delete mode
			// must be off.
			if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN && curindex == 1 && !gvadapter.getIsShowDelete() && mDraggableGridViewPager_Y < event.getY()) {
				Intent intent = new Intent(this, SystemSettingAct.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                if (gestureDialog != null) {
                    // During the guide the right-swipe step becomes clickable and shows the
                    // next-step text.
                    gesture_tip_right.setText(getString(R.string.next_guider));
                    gesture_tip_right.setClickable(true);
                }
			} else 
				if (distanceX < LEFTDISTANCE_MIN &&xSpeed > XSPEED_MIN && mDraggableGridViewPager.getPageCount() == curindex && !gvadapter.getIsShowDelete() && mDraggableGridViewPager_Y < event.getY()) {
					// During the guide a left swipe makes the final step clickable, which
					// onPageSelected reflects in its text.
					goToCarList(this);
                    if (gestureDialog != null) {
                        textView2.setClickable(true);
                    }
				}
			break;
		case MotionEvent.ACTION_UP:
			// Releases the tracker at the end of each gesture.
			recycleVelocityTracker();
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private void setNianshenToTextView(final String result) {
		try {
			JSONObject jsonObject=new JSONObject(result);
			Log.e("jsonObject",jsonObject+"");
			if(jsonObject.getBoolean("success")){
				JSONArray data=jsonObject.getJSONArray("data");
				// Each data entry is shown in turn, so with several entries the last one's text
				// remains.
				for(int i=0;i<data.length();i++)
				{ JSONObject commsObject= (JSONObject)data.opt(i);
					final String insurance = commsObject.getString("insurance");
					final String annual = commsObject.getString("annual");
					runOnUiThread(new Runnable() {
								  @Override
								  public void run() {
									  String insuranceStr = "";
									  String annualStr = "";
									  // Each value is classed the same way: above 0 fills
									  // R.string.str_sheng with the value, 0 gives str_dao, -10000
									  // gives str_wei, and other negatives fill str_chao with the
									  // first character dropped. Example: "-15" gives "15" in
									  // str_chao.
									  if (Double.valueOf(insurance) > 0) {
										  insuranceStr = String.format(getString(R.string.str_sheng), insurance);
									  } else if(Double.valueOf(insurance) == 0){
										  insuranceStr = String.format(getString(R.string.str_dao));
									  } else if (Double.valueOf(insurance) < 0 && Double.valueOf(insurance) != -10000) {
										  insuranceStr = String.format(getString(R.string.str_chao), insurance.substring(1, insurance.length()));
									  } else if(Double.valueOf(insurance) == -10000){
										  insuranceStr = String.format(getString(R.string.str_wei));
									  }
									  if (Double.valueOf(annual) > 0) {
										  annualStr = String.format(getString(R.string.str_sheng), annual);
									  } else if(Double.valueOf(annual) == 0){
										  annualStr = String.format(getString(R.string.str_dao));
									  } else if(Double.valueOf(annual) < 0 && Double.valueOf(annual) != -10000){
										  annualStr = String.format(getString(R.string.str_chao), annual.substring(1, annual.length()));
									  } else if(Double.valueOf(annual) == -10000){
										  annualStr = String.format(getString(R.string.str_wei));
									  }
									  // These replace the fuel and cost text in the same two
									  // views.
									  tv_oil_use_station.setText(insuranceStr);
									  tv_oil_cost.setText(annualStr);
								  }
							  }

					);
				}
			}

		} catch (Exception e1) {
			// Bad JSON, a missing field or a non-numeric value is printed and leaves the views
			// unchanged.
			e1.printStackTrace();
		}
	}

}
