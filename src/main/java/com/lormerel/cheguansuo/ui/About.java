/*
 * Shows the about screen with the app version, an update row, a guide row and a new-version badge.
 * On each resume, and on each tap of the update row, it reads the version record from
 * VersionUtils. The handler, created with the activity on the main thread, toggles the badge on
 * message 1 and shows a toast on message 2. When the record's isLastest value is non-zero, tapping
 * update runs XNUpdateManager.checkUpdate on a background thread through an instance kept in
 * XNGlobal's shared store under "UpdateManager".
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.IsLastAppVersion;
import com.lormerel.cheguansuo.utils.VersionUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.utils.XNUpdateManager;

public class About extends BaseActivityMotionFinish {
    /**
     * Written only on the main thread, in onResume and in the click listener, before the handler
     * reads it.
     */
    private String chkServerVer;
    private DemoApplication app;
    @ViewInject(R.id.View_msg)
    private View View_msg;
    @ViewInject(R.id.View_online_update)
    private View View_online_update;
    @ViewInject(R.id.View_operate_guider)
    private View View_operate_guider;
    @ViewInject(R.id.img_vision_new)
    private ImageView img_vision_new;

    @ViewInject(R.id.tv_vision)
    private TextView tv_vision;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.act_about);
        this.init();
        // Stores a manager bound to this activity; checkVersion replaces it with a fresh one
        // before each check.
        XNGlobal.setShareObject("UpdateManager", new XNUpdateManager(About.this));
    }

    private void init() {
        this.initViews();
        // onBack relies on app, so it must be set before the screen can be left.
        app = (DemoApplication) getApplication();
        // 添加Activity到堆栈
        app.addActivity(About.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IsLastAppVersion isl = VersionUtils.getIsLastAppVersion(About.this);
        chkServerVer = isl.getDownloadUrl();

        // When isLastest is zero no message is sent and the badge is left as it is.
        if ((!(isl.getIsLastest() == 0))) {
            handler.sendEmptyMessage(1);
        }
    }

    private void initViews() {
        ViewUtils.inject(About.this);
        this.setBtnBack1();
        setTitle(getResources().getString(R.string.about));

        View_online_update
                .setOnClickListener(onClickListener);
        View_msg.setOnClickListener(onClickListener);
        View_operate_guider.setOnClickListener(onClickListener);
        // Prefixes the version from XNGlobal with V, so 1.2 shows as V1.2.
        tv_vision.setText("V" + XNGlobal.getVer());
    }

    @Override
    protected void onBack() {
        // The screen is finished through the application's activity list; the system back key
        // takes the same path.
        app.FinishActivity(About.this);
    }

    @Override
    void onCarNumClick() {
        Intent intent = new Intent(this, CarTreeListAct.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        this.onBack();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // chkServerVer holds the stored version record's download URL (read on resume
                    // and when the update row is clicked); the badge shows while there is one.
                    if (!TextUtils.isEmpty(chkServerVer)) {
                        img_vision_new.setVisibility(View.VISIBLE);
                    } else {
                        img_vision_new.setVisibility(View.GONE);
                    }
                    break;
                // Sent when the update row is tapped while the record's isLastest is zero.
                case 2:
                    Toast.makeText(About.this,
                            getResources().getString(R.string.new_vision),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        private Intent intent;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.View_operate_guider:
                    // 用户指南
                    intent = new Intent(About.this, OperateGuiderActivity.class);
                    startActivity(intent);
                    break;
                case R.id.View_online_update:
                    // The record is read again on each tap, so a change since onResume is used.
                    IsLastAppVersion isl = VersionUtils.getIsLastAppVersion(About.this);
                    chkServerVer = isl.getDownloadUrl();
                    if (isl.getIsLastest() == 0) {
                        handler.sendEmptyMessage(2);
                    } else {
                        checkVersion();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Each check first stores a fresh manager, then reads it back and calls checkUpdate on a new
     * thread. The callbacks set here only log on update and otherwise do nothing.
     */
    private void checkVersion() {
        XNGlobal.setShareObject("UpdateManager",
                new XNUpdateManager(About.this));
        new Thread() {
            @Override
            public void run() {
                // The manager is taken from the shared store, not a local reference, so one stored
                // by another call in between is the one used.
                XNUpdateManager mUpdateManager = (XNUpdateManager) XNGlobal.getShareObject("UpdateManager");
                mUpdateManager
                        .setUpdateVision(new XNUpdateManager.UpdateVision() {

                            @Override
                            public void update() {
                                Log.d("vivi", "update");
                            }

                            @Override
                            public void cancelUpdate() {
                            }

                            @Override
                            public void noNewVisible() {
                            }

                            @Override
                            public void checkCompeleted() {

                            }
                        });
                mUpdateManager.checkUpdate();
            }
        }.start();
    }

}
