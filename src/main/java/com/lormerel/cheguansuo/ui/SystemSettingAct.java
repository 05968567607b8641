/*
 * A settings menu in which each row's SettingType.dec value picks an action. Most values open
 * another screen; the rest change shake settings, open notification access, or log out. dec 2 logs
 * out at once, while dec 8 first asks for confirmation. After confirmation it also sends a logoff
 * request, records the logout in preferences and signs out the global user. Both logout paths
 * clear the global login flag and car, start LoginActivity1 with FLAG_ACTIVITY_CLEAR_TOP and
 * "isChanged", clear CarTreeListAct data and finish through the application. The shake row shows a
 * one-time tip and a four-option sensitivity dialog. A choice saves the setting through XNGlobal,
 * starts or stops shakeListener, refreshes the settings list and closes the dialog.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.belralix.sensor.ShakeListener;
import com.belralix.sensor.utils.SensorUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.SelectHistoryTimeAdapter;
import com.lormerel.cheguansuo.adapter.SystemSettingAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.SettingType;
import com.lormerel.cheguansuo.net.IRequestDada;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：系统设置界面
 */
public class SystemSettingAct extends BaseActivityMotionFinish {
    @ViewInject(R.id.listView_setting)
    private ListView listView;
    SystemSettingAdapter adapter;
    private DemoApplication app;
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private TextView tvCancelDiloag;
    private ListView mListView;

