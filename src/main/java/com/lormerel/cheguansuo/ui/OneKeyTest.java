/*
 * Runs the one-key vehicle check screen. It polls the device state every ten seconds and uses the
 * reply to decide whether a check may start. A check chains two server requests: first the list of
 * fault-code descriptions, then the per-system results, which are parsed and posted to the
 * handler. On the main thread the handler then drives three timed loops: a percentage ticker, a
 * scrolling description ticker and a stepper that advances the adapter's index over about fifteen
 * seconds. Shared fields such as currentProgress, isClickHistory, isFirstTip and fraction link the
 * click handlers, network callbacks and these loops, and viewing history reuses the same path but
 * jumps straight to the finished state.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.ObsAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.CarStatusData;
import com.lormerel.cheguansuo.entity.ObsInfor;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.TextParser;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.ProgressView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 一键检测 界面类
 */
public class OneKeyTest extends BaseActivityMotionFinish {
    /**
     * Top bar taken from the base class in initViews; it is recoloured when a check starts and
     * again by the final score band.
     */
    RelativeLayout viewTitle;
    private static final int MSG_GET_TEST_DATA_SUCCESS = 10;//获取到检测数据
    private static final int MSG_UPDATE_PROGRESS = 1;//更新进度
    private static final int MSG_UPDATE_DATA = 2;//更新检测项目
    private static final int MSG_GET_DEVICE_STATE = 3;//获取设备状态
    /**
     * Advances the adapter's index one system at a time, spreading the steps over the same span
     * the progress ticker takes to reach 100.
     */
    private static final int MSG_UPDATE_ADAPTER = 4;

    /**
     * All fields marked with ViewInject stay null until ViewUtils.inject runs in initViews, so
     * nothing may touch them before init.
     */
    @ViewInject(R.id.btn_back_title)
    private ImageView btnBack;
    @ViewInject(R.id.img_testing)
    private ImageView imgTesting;
    @ViewInject(R.id.expandListView)
    private ExpandableListView expandableListView;
    @ViewInject(R.id.tv_goto_wei_xiu)
    private TextView tv_goto_wei_xiu;
    @ViewInject(R.id.tv_history_test)
    TextView tv_see_history;
    @ViewInject(R.id.tv_car_state)
    private TextView tv_car_state;
    @ViewInject(R.id.btn_re_detection)
    Button btn_re_detection;

    @ViewInject(R.id.btn_detection)
    Button btn_detection;

    @ViewInject(R.id.img_re_detection)
    Button img_re_detection;

    @ViewInject(R.id.view_warn)
    View view_warn;

    @ViewInject(R.id.img_detection)
    ImageView img_detection;

    @ViewInject(R.id.img_warn)
    ImageView img_warn;

    @ViewInject(R.id.view_detection)
    View view_detection;

    @ViewInject(R.id.view_re_detection)
    View view_re_detection;

    @ViewInject(R.id.tv_infor)
    TextView tv_infor;

    @ViewInject(R.id.tv_progress)
    TextView tv_progress;//百分比

    /**
     * Bound to the same view id as imgTesting, so both fields refer to one spinner image.
     */
    @ViewInject(R.id.img_testing)
    ImageView img_testing;

    @ViewInject(R.id.tv_testing_project)
    TextView tv_testing_project;

    @ViewInject(R.id.tv_testing_infor)
    TextView tv_testing_infor;

    @ViewInject(R.id.my_progress_view)
    ProgressView progressView;//进度

    /**
     * Wraps back to 0 at the end of list, so the description ticker cycles through the
     * descriptions until progress reaches 100.
     */
    private int index;//当前显示的检测项目下标

    /**
     * Runs from 0 to 100 while the ticker is live; setting it to 101 makes the next
     * MSG_UPDATE_PROGRESS go straight to the finished branch.
     */
    private int currentProgress = 0;//当前进度

