/*
 * Shows the alarm centre for the current car. It holds an expandable list of enabled alarm types
 * with a count for each, and expanding a group loads that type's records. On resume it may switch
 * to the car named by a pending alarm, requests counts through CheckMds and stores its handler in
 * XNGlobal's shared store under "notificationHandle". Any message sent to that handler repeats the
 * refresh. Counts are kept as strings in alermNums, in the same order as the type codes in
 * numLists. The list is refilled in place and the adapter is notified. onDestroy takes the handler
 * out of the shared store again.
 */
package com.lormerel.cheguansuo.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.AlarmAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.entity.AlarmType;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.NetWorkUtils;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.SlideExpandListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明：报警中心
 */
public class AlarmCenterAct extends BaseActivityMotionFinish {
    @ViewInject(R.id.expandLv_act_aler_center)
    private SlideExpandListView expandableListView;
    private AlarmAdapter adapter;
    @ViewInject(R.id.btn_back_title)
    private ImageView btnBack;// 返回按钮
    private int flag;
    private DemoApplication app;
    private SharedPreferences preferenceUserList;
    private Car curCar;
    private XNGlobal xnGlobal;
    private NotificationManager nm;
    @ViewInject(R.id.view_alarm_Empty)
    private View emptyView;
    /**
     * Type codes of the enabled alarm types, in the order the count request lists them. The reply
     * is read back in this order.
     */
    private List<Integer> numLists;
    /**
     * Count strings, one per entry of numLists at the same index, cleared and refilled on each
     * successful reply.
     */
    List<String> alermNums = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.act_aler_center);
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        app = (DemoApplication) getApplication();
        // 添加Activity到堆栈
        app.addActivity(this);
        initViews();
        // The gesture tip is shown only on the first visit recorded by XNGlobal.
        boolean isFirst = XNGlobal.getFirst(AlarmCenterAct.this);
        if (isFirst) {
            gestureTip();
            XNGlobal.setFirst(AlarmCenterAct.this, false);
        }
        // Clears a pending-alarm flag kept through XNGlobal for this context when the screen is
        // created.
        XNGlobal.setIsExistedAlerm(AlarmCenterAct.this, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // flag comes from the "flag" extra and defaults to 0. In that case, or when the shared
        // store still holds this screen's own handler, the handler registered in onResume is
        // removed from it.
        if (flag == 0 || XNGlobal.getShareObject("notificationHandle") == handler) {// 说明是普通级启动的
            XNGlobal.setShareObject("notificationHandle", null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        curCar = XNGlobal.getXNGlobal().getCar();
        // With an alarm pending, the flag is cleared first. The screen then switches to the
        // alarm's car if it differs from the current one or there is no current car, and
        // notification 1 is cancelled.
        if (xnGlobal.isExistedAlerm()) {
            xnGlobal.setExistedAlerm(false);
            // The preferences are opened lazily here because changeDevice reads from them and
            // needs them set beforehand.
            if (preferenceUserList == null) {
                preferenceUserList = getSharedPreferences("userList",
                        AlarmCenterAct.this.MODE_PRIVATE);
            }
            if (!TextUtils.isEmpty(xnGlobal.getAlermMacid())) {
                if (curCar != null) {
                    if (!curCar.getMacid().equals(xnGlobal.getAlermMacid())) {// 不是同一辆车
                        changeDevice();
                    }
                } else {

                    changeDevice();
                }
            }
            nm.cancel(1);
        }
        // Counts are requested after any car switch above, so they are for the car that ends up
        // current.
        getAlarmNums();
        // Until onDestroy, messages sent to this handler refresh the counts. Registering on each
        // resume replaces any handler stored there by another screen.
        XNGlobal.setShareObject("notificationHandle", handler);

        // The adapter gets the car last, so it also sees a car chosen by changeDevice.
        adapter.setCar(curCar);
    }

    /**
     * Looks up the alarm's macid in the car list cached under the user's name in "userList". On a
     * match it makes that car current here, in the adapter and in XNGlobal, and clears the pending
     * macid so the switch happens once. With no cached list or no match nothing changes and the
     * macid stays set. preferenceUserList must be opened before the call.
     */
    private void changeDevice() {
        String username = XNGlobal.getUserName(AlarmCenterAct.this);
        String userList = preferenceUserList.getString(username, null);

        if (!TextUtils.isEmpty(userList)) {
            List<Car> carList = WebUtils.getCarList(userList);
            if (carList != null) {
                for (int i = 0; i < carList.size(); i++) {
                    Car car = carList.get(i);
                    if (car.getMacid().equals(xnGlobal.getAlermMacid())) {
                        curCar = car;
                        if (adapter != null) {
                            adapter.setCar(car);
                        }
                        xnGlobal.setCar(curCar);
                        xnGlobal.setAlermMacid("");
                        break;
                    }
                }

            }
        }
    }

    /**
     * The adapter starts with whatever curCar holds at this point; onResume passes the current car
     * later. The empty view is chosen from the group count at this moment only.
     */
    private void setAdapter() {
        System.out.println(alermNums.size());
        adapter = new AlarmAdapter(AlarmCenterAct.this, curCar, alermNums);
        expandableListView.setAdapter(adapter);
        if (adapter.getGroupCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /***
     * 获取报警数量
     */

    private void getAlarmNums() {
        // Offline, only a toast is shown and the counts keep their previous values.
        boolean connected = NetWorkUtils.isNetworkConnected(AlarmCenterAct.this);
        if (!connected) {
            Toast.makeText(
                    AlarmCenterAct.this,
                    getResources().getString(R.string.network_disable),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // With no current car, or no alarm groups, nothing is requested.
        if (curCar == null || adapter.getGroupCount() == 0) {
            return;
        }
        String classify = "";
        numLists = new ArrayList<Integer>();
        List<AlarmType> alarmTypes = CurLocDao.getCurLocDao(AlarmCenterAct.this)
                .alarmTypesEnable();
        // For enabled types with codes 1, 3 and 7 the loop yields classify "1,3,7" and numLists
        // [1, 3, 7]. A code that is not an integer makes parseInt throw.
        for (int i = 0; i < alarmTypes.size(); i++) {
            classify += alarmTypes.get(i).dec;
            if (alarmTypes.size() - 1 != i) {
                classify += ",";
            }
            numLists.add(Integer.parseInt(alarmTypes.get(i).dec));
        }

        // timetick makes each URL distinct. The path already carries a query string, so CheckMds
        // can append the token with "&".
        String path = "/GetDateServices.asmx/GetDate?timetick="
                + String.valueOf(System.currentTimeMillis())
                + "&method=getAlarmCount&macid=" + curCar.getMacid() + "&classify=" + classify;
        // Requests with the token and a loading dialog, so a 403 reply leads to re-login and a
        // repeated request.
        new CheckMds(AlarmCenterAct.this).checkMds(
                path, true, false, false, callBack_getAlarmNums);

    }

    /***
     * 初始化视图
     */
    private void initViews() {
        // Injection must come before setAdapter, which uses expandableListView and emptyView.
        ViewUtils.inject(this);
        setAdapter();
        setBtnBack1();
        setTitle(ConsUtils.getString(AlarmCenterAct.this, R.string.cont_baojingzhongxin));
        // xnGlobal is first assigned here, and onResume and the handler rely on it.
        xnGlobal = XNGlobal.getXNGlobal();
        curCar = xnGlobal.getCar();
        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getIntExtra("flag", 0);
        } else {
            flag = 0;
        }
        expandableListView.setOnGroupClickListener(onGroupClickListener);
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    void onCarNumClick() {
        Intent intent = new Intent(this, CarTreeListAct.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Sets XNGlobal's isExisMain before the screen is finished through the application.
        if (!xnGlobal.isExisMain) {
            xnGlobal.isExisMain = true;
        }

        app.FinishActivity(AlarmCenterAct.this);
    }

    /***
     * 获取报警次数
     */
    ICheckMds.NullCheckMds callBack_getAlarmNums = new ICheckMds.NullCheckMds() {

        @Override
        public void onFailure(NetworkReasonEnums networkReasonEnums, String msg) {
            // Shows the same load-failure text whatever reason CheckMds reports.
            Toast.makeText(AlarmCenterAct.this,
                    getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    alermNums.clear();
                    JSONObject jsonObject2 = jsonObject.getJSONObject("row");
                    for (int i = 0; i < numLists.size(); i++) {
                        String str = jsonObject2.getString("" + numLists.get(i));
                        alermNums.add(str);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                Toast.makeText(AlarmCenterAct.this,
                        getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    };
    /**
     * Before a group expands, the adapter loads its records from the first page, starting at the
     * day after today. Returning false lets the list expand or collapse the group as usual.
     */
    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            adapter.setCar(curCar);
            boolean isopen = parent.isGroupExpanded(groupPosition);
            AlarmType alarmType = (AlarmType) adapter.getGroup(groupPosition);
            if (!isopen) {

                Calendar c = Calendar.getInstance();
                // Calendar.add rolls month and year over, so on a year's last day the result is
                // the next year's 1-1.
                c.add(Calendar.DATE, 1);

                int y = c.get(Calendar.YEAR);// 年
                int m = c.get(Calendar.MONTH);// 月
                int d = c.get(Calendar.DAY_OF_MONTH);// 日

                String minTime = "";
                try {
                    // MONTH is zero-based, so 1 is added. Month and day are not zero-padded, and
                    // the string is URL-encoded for the query.
                    minTime = URLEncoder.encode(y + "-" + (m + 1) + "-" + d, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 加载对应类型记录
                adapter.getAlarm(minTime, 1, alarmType.dec, true);
            }
            return false;
        }
    };

    /**
     * Handles any message. MSG_RECEIVER_NOTIFICATION also clears the pending flag and switches car
     * when an alarm macid is set. Every message cancels notification 1 and refreshes the counts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == XNGlobal.MSG_RECEIVER_NOTIFICATION) {
                xnGlobal.setExistedAlerm(false);
                if (preferenceUserList == null) {
                    preferenceUserList = getSharedPreferences("userList",
                            AlarmCenterAct.this.MODE_PRIVATE);
                }
                if (!TextUtils.isEmpty(xnGlobal.getAlermMacid())) {
                    // Unlike onResume, changeDevice runs even when the alarm's car is already
                    // current; it then finds that car again and clears the macid.
                    changeDevice();
                }

            }

            nm.cancel(1);
            getAlarmNums();
        }
    };

    /**
     * Shows a bottom-anchored dialog with the gesture tip layout, lifted 100 pixels from the
     * bottom edge and closed by a touch outside it.
     */
    private void gestureTip() {
        final Dialog gestureDialog = new Dialog(this, R.style.mydialogstyle_duan_oil);
        gestureDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(AlarmCenterAct.this).inflate(R.layout.gesture_tip_dialog, null);
        gestureDialog.setContentView(view);
        Window dialogWindow = gestureDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.y = 100;
        dialogWindow.setAttributes(lp);
        gestureDialog.show();
    }

}