    /**
     * This is the same action string the platform uses for its notification listener settings
     * screen, which openNotificationAccess opens.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    ShakeListener shakeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.system_setting_act);
        // The listener is obtained once and reused by openShake and closeShake, which both check
        // it for null before use.
        shakeListener = SensorUtils.getInstance(this).shakeListener(this);
        init();
        app = (DemoApplication) getApplication();
        app.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        ViewUtils.inject(this);
        setBtnBack1();
        setTitle(getResources().getString(R.string.main_setting));

        adapter = new SystemSettingAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The action is chosen by the item's dec value, not its position, so the adapter can
            // reorder rows without changing what each one does.
            SettingType settingType = (SettingType) adapter.getItem(position);
            switch (settingType.dec) {
                case 0:  //修改基本信息
                    Intent intent = new Intent(SystemSettingAct.this, EditBasicDataAct.class);
                    startActivity(intent);
                    break;

                case 1: //修改密码
                    Intent intent2 = new Intent(SystemSettingAct.this, ModifyPswAct.class);
                    startActivity(intent2);
                    break;

                case 2:  // 退出登录
                    Intent intent3 = new Intent(SystemSettingAct.this, LoginActivity1.class);
                    // Global login state and the car are cleared before the login screen starts,
                    // so it begins with no user or car selected.
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent3.putExtra("isChanged", true);
                    XNGlobal.getXNGlobal().setisLogined(false);
                    XNGlobal.getXNGlobal().setCar(null);
                    startActivity(intent3);
                    CarTreeListAct.initData();  //清除用户数据
                    app.FinishActivity(SystemSettingAct.this);
                    break;
                case 3:   //功能演示
                    Intent intent4 = new Intent(SystemSettingAct.this, FunctionShowActivity.class);
                    startActivity(intent4);
                    break;
                case 4:  //一键分享
                    Intent share = new Intent(SystemSettingAct.this, OneKeyShareAct.class);
                    startActivity(share);
                    break;
                case 5:  //提示语音设置
                    Intent voice = new Intent(SystemSettingAct.this, AlermTipVoiceSetAct.class);
                    startActivity(voice);
                    break;
                case 6: // 摇一摇设置
                    // The tip appears only while the stored first flag is set, but the sensitivity
                    // dialog is built and shown on every tap.
                    showTipDialog();  // 摇一摇提示
                    initSelectShakeDialog(); //初始化摇一摇灵敏度选择dialog
                    break;
                case 7: //关于界面
                    Intent aboutIntent = new Intent(SystemSettingAct.this, About.class);
                    startActivity(aboutIntent);
                    break;
                case 8: // 确认后退出登录
                    // The builder is built once and kept. Each show() creates a fresh dialog from
                    // it with the same title, message and buttons.
                    if (builder == null) {
                        builder = new AlertDialog.Builder(SystemSettingAct.this);
                        builder.setTitle(SystemSettingAct.this.getResources().getString(R.string.xn_tishi));
                        builder.setMessage(SystemSettingAct.this.getResources().getString(R.string.main_tuichudenglu));
                        builder.setPositiveButton(SystemSettingAct.this.getResources().getString(R.string.home_queding), onPositiveButton);
                        builder.setNegativeButton(SystemSettingAct.this.getResources().getString(R.string.home_quxiao), onNegativeButton);
                        builder.create();
                    }
                    builder.show();
                    break;
                case 9: // 开启通知栏信息获取权限
                    openNotificationAccess();
                    break;
                default:
                    break;
            }
        }
    };

    public void showTipDialog(){
        boolean isFirst = XNGlobal.getFirst(this);
        if (isFirst) {
            showBlogOptionDialog(this);
            // The flag is cleared right after the tip is shown, so later shake taps go straight to
            // the sensitivity dialog.
            XNGlobal.setFirst(this, false);
        }
    }
    // 初始化摇一摇灵敏度选择dialog
    private void initSelectShakeDialog() {
        // Each call builds a new dialog and overwrites the field. The cancel button and the
        // sensitivity choices therefore dismiss the most recent one.
        dialog = new Dialog(SystemSettingAct.this,
                R.style.mydialogstyle_shake);
        View view = LayoutInflater.from(SystemSettingAct.this).inflate(
                R.layout.dilaog_select_shake_sensitivity, null);
        mListView = (ListView) view
                .findViewById(R.id.listView_select_shake_sensitivity);
        // The label order must match the positions in shake_onItemClickListener: 0 is off, 1 low,
        // 2 middle, 3 high.
        List<String> datas = new ArrayList<>();
        datas.add(getResources().getString(R.string.shake_no_open));
        datas.add(getResources().getString(R.string.shake_low));
        datas.add(getResources().getString(R.string.shake_middle));
        datas.add(getResources().getString(R.string.shake_high));
        // This local adapter shadows the field. The field is the settings list that closeShake and
        // openShake refresh.
        SelectHistoryTimeAdapter adapter = new SelectHistoryTimeAdapter(
                SystemSettingAct.this, datas);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(shake_onItemClickListener);
        tvCancelDiloag = (TextView) view.findViewById(R.id.tv_cancel_dialog);
        tvCancelDiloag.setOnClickListener(onClickListener);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void showBlogOptionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .setTitle(getString(R.string.please_note))
                .setMessage(getString(R.string.str_shake_sensitive))
                .setPositiveButton(getString(R.string.i_know),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    private AdapterView.OnItemClickListener shake_onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A more sensitive label passes a smaller level: low saves 4500, middle 3500 and high
            // 2500.
            switch (position) {
                case 0:  // 关闭摇一摇
                    closeShake();
                    break;
                case 1: // 摇一摇低
                    openShake(4500);
                    break;
                case 2: // 摇一摇中
                    openShake(3500);
                    break;
                case 3:  // 摇一摇高
                    openShake(2500);
                    break;
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener acts only on the cancel text of the sensitivity dialog.
            if (v == tvCancelDiloag) {
                dialog.dismiss();
            }
        }
    };

    // 关闭摇一摇
    private void closeShake() {
        // State is written and the listener stopped only if shake is on. The stored level is kept,
        // so a later open can still read it.
        if (XNGlobal.getShake(this)) {
            XNGlobal.setShake(this, false, XNGlobal.getShakeLevel(this));
            if (shakeListener != null) {
                shakeListener.stop();
            }
        }
        // The list is refreshed and the dialog closed even when shake was already off.
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    // 开启摇一摇
    private void openShake(int saveLevel) {
        // Choosing any level turns shake on and stores the new level, replacing the previous one.
        XNGlobal.setShake(this, true, saveLevel);
        if (shakeListener != null) {
            shakeListener.start();
        }
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    // 开启通知栏信息获取权限
    private void openNotificationAccess() {
        startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * The body is empty; the alert dialog dismisses itself on a button press, so cancelling only
     * closes it.
     */
    private DialogInterface.OnClickListener onNegativeButton = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    private DialogInterface.OnClickListener onPositiveButton = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(SystemSettingAct.this, LoginActivity1.class);
            // The logoff request is only fired here. Its callbacks are empty, so navigation and
            // local sign-out proceed without waiting for or checking the result.
            logout();  //发送注销请求
            XNGlobal.setLogout(SystemSettingAct.this, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isChanged", true);
            XNGlobal.getXNGlobal().setisLogined(false);
            XNGlobal.getXNGlobal().setCar(null);
            XNGlobal.getXNGlobal().UserSignOut();
            startActivity(intent);
            CarTreeListAct.initData();  //清除用户数据
            app.FinishActivity(SystemSettingAct.this);
        }
    };

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        app.FinishActivity(this);
    }

    @Override
    void onCarNumClick() {
        // Tapping the car number opens the car list screen.
        Intent intent = new Intent(this, CarListAct.class);
        startActivity(intent);
    }

    public void logout(){
        // The request uses the application context and the "LoginOut" method name, so it does not
        // hold this activity while the reply is pending.
        WebUtils.logOff(getApplicationContext(), "LoginOut", new IRequestDada() {
            @Override
            public void onSuccess(List objects) {
            }

            @Override
            public void onFailure(NetworkReasonEnums reasonEnums, String failMessage) {
            }
        });
    }

}
