/*
 * Shows a list of function switches whose states come from the server and are kept in the local
 * CurLocDao store. Once the views are injected and the adapter is attached, getSwitches fetches
 * the switch map and writes each entry to the store. It then asks the adapter to refresh on the
 * main thread. setSwitches sends an alarm setting string to the server, and back navigation closes
 * the screen through the application's activity list.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.FunctinsShowAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.net.IRequestDada;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.WebUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FunctionShowActivity extends BaseActivityMotionFinish{
  private FunctinsShowAdapter adapter;
  @ViewInject(R.id.btn_back_title)
  private ImageView btnBack;
  @ViewInject(R.id.ListView_act_function_setting)
  private ListView listView;
  private DemoApplication app;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    baseSetContentView(R.layout.act_funtion_setting);
    // The activity registers with the application, and onBackPressed later finishes it through the
    // same object, so app must be set before any back press.
    app=(DemoApplication)getApplication();
    app.addActivity(this);
    initViews();
    
  }
  private void initViews() {
    // Injection fills listView and btnBack, so it has to run before listView.setAdapter below, or
    // listView is still null.
    ViewUtils.inject(this);
    setBtnBack1();
    setTitle(getResources().getString(R.string.gonnengshezhi));
    adapter=new FunctinsShowAdapter(this);
    listView.setAdapter(adapter);
    // The switches are fetched only after the adapter exists, because the success callback calls
    // adapter.updateSwitch.
    getSwitches();
  }
  @Override
  protected void onBack() {
    onBackPressed();
  }
  @Override
  void onCarNumClick() {
    Intent intent=new Intent(this, CarListAct.class);
    startActivity(intent);
  }
  @Override
  public void onBackPressed() {
    // Back does not use the default finish; the application removes and finishes this activity.
    app.FinishActivity(this);
  }
  /**
   * 获取开关设置服务
   */
  private void getSwitches(){
    WebUtils.getGetPushAlarmSwitch(this, false, new IRequestDada(){

      @Override
      public void onSuccess(List result) {
        // An empty result leaves both the store and the adapter unchanged.
        if (result.size()!=0) {
          // Only the first map is read. Each key is stored with its value parsed as an int, e.g.
          // "1" becomes 1, and a non-numeric value throws NumberFormatException.
          HashMap<String, String> hashMap=(HashMap<String, String>) result.get(0);
          Iterator<Map.Entry<String, String>> it=hashMap.entrySet().iterator();
        
          while(it.hasNext()){
            Map.Entry<String, String> entry=it.next();
            String key=entry.getKey();
            String value=entry.getValue();
            CurLocDao.getCurLocDao(FunctionShowActivity.this).update(key, Integer.parseInt(value));
          }
          //更新适配器
          runOnUiThread(new Runnable(){
                @Override
                public void run() {
                  adapter.updateSwitch();
                }

            });
        }
      }

      @Override
      public void onFailure(NetworkReasonEnums networkReasonEnums, final String reason) {
        runOnUiThread(new Runnable(){

          @Override
          public void run() {
            Toast.makeText(FunctionShowActivity.this, reason, Toast.LENGTH_LONG).show();
          }

        });
      }

    });
  }
  /**
   * alarmData is passed to the server unchanged, the success result is ignored, and on failure the
   * reason text is shown.
   */
  public void setSwitches(String alarmData){
    WebUtils.setSetPushAlarmSwitch(this, false, alarmData, new IRequestDada(){

      @Override
      public void onSuccess(List result) {
  
      }

      @Override
      public void onFailure(NetworkReasonEnums networkReasonEnums, String reason) {
        Toast.makeText(FunctionShowActivity.this, reason, Toast.LENGTH_LONG).show();
      }

    });
  }
}