    /**
     * Fault-code descriptions filled by the first request's callback; the description ticker reads
     * them.
     */
    private ArrayList<String> list;

    private XNGlobal xnGlobal;

    private Car car;

    /**
     * True when the last device-state reply reported the OBD value as 1; a check is allowed only
     * while this is false and the car is ignited.
     */
    private boolean obdIsOffLine = false;//OBD是否离线
    private ObsAdapter obsAdapter;
    /**
     * Raw result items from the last check; if this is empty, the repair link stays hidden when
     * the run ends.
     */
    private List<ObsInfor.Data> data;

    private Animation animation;

    /**
     * Number of systems in the last result. The adapter-step delay divides by it, so that step is
     * only scheduled while it is non-zero.
     */
    private int obdCount;
    private int obdIndex;//当前obdindex

    // 是否离线、能否检测、是否点火（isIgnition："0" 为熄火，其他为点火）
    private boolean isDeviceOffLine, isCanTest, isIgnition;
    /**
     * Every timed loop and every server result passes through this handler, so all view changes
     * here happen on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS://每隔150毫秒 更新一次
                    // One step per 150 ms from 0 to 100 gives 101 ticks, about 15.15 seconds,
                    // before the else branch shows the final result.
                    if (currentProgress <= 100) {
                        progressView.updateProgress(currentProgress);
                        tv_progress.setText(currentProgress + "%");
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 150);
                        // isFirst makes sure the adapter stepper is started only once per run, on
                        // the first tick after a result with systems has arrived.
                        if (obdCount != 0 && isFirst) {
                            isFirst = false;
                            // The delay splits 15000 ms evenly across the systems and adds the
                            // remainder: 4 systems give 3750 + 0 = 3750 ms, and 7 systems give
                            // 2142 + 6 = 2148 ms.
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_ADAPTER, (15000 / obdCount) + 15000 % obdCount);
                        }
                        currentProgress++;
                    } else {
                        tv_see_history.setVisibility(View.GONE);
                        // Cleared so that a later offline or engine-off state report no longer
                        // pops the stop dialog for a run that has already finished.
                        isFirstTip = false;
                        // A history view never switched panels, so only a live run swaps to the
                        // re-detect panel and re-enables its buttons.
                        if (!isClickHistory) {
                            img_re_detection.setText(getResources().getString(R.string.car_jiancewancheng));
                            view_detection.setVisibility(View.GONE);
                            view_re_detection.setVisibility(View.VISIBLE);
                            img_re_detection.setEnabled(true);
                            btn_re_detection.setEnabled(true);
                        }
                        img_testing.setVisibility(View.GONE);
                        // fraction is left empty when the result had no score; the testing caption
                        // then stays and no band colour is applied.
                        if (!fraction.equals("")) {
                            tv_testing_project.setVisibility(View.GONE);
                            TextParser textParser = new TextParser(OneKeyTest.this);
                            textParser.append("   " + (getString(R.string.str_health_num)), 18, 0xaa444444);
                            textParser.append(fraction, 22, 0xff47a0eb);
                            textParser.append(ConsUtils.getString(OneKeyTest.this, R.string.home_fen), 18, 0xaa444444);
                            textParser.parse(tv_testing_infor);

                            // The score is truncated to an int before it is banded: "87.5" becomes
                            // 87, which falls in the 60 to 89 band.
                            int fraction1 = (int) Double.parseDouble(fraction);
                            if (fraction1 >= 90) {
                                viewTitle.setBackgroundColor(OneKeyTest.this.getResources().getColor(R.color.tilte_register_act));
                                view_re_detection.setBackgroundColor(OneKeyTest.this.getResources().getColor(R.color.tilte_register_act));
                                view_detection.setBackgroundColor(OneKeyTest.this.getResources().getColor(R.color.tilte_register_act));
                            }
                            if (fraction1 >= 60 && fraction1 < 90) {
                                viewTitle.setBackgroundColor(0xffee7f2b);
                                view_re_detection.setBackgroundColor(0xffee7f2b);
                                view_detection.setBackgroundColor(0xffee7f2b);
                                // 橙色
                            }
                            if (fraction1 < 60) {
                                viewTitle.setBackgroundColor(0xffff0000);
                                view_re_detection.setBackgroundColor(0xffff0000);
                                view_detection.setBackgroundColor(0xffff0000);
                                // 红色
                            }
                        }
                        // Uses the data list from the last result; with no result items there is
                        // nothing to repair, so the repair link stays hidden.
                        if (data == null || data.size() == 0) {
                            tv_goto_wei_xiu.setVisibility(View.GONE);
                        } else {
                            tv_goto_wei_xiu.setVisibility(View.VISIBLE);
                        }
                        if (obsAdapter != null) {
                            // Passing one past the system count moves the adapter beyond its last
                            // step once the run is finished.
                            obsAdapter.updateIndex(obdCount + 1);
                        }
                    }
                    break;

                case MSG_UPDATE_DATA://每隔10毫秒 更新数据
                    // The ticker reschedules itself every 10 ms only while descriptions exist and
                    // progress is below 100, so it stops by itself when the run nears its end.
                    if (list != null && (index < list.size()) && (currentProgress < 100)) {
                        tv_testing_project.setVisibility(View.VISIBLE);
                        tv_testing_infor.setText(list.get(index));
                        index += 1;
                        if (index >= list.size()) {
                            index = 0;
                        }
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_DATA, 10);
                    }
                    break;

                case MSG_GET_DEVICE_STATE:
                    // This poll passes true for the loading dialog, unlike the first call made
                    // from init, and then reschedules itself every ten seconds until onDestroy
                    // removes it.
                    getDeviceState(true);
                    handler.sendEmptyMessageDelayed(MSG_GET_DEVICE_STATE, 10000);
                    break;

                case MSG_UPDATE_ADAPTER:
                    if (obsAdapter != null) {
                        obsAdapter.updateIndex(obdIndex);
                        // Each step moves the index from 0 up to obdCount and stops rescheduling
                        // once it passes obdCount.
                        obdIndex++;
                        if (obdIndex <= obdCount) {
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_ADAPTER, (15000 / obdCount) + 15000 % obdCount);
                        }
                    }
                    break;

                case MSG_GET_TEST_DATA_SUCCESS://获取到的检测数据   添加信息表
                    ObsInfor obsInfor = (ObsInfor) msg.obj;
                    if (obsInfor != null) {
                        data = obsInfor.data;
                        List<ObsInfor.ObdData> obdSys = obsInfor.obdSys;
                        // With no systems in the result, the grouped list and the repair link are
                        // hidden, but the run below still starts or finishes.
                        if (obdSys == null || obdSys.size() == 0) {
                            expandableListView.setVisibility(View.GONE);
                            tv_goto_wei_xiu.setVisibility(View.GONE);
                        } else {
                            // One empty child list is created per system id. Result items whose
                            // sysId is not among the systems are dropped, and null items are
                            // skipped.
                            HashMap<String, List<ObsInfor.Data>> childMap = new HashMap<>();
                            for (int i = 0; i < obdSys.size(); i++) {
                                List<ObsInfor.Data> list = new ArrayList<ObsInfor.Data>();
                                childMap.put(obdSys.get(i).sysId, list);
                            }
                            if (data != null) {
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.get(i) != null) {
                                        if (childMap.containsKey(data.get(i).sysId)) {
                                            List<ObsInfor.Data> list = childMap.get(data.get(i).sysId);
                                            list.add(data.get(i));
                                            // Puts the same list object back, so the map is left
                                            // unchanged.
                                            childMap.put(data.get(i).sysId, list);
                                        }
                                    }
                                }
                                tv_see_history.setVisibility(View.GONE);
                                view_warn.setVisibility(View.GONE);
                                expandableListView.setVisibility(View.VISIBLE);
                                // A history view builds the adapter with the full system count as
                                // its start and sets progress past 100; a live run starts the
                                // adapter at 0 and progress at 0.
                                if (isClickHistory) {
                                    currentProgress = 101;
                                    obsAdapter = new ObsAdapter(OneKeyTest.this, childMap, obdSys, obdSys.size());
                                }else {
                                    currentProgress = 0;
                                    obsAdapter = new ObsAdapter(OneKeyTest.this, childMap, obdSys, 0);
                                }
                                expandableListView.setAdapter(obsAdapter);
                                obdCount = obdSys.size();
                                obdIndex = 0;
                                // Re-armed for each loaded result, so the first stop caused by the
                                // device state shows the stop dialog once.
                                isFirstTip = true;
                            } else {
                                expandableListView.setVisibility(View.GONE);
                                tv_goto_wei_xiu.setVisibility(View.GONE);
                            }
                        }
                    }
                    // A live run starts the spinner and the description ticker, and the spinner
                    // schedules the progress ticker. A history view goes straight to the finished
                    // branch.
                    if(!isClickHistory){
                        startAnima();
                        handler.sendEmptyMessage(MSG_UPDATE_DATA);
                    }else{
                        currentProgress = 101;
                        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                    }
                    break;

                case WebUtils.GET_STATE_ONE_KEY_TEST://获取到设备状态
                    CarStatusData deviceState = (CarStatusData) msg.obj;
                    // The device counts as offline when its reported value is 0, while the OBD
                    // counts as offline when its value is 1.
                    int isOffLine = deviceState.isDeviceOffLine;//是否离线
                    int isOBDIsOffLine = deviceState.obdIsOffLine;//OBD是否离线
                    String isIgnitionStr = deviceState.isIgnition;//是否点火
                    isDeviceOffLine = (isOffLine == 0);
                    obdIsOffLine = (isOBDIsOffLine == 1);
                    // A missing or empty ignition value is treated as engine off, the same as "0".
                    if(!TextUtils.isEmpty(isIgnitionStr)){
                        isIgnition = !isIgnitionStr.equals("0");
                    }else{
                        isIgnition = false;
                    }
                    if (isDeviceOffLine) {//设置为  离线
                        isCanTest = false;
                        // If results are already on screen, a live run is halted. Otherwise the
                        // warning panel with the offline text and the history link is shown.
                        if (expandableListView.isShown()) {
                            tv_see_history.setVisibility(View.GONE);
                            if(!isClickHistory){
                                stopDetection();
                            }
                        } else {
                            tv_car_state.setVisibility(View.VISIBLE);
                            view_warn.setVisibility(View.VISIBLE);
                            img_warn.setVisibility(View.VISIBLE);
                            tv_infor.setText(getResources().getString(R.string.device_offline_tip));
                            tv_infor.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            expandableListView.setVisibility(View.GONE);
                            tv_goto_wei_xiu.setVisibility(View.GONE);
                            tv_see_history.setVisibility(View.VISIBLE);
                        }
                    } else {//设置为  在线
                        // Testing is allowed only when the device is online, the OBD is online and
                        // the engine is on. Every other case follows the same path as an offline
                        // device.
                        if ((!obdIsOffLine) && isIgnition) {
                            isCanTest = true;
                            tv_see_history.setVisibility(View.GONE);
                            // The ignition prompt replaces the warning text only while no results
                            // are shown, so a run in progress keeps its list.
                            if (!expandableListView.isShown()) {
                                tv_car_state.setVisibility(View.GONE);
                                view_warn.setVisibility(View.VISIBLE);
                                img_warn.setVisibility(View.VISIBLE);
                                tv_infor.setText(getResources().getString(R.string.device_is_ignition));
                                tv_infor.setGravity(Gravity.CENTER);
                            }
                        } else {
                            isCanTest = false;
                            if (expandableListView.isShown()) {
                                tv_see_history.setVisibility(View.GONE);
                                if(!isClickHistory) {
                                    stopDetection();
                                }
                            } else {
                                tv_car_state.setVisibility(View.GONE);
                                view_warn.setVisibility(View.VISIBLE);
                                img_warn.setVisibility(View.VISIBLE);
                                tv_infor.setText(getResources().getString(R.string.device_offline_tip));
                                tv_infor.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                expandableListView.setVisibility(View.GONE);
                                tv_goto_wei_xiu.setVisibility(View.GONE);
                                tv_see_history.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
        }
    };

    private boolean isFirstTip = false;

    /**
     * Halts a live run where it stands. The stop dialog appears at most once per run, gated by
     * isFirstTip. The start buttons come back, and the three run loops are removed while the
     * device-state poll keeps running.
     */
    private void stopDetection() {
        if(isFirstTip) {
            isFirstTip = false;
            stopTestDialog("");
        }
        img_detection.setEnabled(true);
        btn_detection.setEnabled(true);
        btn_detection.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_UPDATE_DATA);
        handler.removeMessages(MSG_UPDATE_ADAPTER);
    }

    private DemoApplication app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.act_on_key_test);
        init();
    }

    private AlertDialog dialog;
    private boolean isFirst = true;//是否是第一次
    private boolean isClickHistory = false;//是否是点击查看历史记录

    /**
     * Score from the last result, or an empty string when the server sent none. It is set in the
     * network callback before the message is posted.
     */
    private String fraction = "";

    /**
     * Any earlier dialog is dismissed first, so only one is ever showing. An empty msg keeps the
     * layout's default tip text, and both buttons only close the dialog.
     */
    private void stopTestDialog(String msg) {
        stopTestDialogDismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.xn_tishi));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_stop_test, null);
        TextView tv_dection_tip = (TextView) view.findViewById(R.id.tv_dection_tip);
        if (!TextUtils.isEmpty(msg)) {
            tv_dection_tip.setText(msg);
        }
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.home_queding), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void stopTestDialogDismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_GET_DEVICE_STATE);
        // The run's loops and the stop dialog end with the screen.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_UPDATE_DATA);
        handler.removeMessages(MSG_UPDATE_ADAPTER);
        stopTestDialogDismiss();
    }

    /**
     * initViews must run first so that the injected views and listeners exist before any handler
     * message can reach them. The car is read once here; the first state request goes out at once
     * without a loading dialog, and the repeating poll begins ten seconds later.
     */
    private void init() {
        initViews();
        app = (DemoApplication) this.getApplication();
        app.addActivity(this);
        xnGlobal = XNGlobal.getXNGlobal();
        car = xnGlobal.getCar();
        handler.sendEmptyMessageDelayed(MSG_GET_DEVICE_STATE, 10000);
        getDeviceState(false);
    }

    private void getDeviceState(boolean isShowLoadDialog) {
        // Without a selected car no state request is sent, so isCanTest stays false and every
        // start click only shows the warning tip.
        if (car != null) {
            String mapType = "BAIDU";
            WebUtils.getDeviceState(new CheckMds(this), mapType, handler, isShowLoadDialog);
        }
    }


    private void initViews() {
        // Fills every ViewInject field; the listener calls below would fail on null views without
        // this step.
        ViewUtils.inject(this);
        viewTitle = getTopLayout();
        btn_re_detection.setOnClickListener(onClickListener);
        img_detection.setOnClickListener(onClickListener);
        btn_detection.setOnClickListener(onClickListener);
        img_re_detection.setOnClickListener(onClickListener);
        tv_goto_wei_xiu.setOnClickListener(onClickListener);
        tv_see_history.setOnClickListener(onClickListener);
        setBtnBack1();
        setTitle(getResources().getString(R.string.home_yijianjiance));
    }

    /**
     * Shown when a start is clicked but the last state report did not allow testing.
     */
    private void showTip() {
        stopTestDialog(getResources().getString(R.string.text_warning_tip));
    }

    private void startAnima() {
        // The animation is loaded and configured only once and then reused by later runs.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(OneKeyTest.this, R.anim.car_testing);// 加载动画文件
            animation.setFillEnabled(true);               //是否使用fillAfter提供的值
            animation.setFillAfter(true);                 //设置为true，动画转化结束后被应用
            LinearInterpolator lin = new LinearInterpolator();//设置插值器
            animation.setInterpolator(lin);
        }
        img_testing.setVisibility(View.VISIBLE);
        imgTesting.startAnimation(animation);
        // The progress ticker starts 100 ms after the spinner; the description ticker is started
        // separately by the caller.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_detection:
                case R.id.btn_detection:
                    // isCanTest comes only from the latest device-state reply. When testing is
                    // allowed, progress, the ticker index and the adapter-stepper flag are reset
                    // and the start controls are disabled until a result or failure arrives.
                    if (isCanTest) {
                        viewTitle.setBackgroundColor(0xee3ec627);
                        view_re_detection.setBackgroundColor(0xee3ec627);
                        view_detection.setBackgroundColor(0xee3ec627);
                        currentProgress = 0;
                        index = 0;
                        isFirst = true;
                        img_detection.setEnabled(false);
                        btn_detection.setEnabled(false);
                        btn_detection.setVisibility(View.GONE);
                        tv_goto_wei_xiu.setVisibility(View.GONE);
                        getDetectionData();
                        isClickHistory = false;
                    } else {
                        showTip();
                    }
                    break;
                case R.id.img_re_detection://重新检测
                case R.id.btn_re_detection:
                    // Same reset as a first check, plus re-arming isFirstTip and swapping from the
                    // re-detect panel back to the detection panel before the request goes out.
                    if (isCanTest) {
                        viewTitle.setBackgroundColor(0xee3ec627);
                        view_re_detection.setBackgroundColor(0xee3ec627);
                        view_detection.setBackgroundColor(0xee3ec627);
                        currentProgress = 0;
                        index = 0;
                        isFirst = true;
                        isFirstTip = true;
                        imgTesting.setVisibility(View.GONE);
                        view_detection.setVisibility(View.VISIBLE);
                        view_re_detection.setVisibility(View.GONE);
                        btn_detection.setVisibility(View.GONE);
                        tv_goto_wei_xiu.setVisibility(View.GONE);
                        btn_re_detection.setEnabled(false);
                        img_re_detection.setEnabled(false);
                        isClickHistory = false;
                        viewTitle.setBackgroundColor(0xee3ec627);
                        getDetectionData();
                    } else {
                        showTip();
                    }
                    break;
                case R.id.tv_goto_wei_xiu:
                    // Passes the car currently held in XNGlobal to the order screen under the key
                    // "curCar".
                    Intent i = new Intent(OneKeyTest.this, OrderManagerAct.class);
                    i.putExtra("curCar", xnGlobal.getCar());
                    startActivity(i);
                    break;
                case R.id.tv_history_test:
                    tv_see_history.setVisibility(View.GONE);
                    // Marks the next result as history, so the handler shows it at 100 percent at
                    // once, with no spinner or tickers, and the device state does not halt it.
                    isClickHistory = true;
                    getDetectionData();
                    break;
            }
        }
    };

    ///////////////////////////////////////////////请求数据/////////////////////////
    /**
     * 获取异常代码接口   必须要先获取到异常代码 有异常代码才能获取到异常数据
     */
    private void getDetectionData() {
        // The current time in milliseconds is added as timetick, so each request URL differs from
        // the last one.
        String param = "/GetDateServices.asmx/GetDate?timetick=" + String.valueOf(System.currentTimeMillis()) + "&method=getCurCode";
        new CheckMds(this).checkMds(param, true, false, false, callBack_getDetectionData);
    }

    ICheckMds.NullCheckMds callBack_getDetectionData = new ICheckMds.NullCheckMds() {
        @Override
        public void onFailure(NetworkReasonEnums reason, String strError) {
            Log.d("vivi","onFailure");
            Toast.makeText(OneKeyTest.this, getString(R.string.str_test_fail), Toast.LENGTH_SHORT).show();
            btn_re_detection.setEnabled(true);
            img_re_detection.setEnabled(true);
            img_detection.setEnabled(true);
            btn_detection.setEnabled(true);
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                // Each item's description is collected for the running ticker. Only after this
                // list is built does the second request for the per-system results go out.
                if (success) {
                    list = new ArrayList<>();
                    HashMap<String, Map<String, String>> map = new HashMap<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        String obdcodestr = json.getString("obdcodestr");
                        String obddescription = json.getString("obddescription");
                        list.add(obddescription);
                    }
                    getObsData();
                } else {
                    btn_re_detection.setEnabled(true);
                    img_re_detection.setEnabled(true);
                    img_detection.setEnabled(true);
                    Toast.makeText(OneKeyTest.this, R.string.str_test_fail, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(OneKeyTest.this, R.string.str_test_fail, Toast.LENGTH_SHORT).show();
                btn_re_detection.setEnabled(true);
                img_re_detection.setEnabled(true);
                img_detection.setEnabled(true);
                btn_detection.setEnabled(true);
            }
        }
    };

    /*
    * 获取异常数据接口
    */
    private void getObsData() {
        if (car != null) {
            // Needs the selected car's macid; without a car the chain stops here and the start
            // buttons stay disabled.
            String param = "GetDateServices.asmx/GetDate?timetick=" + String.valueOf(System.currentTimeMillis()) + "&method=getCurCodeV3&macid=" + car.getMacid();
            new CheckMds(this).checkMds(param, true, false, false, callBack_getObsData);
        }
    }

    ICheckMds.NullCheckMds callBack_getObsData = new ICheckMds.NullCheckMds() {
        @Override
        public void onFailure(NetworkReasonEnums reason, String strError) {
            Log.d("vivi","onFailure");
            Toast.makeText(OneKeyTest.this, R.string.str_test_fail, Toast.LENGTH_SHORT).show();
            btn_re_detection.setEnabled(true);
            img_re_detection.setEnabled(true);
            img_detection.setEnabled(true);
            btn_detection.setEnabled(true);
        }

        @Override
        public void onSuccess(String result) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<ObsInfor>() {
                }.getType();
                // Gson maps the whole reply onto ObsInfor. A parse error, or a null result from
                // empty input that then fails on toString, lands in the catch below.
                ObsInfor obsInfor = gson.fromJson(result, type);
                Log.d("vivi","obsInfor.toString()" + obsInfor.toString());
                Message msg = handler.obtainMessage();
                msg.obj = obsInfor;
                // fraction is stored before the message is sent, so the finished branch of the
                // progress ticker can read it.
                fraction = obsInfor.fraction == null ? "" : obsInfor.fraction;
                msg.what = MSG_GET_TEST_DATA_SUCCESS;
                handler.sendMessage(msg);
            } catch (Exception e) {
                btn_re_detection.setEnabled(true);
                img_re_detection.setEnabled(true);
                img_detection.setEnabled(true);
                Log.d("vivi","callBack_getObsData Exception+" + e.getMessage());
            }
        }
    };

    ///////////////////////////////////////////////请求数据/////////////////////////


    /////////////////////////////////////事件处理///////////////////////////////////

    @Override
    protected void onBack() {
        // Removes this screen through the application's activity registry, which it joined in
        // init.
        app.FinishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the title back button.
        onBack();
    }

    @Override
    void onCarNumClick() {
        // Opens the car list screen. The car used here was read from XNGlobal in init, so this
        // screen does not reload it afterwards.
        Intent i = new Intent(OneKeyTest.this, CarListAct.class);
        startActivity(i);
    }

    /////////////////////////////////////事件处理///////////////////////////////////

}
