/*
 * Shows a vehicle's recorded track on a map page loaded into a WebView and replays it point by
 * point. The range comes from a preset dialog, from a custom start and end picked in a second
 * dialog, or from intent extras once the page has first loaded. Each range goes to WebUtils
 * together with mHandler, and every reply, page command and playback tick is handled on that one
 * Handler. A loaded track is held in two parallel lists, historyInfos and valueList, which the
 * draw, playback and car-change code share through the index field. Playback is a message 12 that
 * reschedules itself, with its delay and step taken from the speed seek bar, and the map is driven
 * by javascript: URLs that call functions of the page.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.SelectHistoryTimeAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.HistoryInfo;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.JsObj;
import com.lormerel.cheguansuo.utils.ScreenInfo;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.WheelMain;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GGoogleHistoryTraceAct extends BaseActivity {
    /**
     * Local HTML page. initViews loads it with the device position added as la and ln query
     * parameters, and every javascript: call in this class targets functions that this page
     * defines.
     */
    private static final String MAPURL = "file:///android_asset/adventures_map_v3.html";
    @ViewInject(R.id.gmapView_history_act)
    private WebView gMapView;
    @ViewInject(R.id.btn_back_title)
    private ImageView btnBack;
    @ViewInject(R.id.btn_seclect_time_history_act)
    private ImageView tvSelectTime;
    private Dialog dialog;

    /**
     * True while message 12 keeps rescheduling itself. The play button, the seek bar listener and
     * each playback tick read or set it, and the play button icon is switched along with it.
     */
    private boolean isPlaying;
    private ListView mListView;
    private TextView tvCancelDialog;
    private XNGlobal xnGlobal;

    @ViewInject(R.id.tv_loaction_history)
    private TextView tvLocation;
    @ViewInject(R.id.play_view)
    private View playView;
    @ViewInject(R.id.btn_play)
    private ImageView btnPlay;
    @ViewInject(R.id.seekBar_play)
    private SeekBar seekBar;
    /**
     * Fixes of the loaded track. The whole list is replaced on a successful load, and it is
     * cleared on failure or when the selected car changes.
     */
    private List<HistoryInfo> historyInfos;
    /**
     * One "{'lat':..,'lng':..}" string for each entry of historyInfos, in the same order, so that
     * a single index addresses both lists.
     */
    private List<String> valueList;

    /**
     * Popup text parts for the moving marker. Each playback tick sets them, and they are reused
     * for the final marker placed when playback ends.
     */
    private String car_num_map;
    private String car_state_map;
    private String time_map;
    private Car curCar;
    private WheelMain wheelMain;
    private TextView tvCancelCustomTimeDialog;
    private ListView mListView_CustomTimeDialog;
    private ArrayAdapter<String> CustomTimeAdapter;
    private List<String> datasCustomTime;
    private Dialog CustomTimeDialog;
    private TextView tvPosCustomTimeDialog;
    private int heightplayView;
    private int heightTitle;
    private LinearLayout seekBar_control_view;
    private LocationManager mLocationManager;
    private Location mLocation = null;
    private String strLocationProvider = "";
    /**
     * first makes the next tick center the map instead of moving the marker. infirst then
     * suppresses the marker move for that same tick. Both are reset for a new track and after
     * playback ends.
     */
    private boolean first = true;
    private boolean infirst = false;
    private DemoApplication app;
    /**
     * Car whose track is loaded. onResume compares its macid with the car that is now selected
     * globally.
     */
    private Car lastCar;

    @ViewInject(R.id.seekBar_control)
    private SeekBar seekBar_control;

    public GGoogleHistoryTraceAct() {
        historyInfos = new ArrayList<HistoryInfo>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (DemoApplication) getApplication();
        baseSetContentView(R.layout.google_act_history_trace);
        // Captured before any track exists, so onResume has a car to compare with even before the
        // first load.
        lastCar = XNGlobal.getXNGlobal().getCar();
        // Has to run before the location setup below. It fills the annotated view fields and wires
        // the WebView and listeners that the rest of the class relies on.
        initViews();
        app.addActivity(GGoogleHistoryTraceAct.this);
        valueList = new ArrayList<String>();
        /**
         * 获取手机的地理位置信息
         */
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Besides returning the last fix, this stores the chosen provider name in
        // strLocationProvider, which the check below reads.
        mLocation = getLocationProvider(mLocationManager);
        // 绑定监听器. No provider is named when every provider is off.
        if (strLocationProvider != null) {
            // Asks for updates at most every 2000 ms and only after 10 m of movement. onDestroy
            // removes the listener again.
            mLocationManager.requestLocationUpdates(strLocationProvider, 2000,
                    10, mLocationListener);
        }
    }

    private void processLocationUpdated(Location location) {
    }

    /**
     * 获取最佳的地理位置提供者及其最后已知位置
     *
     * @param lm
     * @return
     */
    public Location getLocationProvider(LocationManager lm) {
        Location retLocation = null;
        try {
            // Asks for a fine, low-power provider that need not report altitude or bearing and may
            // incur cost.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // Only enabled providers are considered, so the name is null when all are off. The
            // chosen name is stored for the update request in onCreate.
            strLocationProvider = lm.getBestProvider(criteria, true);
            // Any exception thrown while choosing or querying the provider is caught below, and
            // null is returned.
            retLocation = lm.getLastKnownLocation(strLocationProvider);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retLocation;
    }

    /**
     * 监听器
     */
    public final LocationListener mLocationListener = new LocationListener() {

        // 当地理位置发生改变时
        public void onLocationChanged(Location location) {
            // Each fix is forwarded to processLocationUpdated. The other three callbacks do
            // nothing.
            processLocationUpdated(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Builds and shows a new preset-range dialog on every call. The five entries are added in the
     * order that onItemClickListener checks by position, so reordering them changes which range is
     * loaded.
     */
    private void initSelectTimeDialog() {
        dialog = new Dialog(this, R.style.mydialogstyle_history);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dilaog_select_time_history_act,
                null);
        mListView = (ListView) view
                .findViewById(R.id.listView_select_time_histoty);
        List<String> datas = new ArrayList<String>();
        datas.add(getResources().getString(R.string.guiji_qiantian));
        datas.add(getResources().getString(R.string.guiji_zuotian));
        datas.add(getResources().getString(R.string.guiji_jintian));
        datas.add(getResources().getString(R.string.guiji_yixiaoshiqian));
        datas.add(getResources().getString(R.string.guiji_zidingyi));

        SelectHistoryTimeAdapter adapter = new SelectHistoryTimeAdapter(this,
                datas);
        mListView.setAdapter(adapter);
        // This list shares onItemClickListener with the custom-range list. The listener tells them
        // apart by comparing the parent with each ListView.
        mListView.setOnItemClickListener(onItemClickListener);
        tvCancelDialog = (TextView) view.findViewById(R.id.tv_cancel_dialog);
        // The shared onClickListener recognises this view by identity and dismisses the dialog.
        tvCancelDialog.setOnClickListener(onClickListener);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        curCar = XNGlobal.getXNGlobal().getCar();
        // When returning with a different car than the one whose track is loaded, the loaded track
        // and playback position are dropped. This stops the old car's points from being replayed
        // under the new car's name.
        if (curCar != null && isSelCar) {
            if (!lastCar.getMacid().equals(curCar.getMacid())) {
                isSelCar = false;
                historyInfos.clear();
                valueList.clear();
                index = 0;
                seekBar.setProgress(0);
                mHandler.removeMessages(12);
            }
        }
    }

    /**
     * Set when a track loads successfully, and cleared when onResume drops the track because the
     * car changed.
     */
    boolean isSelCar = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the update request made in onCreate.
        mLocationManager.removeUpdates(mLocationListener);
    }

    /**
     * Preset positions 0 to 3 each produce a [start, end] pair in epoch milliseconds that is
     * loaded at once. Position 4 replaces the preset dialog with the custom one. In the custom
     * list, position 0 edits the start and position 1 edits the end.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (parent == mListView) {
                if (position == 0) {
                    long[] times = getTheDayBeforeYesterday();
                    getHistoryDatas(times[0], times[1]);
                    dialog.dismiss();
                } else if (position == 1) {
                    long[] times = getDateOfYesterday();
                    getHistoryDatas(times[0], times[1]);
                    dialog.dismiss();
                } else if (position == 2) {
                    long[] times = getDayTime();
                    getHistoryDatas(times[0], times[1]);
                    dialog.dismiss();
                } else if (position == 3) {
                    long[] times = getOneHourBeforeTime();
                    getHistoryDatas(times[0], times[1]);
                    dialog.dismiss();
                } else if (position == 4) {
                    // The preset dialog is dismissed before the custom dialog opens, so only one
                    // of them is on screen.
                    dialog.dismiss();
                    initCustomTimeDialog();

                }
            } else if (parent == mListView_CustomTimeDialog) {
                if (position == 0) {
                    Log.d("vivi", "pos----" + position + "");
                    LayoutInflater inflater = LayoutInflater
                            .from(GGoogleHistoryTraceAct.this);
                    final View timepickerview = inflater.inflate(
                            R.layout.timepicker, null);
                    ScreenInfo screenInfo = new ScreenInfo(
                            GGoogleHistoryTraceAct.this);
                    // A new picker is made on every tap and starts at the current local date and
                    // time. Calendar months are zero-based and are passed on unchanged.
                    wheelMain = new WheelMain(timepickerview, true);
                    wheelMain.screenheight = screenInfo.getHeight();
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    wheelMain.initDateTimePicker(year, month, day, hour, min);
                    // Confirm writes the start label, a colon and the picked time into the list.
                    // Cancel leaves the list untouched.
                    new AlertDialog.Builder(GGoogleHistoryTraceAct.this)
                            .setTitle(
                                    getResources().getString(
                                            R.string.select_startdate))
                            .setView(timepickerview)
                            .setPositiveButton(
                                    getResources().getString(
                                            R.string.home_queding),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Inserts the new start at index 0 and then removes
                                            // the old start entry, now at index 1, by value. This
                                            // keeps the list at exactly two items, start first and
                                            // end second, which getCustomTime relies on.
                                            datasCustomTime.add(
                                                    0,
                                                    getResources().getString(
                                                            R.string.guiji_start)
                                                            + ":"
                                                            + wheelMain.getTime());

                                            // remove takes an object, so it drops the first string
                                            // equal to the old start. If the same time is picked
                                            // twice the two strings are equal, and the list
                                            // content stays the same whichever one goes.
                                            datasCustomTime
                                                    .remove(datasCustomTime
                                                            .get(1));
                                            CustomTimeAdapter
                                                    .notifyDataSetChanged();
                                        }

                                    })
                            .setNegativeButton(
                                    getResources().getString(
                                            R.string.home_quxiao),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).show();
                } else if (position == 1) {
                    LayoutInflater inflater = LayoutInflater
                            .from(GGoogleHistoryTraceAct.this);
                    final View timepickerview = inflater.inflate(
                            R.layout.timepicker, null);
                    ScreenInfo screenInfo = new ScreenInfo(
                            GGoogleHistoryTraceAct.this);
                    wheelMain = new WheelMain(timepickerview, true);
                    wheelMain.screenheight = screenInfo.getHeight();
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    wheelMain.initDateTimePicker(year, month, day, hour, min);
                    new AlertDialog.Builder(GGoogleHistoryTraceAct.this)
                            .setTitle(
                                    getResources().getString(
                                            R.string.select_enddate))
                            .setView(timepickerview)
                            .setPositiveButton(
                                    getResources().getString(
                                            R.string.home_queding),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Inserting at 1 pushes the old end to index 2, where
                                            // it is removed next. The start stays at 0 and the end
                                            // at 1.
                                            datasCustomTime
                                                    .add(1,
                                                            getResources()
                                                                    .getString(
                                                                            R.string.guiji_end)
                                                                    + ":"
                                                                    + wheelMain
                                                                    .getTime());

                                            datasCustomTime
                                                    .remove(datasCustomTime
                                                            .get(2));
                                            CustomTimeAdapter
                                                    .notifyDataSetChanged();
                                        }
                                    })
                            .setNegativeButton(
                                    getResources().getString(
                                            R.string.home_quxiao),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).show();
                }
            }
        }
    };

    /**
     * Scratch holder for each point string built in the success branch.
     */
    private String values = "";
    /**
     * Lets the page-load callback schedule the intent-supplied range only once.
     */
    private boolean isFirst = true;

    /**
     * Creates the two-entry list used for a custom range. The entries start as the bare labels,
     * which getCustomTime reads as "not chosen".
     */
    private void initCustomTimeDialog() {
        // Creates a new dialog and a new list on every call, so any times picked earlier are
        // discarded.
        CustomTimeDialog = new Dialog(this, R.style.mydialogstyle_history);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dilaog_select_time_history_act,
                null);
        mListView_CustomTimeDialog = (ListView) view
                .findViewById(R.id.listView_select_time_histoty);
        datasCustomTime = new ArrayList<String>();
        datasCustomTime.add(getResources().getString(R.string.guiji_start));
        datasCustomTime.add(getResources().getString(R.string.guiji_end));
        CustomTimeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, datasCustomTime);
        mListView_CustomTimeDialog.setAdapter(CustomTimeAdapter);
        mListView_CustomTimeDialog.setOnItemClickListener(onItemClickListener);
        tvCancelCustomTimeDialog = (TextView) view
                .findViewById(R.id.tv_cancel_dialog);
        tvPosCustomTimeDialog = (TextView) view
                .findViewById(R.id.tv_pos_dialog);
        // The confirm view is made visible only here. The preset dialog uses the same layout and
        // never sets it visible.
        tvPosCustomTimeDialog.setVisibility(View.VISIBLE);
        tvCancelCustomTimeDialog.setOnClickListener(onClickListener);
        tvPosCustomTimeDialog.setOnClickListener(onClickListener);
        CustomTimeDialog.setContentView(view);
        CustomTimeDialog.setCancelable(true);
        CustomTimeDialog.show();
    }

    /**
     * Range from exactly 3,600,000 ms before now up to now. The formatted start is only logged.
     */
    private long[] getOneHourBeforeTime() {
        long[] t = new long[2];
        long currentTim = System.currentTimeMillis();
        long value = currentTim - 1 * 3600 * 1000;
        t[0] = value;
        t[1] = currentTim;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date(value);
        String s = sdf.format(d);
        Log.d("vivi", "获取一小时的日期---" + s);
        return t;
    }

    /**
     * Range from today's local midnight up to now. c.set leaves the milliseconds from getInstance
     * unchanged, so the start can fall up to 999 ms after midnight.
     */
    private long[] getDayTime() {
        long[] t = new long[2];
        long currentTimeMillis = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DATE);
        c.set(y, m, d, 0, 0, 0);
        long timeInMillis = c.getTimeInMillis();
        Date date = new Date(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = sdf.format(date);
        Log.d("vivi", "getDayTime---" + s);
        t[0] = timeInMillis;
        t[1] = currentTimeMillis;
        return t;

    }

    /**
     * The start is now minus the current hour plus 24 h, minus the current minutes. At 14:30 that
     * is 38 h 30 min back, which is yesterday 00:00 plus the seconds already past in the current
     * minute. The end is exactly 24 h later.
     */
    public long[] getDateOfYesterday() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        Log.d("vivi", "h--" + h);
        Log.d("vivi", "min--" + min);
        long startTime = currentTimeMillis - (h + 1 * 24) * 3600 * 1000 - min
                * 60 * 1000;
        Date d = new Date(startTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = sdf.format(d);
        Log.d("vivi", "获取昨天的开始时间---" + s);
        long endTime = startTime + 24 * 3600 * 1000;
        long[] t = new long[]{startTime, endTime};

        Date d1 = new Date(t[1]);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s1 = sdf.format(d1);
        return t;
    }

    /**
     * Same arithmetic as getDateOfYesterday but with 48 h added. At 14:30 the start is 62 h 30 min
     * back, the start of the day before yesterday, with a 24 h window.
     */
    public long[] getTheDayBeforeYesterday() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        Log.d("vivi", "h--" + h);
        Log.d("vivi", "min--" + min);
        long startTime = currentTimeMillis - (h + 2 * 24) * 3600 * 1000 - min
                * 60 * 1000;
        Date d = new Date(startTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = sdf.format(d);
        long endTime = startTime + 24 * 3600 * 1000;
        long[] t = new long[]{startTime, endTime};

        Date d1 = new Date(t[1]);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s1 = sdf.format(d1);
        Log.d("vivi", "获取前一天的结束时间---" + s1);
        return t;
    }

    private boolean isFirstLayout = true;
    /**
     * Records the play bar height and the title bar height once, on the first layout pass, when
     * real sizes are known. Later passes are ignored.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (isFirstLayout) {
                isFirstLayout = false;
                heightplayView = playView.getHeight();
                heightTitle = getTopLayout().getHeight();
            }
        }
    };

    /**
     * mHandler is handed over for the reply. Its Constanst.SECCUSS and Constanst.FAIL branches are
     * where a loaded track or a failure is processed.
     */
    private void getHistoryDatas(long startT, long endT) {
        String mapType = "GOOGLE";
        WebUtils.getHistoryDatas(this, startT, endT, mHandler, mapType);
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Fires both for user drags and for the setProgress calls made during playback. During
        // playback the tick calls setProgress(index) itself, so index just gets its own value back
        // before it is advanced. While paused, a drag sends one tick, and because that tick sets
        // isPlaying and reschedules, dragging a paused bar resumes playback.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            gMapView.loadUrl(String.format("javascript:deleteOverlays()"));
            index = progress;
            if (!isPlaying)
                mHandler.sendEmptyMessage(12);
        }
    };

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Cancels the delayed intent-range load (100) and any message 1. The activity is then
        // closed through the application object rather than through the superclass.
        mHandler.removeMessages(100);
        mHandler.removeMessages(1);
        app.FinishActivity(GGoogleHistoryTraceAct.this);
    }

    /**
     * The add and sub buttons change seekBar_control, which each playback tick reads. The delay is
     * (10 - progress) * 50 ms and the step is (progress + 1) * 2 points.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnAdd) {
                int progress = seekBar_control.getProgress();
                // At 10 this still gives 11. SeekBar.setProgress clamps values above the bar's
                // maximum, so the bar's own max is the real upper limit.
                if (progress <= 10) {
                    progress++;
                } else {
                    progress = 10;
                }
                seekBar_control.setProgress(progress);

            } else if (v == btnSub) {
                int progress = seekBar_control.getProgress();
                Log.d("vivi", "progress--!!!````" + progress);
                if (progress > 0) {
                    progress--;
                } else {
                    progress = 0;
                }
                seekBar_control.setProgress(progress);
            } else if (v == tvSelectTime) {
                initSelectTimeDialog();
            } else if (v == tvCancelDialog) {
                dialog.dismiss();
            } else if (v == tvCancelCustomTimeDialog) {
                CustomTimeDialog.dismiss();
            } else if (v == tvPosCustomTimeDialog) {
                // An entry that still holds only its bare label leaves 0 in its slot, and that 0
                // is checked here before anything is loaded.
                long[] customTime = getCustomTime();
                if (customTime[0] == 0) {
                    showToast(GGoogleHistoryTraceAct.this, getResources()
                            .getString(R.string.startTime_empty));
                } else if (customTime[1] == 0) {
                    showToast(GGoogleHistoryTraceAct.this, getResources()
                            .getString(R.string.endTime_empty));
                } else {
                    getHistoryDatas(customTime[0], customTime[1]);
                    CustomTimeDialog.dismiss();
                }
            } else if (v == btnPlay) {
                // Pausing only removes the pending tick. index is kept, so playing again resumes
                // from the same point.
                if (isPlaying) {
                    isPlaying = false;
                    btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
                    mHandler.removeMessages(12);
                } else {
                    isPlaying = true;
                    btnPlay.setImageResource(R.drawable.selector_pause_buttom_src);
                    mHandler.sendEmptyMessage(12);
                }
            }
        }
    };

    /**
     * Set to 1 on the first successful load and to 2 on every later one.
     */
    int flag = 0;
    /**
     * Drawing message. Its value 11 keeps it apart from 12 and 100 on the same handler.
     */
    private int MSG_DRAW_LINES = 11;
    /**
     * Position, in both track lists, of the next point to show.
     */
    private int index = 0;
    private int Playtime = 0;
    /**
     * All work here runs on the main thread. The branches handle address text, the intent-range
     * load (100), drawing (MSG_DRAW_LINES), playback ticks (12) and load results
     * (Constanst.SECCUSS and Constanst.FAIL).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WebUtils.MSG_GET_ADDRESS) {
                String address = (String) msg.obj;
                tvLocation.setText(getResources().getString(R.string.loaction) + address);
            } else if (msg.what == 100) {
                // Expects a "date" extra and a "time" extra of the form "HH:mm-HH:mm". For
                // example, time "08:00-09:30" gives the start "<date> 08:00" and the end "<date>
                // 09:30", both parsed with the same pattern. With no date nothing happens, and an
                // unparsable string is only logged.
                String date = getIntent().getStringExtra("date");
                String time = getIntent().getStringExtra("time");
                if (!TextUtils.isEmpty(date)) {
                    String startTime = date + " " + time.split("-")[0].trim();
                    String endTime = date + " " + time.split("-")[1].trim();
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    try {
                        long sT = sdf.parse(startTime).getTime();
                        long eT = sdf.parse(endTime).getTime();
                        Log.d("vivi", "sT-" + sT);
                        Log.d("vivi", "eT-" + eT);
                        getHistoryDatas(sT, eT);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == MSG_DRAW_LINES) {
                // With fewer than 2 fixes nothing is drawn and the play controls stay hidden.
                if (historyInfos.size() >= 2) {
                    seekBar_control_view.setVisibility(View.VISIBLE);
                    // %s formats the list with its toString, giving "[{...}, {...}]" text that the
                    // page receives as its first argument. The second argument is 1.
                    gMapView.loadUrl(String.format(
                            "javascript:historydrawlines(\"%s\",\"%s\")",
                            valueList, 1));
                    index = 0;
                    seekBar.setProgress(0);
                    // The bar's maximum is the number of fixes, so its progress maps one-to-one to
                    // index.
                    seekBar.setMax(historyInfos.size());
                    mHandler.sendEmptyMessage(12);
                }
            } else if (msg.what == 12) {
                // The bound comes from valueList while historyInfos is read at the same index.
                // This relies on both lists having the same length.
                if (index < valueList.size()) {
                    HistoryInfo historyInfo = historyInfos.get(index);
                    String s = ConsUtils.computeFangXiang(GGoogleHistoryTraceAct.this, historyInfo.speed, historyInfo.fangXiang);
                    car_num_map = curCar.getFullName();
                    car_state_map = getResources().getString(R.string.speed) + historyInfo.speed + "km/h" + " [" + s + "]";
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    Date d = new Date(historyInfo.time);
                    String t = sdf.format(d);
                    time_map = getResources().getString(R.string.call_shijian) + t;
                    // The first tick of a run only centers the map on the first fix, and the
                    // infirst check skips the marker move. The marker first moves on the following
                    // tick.
                    if (first) {
                        first = false;
                        infirst = true;
                        gMapView.loadUrl(String.format(
                                "javascript:returnCenter(\"%s\",\"%s\")",
                                historyInfo.lat / 1E6, historyInfo.lon / 1E6));
                    }
                    if (!infirst) {
                        String valueLatLng = valueList.get(index);
                        JSONObject valueLatLngJson = null;
                        try {
                            valueLatLngJson = new JSONObject(valueLatLng);
                            double lat = valueLatLngJson.getDouble("lat");
                            double lng = valueLatLngJson.getDouble("lng");
                            // Built as a single-quoted array so that it can sit inside the
                            // double-quoted third argument of the script call.
                            String info = "[{'car_num_map':'" + car_num_map + "'},{'car_state_map':'" + car_state_map + "'},{'time_map':'" + time_map + "'}]";
                            gMapView.loadUrl(String.format(
                                    "javascript:movePointGoogleMap(\"%s\",\"%s\",\"%s\")", lat,
                                    lng, info));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    infirst = false;
                    seekBar.setProgress(index);
                    isPlaying = true;
                    btnPlay.setImageResource(R.drawable.selector_pause_buttom_src);
                    // Worked values: with the control at 0 the next tick is 500 ms away and index
                    // moves by 2. At 4 it is 300 ms and 10. At 10 it is 0 ms and 22.
                    Playtime = 10 - seekBar_control.getProgress();
                    Log.e("" + Playtime, "" + Playtime);
                    mHandler.sendEmptyMessageDelayed(12, Playtime * 50);
                    // index is advanced after the seek bar update, so the bar shows the point just
                    // drawn.
                    index = index + (seekBar_control.getProgress() + 1) * 2;
                } else {
                    showToast(GGoogleHistoryTraceAct.this, getResources().getString(R.string.bofangover));
                    // On finishing, the marker is placed on the last point even when the step size
                    // jumped over it. index and first are reset so the next play replays from the
                    // start, centering again.
                    if (valueList != null && valueList.size() >= 1) {
                        String valueLatLng = valueList.get(valueList.size() - 1);
                        JSONObject valueLatLngJson = null;
                        try {
                            valueLatLngJson = new JSONObject(valueLatLng);
                            double lat = valueLatLngJson.getDouble("lat");
                            double lng = valueLatLngJson.getDouble("lng");
                            String info = "[{'car_num_map':'" + car_num_map + "'},{'car_state_map':'" + car_state_map + "'},{'time_map':'" + time_map + "'}]";
                            gMapView.loadUrl(String.format(
                                    "javascript:movePointGoogleMap(\"%s\",\"%s\",\"%s\")", lat,
                                    lng, info));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        seekBar.setProgress(seekBar.getMax());
                    }
                    isPlaying = false;
                    first = true;
                    index = 0;
                    btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
                    mHandler.removeMessages(12);
                }
            } else if (msg.what == Constanst.SECCUSS) {
                // Stops any playback of the previous track before its lists are swapped out.
                index = 0;
                mHandler.removeMessages(12);
                historyInfos.clear();
                valueList.clear();
                // The incoming list replaces historyInfos, and valueList is rebuilt to run
                // parallel to it. Index i in both must refer to the same fix, because the playback
                // step (message 12) reads both with one index.
                historyInfos = (List<HistoryInfo>) msg.obj;
                // Marks the track as the current car's, for the car check in onResume.
                isSelCar = true;
                lastCar = curCar;
                for (HistoryInfo historyInfo : historyInfos) {
                    // Stored coordinates are divided by 1E6 for the page. For example, 39900000
                    // becomes 39.9.
                    values = "{'lat':" + String.valueOf(historyInfo.lat / 1E6)
                            + ",'lng':" + (historyInfo.lon / 1E6) + "}";
                    valueList.add(values);
                }
                String s = "[{'car_num_map':'" + car_num_map + "'},{'car_state_map':'" + car_state_map + "'},{'time_map':'" + time_map + "'}]";
                if (flag == 0) {
                    flag = 1;
                } else {
                    flag = 2;
                }
                // Prepares a new run. first is true, so the first tick after drawing centers the
                // map.
                isPlaying = true;
                first = true;
                infirst = false;
                btnPlay.setImageResource(R.drawable.selector_pause_buttom_src);
                seekBar.setMax(historyInfos.size());
                mHandler.sendEmptyMessage(MSG_DRAW_LINES);
            } else if (msg.what == Constanst.FAIL) {
                // On failure the play controls are hidden and the track is dropped. arg1 equal to
                // 1 picks one message; any other value shows the no-trace message.
                seekBar_control_view.setVisibility(View.GONE);
                historyInfos.clear();
                valueList.clear();
                index = 0;
                mHandler.removeMessages(12);
                isPlaying = false;
                btnPlay.setImageResource(R.drawable.selector_playing_buttom_src);
                if(msg.arg1==1){
                    Toast.makeText(GGoogleHistoryTraceAct.this, getResources().getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
                }else{
                    showToast(GGoogleHistoryTraceAct.this,
                            getResources().getString(R.string.no_trace));
                }
            }

        }
    };
    /**
     * For each pair of consecutive points, adds 10 points starting at the first and stepping a
     * tenth of the difference, leaving out the second. For example, lat 10.0 to 10.5 gives 10.0,
     * 10.05 and so on up to 10.45. n points give 10 * (n - 1) results, and the last point itself
     * is never added. A list with fewer than 2 points gives an empty result, and a pair that fails
     * to parse adds nothing.
     */
    private List<String> getValueList(List<String> valueList) {
        List<String> latLngs = new ArrayList<String>();
        for (int i = 0; i < valueList.size() - 1; i++) {
            String from1 = valueList.get(i);
            String to1 = valueList.get(i + 1);
            JSONObject from = null;
            try {
                from = new JSONObject(from1);
                JSONObject to = new JSONObject(to1);
                double offsetLat = (to.getDouble("lat") - from.getDouble("lat")) / 10;
                double offsetLon = (to.getDouble("lng") - from.getDouble("lng")) / 10;
                for (int j = 0; j < 10; j++) {
                    double lat = from.getDouble("lat")+ offsetLat * j;
                    double lon = from.getDouble("lng") + offsetLon * j;
                    latLngs.add("{'lat':" + lat + ",'lng':" + lon + "}");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return latLngs;
    }

    @ViewInject(R.id.tv_add)
    private TextView btnAdd;
    @ViewInject(R.id.tv_sub)
    private TextView btnSub;

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // rl_play is found and hidden before injection. It only becomes visible once a track with
        // at least 2 fixes is drawn.
        seekBar_control_view = (LinearLayout) findViewById(R.id.rl_play);
        seekBar_control_view.setVisibility(View.GONE);
        // Fills every @ViewInject field. gMapView, seekBar, btnPlay and the other injected views
        // are used only after this call.
        ViewUtils.inject(this);
        setBtnBack1();
        setTitle(getResources().getString(R.string.history_title));
        xnGlobal = XNGlobal.getXNGlobal();
        // The title-bar button returned here is relabelled as the time chooser. onCarNumClick
        // below opens the same preset dialog.
        Button btnChooseTime = setCarNum();
        btnChooseTime.setText(getString(R.string.chooseTime));
        gMapView.getSettings().setJavaScriptEnabled(true);
        gMapView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        gMapView.getSettings().setSupportZoom(true);
        gMapView.getSettings().setBuiltInZoomControls(true);
        gMapView.setWebViewClient(new WebViewClient());
        // Exposes a JsObj built around mHandler to the page under the name "android".
        gMapView.addJavascriptInterface(new JsObj(mHandler), "android");
        // The map page is loaded only after the first position fix arrives. The client is then
        // stopped, so the page is loaded once. The callback is registered before the client is
        // started.
        app.initLocation(0, new DemoApplication.GetLocation() {
            @Override
            public void getLocation(BDLocation location) {
                gMapView.loadUrl(MAPURL + "?la=" + location.getLatitude() + "&ln=" + location.getLongitude());
                app.mLocationClient.stop();
            }
        });
        app.mLocationClient.start();
        gMapView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("newProgress*100", "" + newProgress);
                // Progress 100 can be reported more than once. isFirst limits this to a single
                // scheduling of message 100, 2000 ms later, which loads the range given by the
                // intent extras.
                if (newProgress == 100) {
                    if (isFirst) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessageDelayed(100, 2000);
                            }
                        });
                        isFirst = false;
                    }
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(
                    String origin,
                    GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                callback.invoke(origin, true, false);
                //第二个参数是否同意定位权限，第三个参数是否希望内核记住
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        tvSelectTime.setOnClickListener(onClickListener);
        btnPlay.setOnClickListener(onClickListener);
        btnSub.setOnClickListener(onClickListener);
        btnAdd.setOnClickListener(onClickListener);
        // Lets onGlobalLayoutListener capture the real view heights after layout.
        btnPlay.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

    }

    /**
     * The title-bar button opens the same preset dialog as tvSelectTime.
     */
    @Override
    void onCarNumClick() {
        initSelectTimeDialog();
    }

    protected void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads both custom entries and skips each label prefix by a fixed length that depends on
     * XNGlobal.lanType: 5 or 11 characters for the start and 5 or 9 for the end. An entry no
     * longer than that prefix counts as unset and leaves 0. The rest is split on a space into date
     * and time, the date on '-' and the time on ':'.
     */
    private long[] getCustomTime() {
        String data1 = datasCustomTime.get(0);
        long[] t = new long[2];
        if ((XNGlobal.lanType == 0 && data1.length() > 5) || (XNGlobal.lanType == 1 && data1.length() > 10)) {
            String startT;
            if (XNGlobal.lanType == 0) {
                startT = data1.substring(5, data1.length());
            } else {
                startT = data1.substring(11, data1.length());
            }
            Calendar calendar = Calendar.getInstance();
            String[] split = startT.split(" ");
            String t1 = split[0];
            String t2 = split[1];
            String[] split1 = t1.split("-");
            String[] split2 = t2.split(":");
            Log.d("vivi", "\tString[0]---- " + split2[0]);
            Log.d("vivi", "\tString[1]---- " + split2[1]);
            // The month is reduced by one because Calendar months are zero-based. Setting five
            // fields leaves the seconds and milliseconds from the current time.
            calendar.set(Integer.valueOf(split1[0]).intValue(), Integer.valueOf(split1[1]).intValue() - 1, Integer.valueOf(split1[2]).intValue(), Integer.valueOf(split2[0]).intValue(), Integer.valueOf(split2[1]).intValue());
            long timeInMillis = calendar.getTimeInMillis();
            Date date = new Date(timeInMillis);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String s = sdf.format(date);
            Log.d("vivi", "timeInMillisSta!!!!!!!" + s);
            t[0] = timeInMillis;
        }
        // The end entry is parsed the same way as the start, with its own prefix lengths.
        String data2 = datasCustomTime.get(1);
        if ((XNGlobal.lanType == 0 && data2.length() > 5) || (XNGlobal.lanType == 1 && data2.length() > 8)) {
            String endT;
            if (XNGlobal.lanType == 0) {
                endT = data2.substring(5, data2.length());
            } else {
                endT = data2.substring(9, data2.length());
            }
            String[] split = endT.split(" ");
            String t1 = split[0];
            String s = split[1];
            String[] split1 = t1.split("-");
            String[] split2 = s.split(":");
            Calendar c = Calendar.getInstance();
            c.set(Integer.valueOf(split1[0]).intValue(),
                    Integer.valueOf(split1[1]).intValue() - 1,
                    Integer.valueOf(split1[2]).intValue(),
                    Integer.valueOf(split2[0]).intValue(),
                    Integer.valueOf(split2[1]).intValue());
            long timeInMillisE = c.getTimeInMillis();
            Date d = new Date(c.getTimeInMillis());
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String s1 = sdf1.format(d);
            Log.d("vivi", "end!!!!!!!" + s1);
            t[1] = timeInMillisE;

        }
        return t;
    }

    /**
     * Example: at density 2.0, 10 dp gives 20.0 + 0.5 = 20.5, which truncates to 20 px. The added
     * 0.5 rounds half up for positive values.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
