/*
 * Shows the device's own position on a Baidu map and lets the user share it as text. init injects
 * views, sets up the map and the location client in that order, shows a loading dialog and starts
 * the client. The listener's first callback dismisses the dialog, places or moves a car marker at
 * the fix, centres the map on it and stops the client. Tapping that marker opens a share chooser
 * whose text carries the fix's address string. onDestroy stops the client again before releasing
 * the map view.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类描述：定位并分享当前位置
 */
public class ShareLocationAct extends BaseActivity {

    @ViewInject(R.id.bmapView)
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.act_share_location);
        init();
    }

    private void init() {
        // Injection has to come first, since initMap reads mapView and would otherwise find it
        // null.
        initViews();
        initMap();
        // The client is created here, so this must precede start() below.
        initLocation();
        LoadIngDialog();
        mLocClient.start();
    }

    private void initViews() {
        ViewUtils.inject(this);
    }

    private void initMap() {
        mBaiduMap = mapView.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setTrafficEnabled(false);
        // The zoom is set once before any fix; the later newLatLng update only moves the centre.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        mapView.showZoomControls(true);
        mBaiduMap.setMapStatus(msu);
    }

    private void initLocation() {
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(new BDLocationListenerImpl());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Requesting the "all" address type is what lets getAddrStr supply the text used in the
        // share message.
        option.setAddrType("all");
        // bd09ll coordinates are the system the Baidu map itself uses, so the marker lands where
        // the fix is.
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
    }

    // 地图定位目标点
    private void addMarker(final BDLocation location) {

        //定义Maker坐标点
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        //构建Marker图标
        OverlayOptions option = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
        // The first fix adds the overlay and keeps its reference; any later fix moves that same
        // marker instead of adding another.
        if (marker == null) {
            marker = (Marker) mBaiduMap.addOverlay(option);
        } else {
            marker.setPosition(point);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));

        // The listener is registered on each call and captures this location, so the shared
        // address is that of the fix that placed the marker.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker clickedMarker) {
                // The identity check against the stored marker keeps taps on any other overlay
                // from opening the share chooser.
                if (clickedMarker == marker) {
                    Intent it = new Intent(
                            Intent.ACTION_SEND);
                    it.putExtra(
                            Intent.EXTRA_TEXT,
                            "您的朋友通过百度地图SDK与您分享一个位置: "
                                    + location.getAddrStr()
                                    + " -- www.baidu.com");
                    it.setType("text/plain");
                    startActivity(Intent.createChooser(it, "将短串分享到"));
                }
                return false;
            }
        });
    }

    /**
     * 监听函数，只会调用一次。
     */
    public class BDLocationListenerImpl implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            dialogDismiss();
            // The dialog is dismissed and the client stopped whether or not a location came back;
            // a null fix simply leaves the map without a marker.
            if (location == null) {
                mLocClient.stop();
            } else {
                addMarker(location);
                mLocClient.stop();
            }
        }
    }

    /**
     * Stops the location client, in case the first fix has not come yet, and releases the map view.
     */
    @Override
    protected void onDestroy() {
        mLocClient.stop();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onBack() {

    }

    @Override
    void onCarNumClick() {

    }
}
