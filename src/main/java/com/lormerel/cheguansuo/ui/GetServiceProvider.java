/*
 * Finds service providers near the current car and lets the user call one. On start the car
 * position is requested and delivered to handler as a lat/lon map, which getServiceProvider turns
 * into a query whose JSON reply fills the list. Tapping an entry stores it in serviceProvider and
 * tel, starts a Baidu reverse geocode of its coordinates and shows a loading dialog. The geocode
 * callback saves the address, closes the loading dialog and posts message 1, and the handler then
 * opens a dialog whose positive button dials tel. The click, the geocode callback and the handler
 * share serviceProvider, tel and address, in that order.
 */
package com.lormerel.cheguansuo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.ServiceProviderAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.SerViceProvider;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the geocoder listener lets mSearch, registered in initViews, report reverse geocode
 * results to onGetReverseGeoCodeResult.
 */
public class GetServiceProvider extends BaseActivityMotionFinish implements
    OnGetGeoCoderResultListener {
  @ViewInject(R.id.btn_back_title)
  private ImageView btnBack;
  @ViewInject(R.id.listView_act_get_service_provider)
  private ListView mListView;
  @ViewInject(R.id.emptyView)
  private View emptyView;
  private ServiceProviderAdapter adapter;
  private DemoApplication app;
  private SerViceProvider serviceProvider;
  /**
   * Set on each item click and read only when the dial button is pressed.
   */
  private String tel;
  private GeoCoder mSearch;
  private Car curCar;
  private AlertDialog.Builder builder;
  private TextView tvDialogTitle;
  private TextView tvDialogMsg;

  // 获取车辆位置
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case Constanst.SECCUSS:
        HashMap<String, String> hashMap = (HashMap<String, String>) msg.obj;
        if (hashMap.size() != 0) {
          double lat = Double.valueOf(hashMap.get("lat"));
          double lon = Double.valueOf(hashMap.get("lon"));
          getServiceProvider(lat, lon);
        }
        break;
      
      // Posted by onGetReverseGeoCodeResult once address holds the looked-up text; serviceProvider
      // was set by the click that started the lookup.
      case 1:
        initDialog(serviceProvider.getDeptname(),serviceProvider.getAddr(),address);
        break;
      case Constanst.FAIL:
        Toast.makeText(GetServiceProvider.this, getResources().getString(R.string.loading_Data_shi_ban),
            Toast.LENGTH_SHORT).show();
        break;
      }
    }
  };
  private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
      serviceProvider = adapter.getItem(position);
      int latE6 = (int) (Double.valueOf(serviceProvider.getLat()) * 1E6);
      int lngE6 = (int) (Double.valueOf(serviceProvider.getLng()) * 1E6);
      // The provider's coordinates arrive as strings and are parsed here; a non-numeric value
      // throws NumberFormatException.
      LatLng ptCenter = new LatLng(Double.valueOf(serviceProvider.getLat()),
          Double.valueOf(serviceProvider.getLng()));
      // The lookup is asynchronous; its result arrives in onGetReverseGeoCodeResult, which also
      // closes the loading dialog shown next.
      mSearch.reverseGeoCode(new ReverseGeoCodeOption()
          .location(ptCenter));
      LoadIngDialog();
      tel=serviceProvider.getTel();
    }

  };
  /**
   * Starts empty and is overwritten by each reverse geocode result before the call dialog is
   * shown.
   */
  String address="";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    baseSetContentView(R.layout.act_get_service_provider);
    // The car must be known before the location arrives, because getServiceProvider reads its
    // macid.
    curCar = XNGlobal.getXNGlobal().getCar();
    initViews();
    app = (DemoApplication) getApplication();
    app.addActivity(this);
    getCarLocation();
  }

  /**
   * The dialog title is the provider name, and the message shows the reverse geocoded address
   * passed in.
   */
  private void initDialog(String title,String msg,String address) {
    builder = new AlertDialog.Builder(this);
    View view=LayoutInflater.from(this).inflate(R.layout.dialog_tel, null);
    tvDialogTitle=(TextView) view.findViewById(R.id.tv_service_provider_dialog);
    tvDialogMsg=(TextView) view.findViewById(R.id.tv_service_provider_address_dialog);
    builder.setView(view);
    tvDialogTitle.setText(title);
    tvDialogMsg.setText(address);
    builder.setPositiveButton(R.string.list_boda, new DialogInterface.OnClickListener() {
      
      @Override
      public void onClick(DialogInterface dialog, int which) {
       //调转到拨打
        Intent intent=new Intent();
        //建立与拨号服务的关联
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call directly instead of opening the dialer, which needs the
        // CALL_PHONE permission.
        intent.setData(Uri.parse("tel://"+tel));
        startActivity(intent);
      }
    });
    builder.setNegativeButton(R.string.home_quxiao, new DialogInterface.OnClickListener() {
      
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    // A new builder and view are made for every tap, so each dialog shows only the latest
    // provider.
    builder.create().show();
  }

  /**
   * The current time in milliseconds is sent as timetick, so each request URL differs. The doubles
   * are appended with their default string form, e.g. lat 30.5 gives "&lat=30.5", without URL
   * encoding.
   */
  private void getServiceProvider(double lat, double lng) {
    // timetick,method,macid,mapType,trade,lat,lng
    String path = "/GetDateServices.asmx/GetDate" + "?timetick="
        + String.valueOf(System.currentTimeMillis())
        + "&method=serviceProviders" + "&macid=" + curCar.getMacid()
        + "&mapType=BAIDU" + "&trade=\ufffd\ufffd\ufffd\u0775\ufffd" + "&lat=" + lat + "&lng=" + lng;

    // The reply is handled by callBack_getServiceProvider.
    new CheckMds(this).checkMds(path, true, false, false,
        callBack_getServiceProvider);
  }

  private void initViews() {
    ViewUtils.inject(this);
    setBtnBack1();
    setTitle(getResources().getString(R.string.home_zhoubianfuwudaohang));
    mListView.setOnItemClickListener(onItemClickListener);
    // 创建地理查询信息
    mSearch = GeoCoder.newInstance();
    mSearch.setOnGetGeoCodeResultListener(this);
  }

  @Override
  protected void onBack() {
    onBackPressed();
  }

  @Override
  void onCarNumClick() {
    Intent intent = new Intent(this, CarListAct.class);
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    app.FinishActivity(this);
  }

  @Override
  protected void onDestroy() {
    // The geocoder is destroyed before the superclass teardown.
    mSearch.destroy();
    super.onDestroy();
  }

  private void getCarLocation() {
    String mapType = "BAIDU";
    WebUtils.getCarLocation(this, handler, mapType);
  }

  @Override
  public void onGetGeoCodeResult(GeoCodeResult result) {
  
    
  }

  @Override
  public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    address = result.getAddress();
    dialogDismiss();
    // Dialog creation is handed to the handler through message 1 instead of being built inside the
    // geocoder callback.
    handler.sendEmptyMessage(1);
  }

  // 得到附近服务商
  ICheckMds.NullCheckMds callBack_getServiceProvider = new ICheckMds.NullCheckMds() {

    @Override
    public void onFailure(NetworkReasonEnums networkReasonEnums, final String result) {
      // Failure shows a generic loading failed message; the reason passed in is not displayed.
      Toast.makeText(GetServiceProvider.this, getResources().getString(R.string.loading_Data_shi_ban),
          Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String result) {
      try {
        JSONObject jsonObject = new JSONObject(result);
        // A missing "success" key throws JSONException, which the catch below turns into the
        // failure toast.
        boolean flag = jsonObject.getBoolean("success");
        if (flag) {
          JSONArray jsonArray = jsonObject.getJSONArray("data");// 获取在data的集合对象
          // With no data the empty view is shown and any earlier adapter stays in place.
          if (jsonArray.length() == 0) {
            emptyView.setVisibility(View.VISIBLE);
          } else {
            // 解析数据
            List<SerViceProvider> lists = new ArrayList<SerViceProvider>();
            String distanceText = "";
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject object2 = jsonArray.getJSONObject(i);
              // getString and getDouble throw on any missing field, so one incomplete entry aborts
              // the whole list and shows the failure toast.
              String deptname = object2.getString("deptname");// 部门名称
              String tel = object2.getString("tel");// 部门电话
              String addr = object2.getString("addr");// 部门地址
              String contact = object2.getString("contact");// 部门联系人
              String trade = object2.getString("trade");// 厂商
              String email = object2.getString("email");// 邮箱
              String lat = object2.getString("lat");// 纬度
              String lng = object2.getString("lng");// 经度
              double distance = object2.getDouble("distance");// 距离
              // Below 1 the value is multiplied by 1000 and shown with the R.string.mi label, e.g.
              // 0.456 becomes 456. From 1 up it is rounded up by adding 1 and truncating, e.g. 2.3
              // becomes 3 and 2.0 becomes 3.
              if (distance < 1.0) {
                int dis = (int) (distance * 1000);
                distanceText = dis + getResources().getString(R.string.mi);
              } else {
                int dis = (int) (distance + 1);
                distanceText = dis + getResources().getString(R.string.list_gongli);
              }
              SerViceProvider serViceProvider = new SerViceProvider(deptname,
                  tel, addr, contact, trade, email, distanceText, lat, lng);
              lists.add(serViceProvider);
            }
            // Every successful reply replaces the adapter, so the list always shows only the
            // latest result.
            emptyView.setVisibility(View.GONE);
            adapter = new ServiceProviderAdapter(lists,
                GetServiceProvider.this);
            mListView.setAdapter(adapter);
          }
        } else {
          emptyView.setVisibility(View.VISIBLE);
        }
      } catch (JSONException e) {
        // Malformed JSON is reported with the same generic message as a network failure.
        Toast.makeText(GetServiceProvider.this, getResources().getString(R.string.loading_Data_shi_ban),
            Toast.LENGTH_SHORT).show();
        e.printStackTrace();
      }
    }

  };
}
