/*
 * Wraps a Baidu LocationClient: a caller sets it up through initLocation(Context) or
 * getmLocationClient, each building a fresh client, applying high-accuracy options with address
 * lookup, and starting it. Only initLocation(Context) registers the inner listener that logs each
 * fix, writes its address into the optional EditText and stores it for getLocation;
 * getmLocationClient leaves listener registration to its caller. requestLocation needs one of
 * these setup calls first, and stopLocation stops whichever client was built last.
 */
package com.renbelor.location;

import android.content.Context;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装
 */
public class BaiduLocation {

    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    private EditText addressEdit;

    // 位置信息
    BDLocation location;

    /**
     * Null until the inner listener has received a fix, so it stays null when setup went through
     * getmLocationClient.
     */
    public BDLocation getLocation() {
        return location;
    }

    public BaiduLocation() {

    }

    public BaiduLocation(EditText addressEdit) {
        this.addressEdit = addressEdit;
    }

    public LocationClient getmLocationClient(Context context) {
        mLocationClient = new LocationClient(context);
        // Options are applied before start so the first fix already uses them.
        this.initLocation();
        mLocationClient.start();
        return mLocationClient;
    }

    /**
     * 初始化定位环境
     */
    public void initLocation(Context context) {
        mLocationClient = new LocationClient(context);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        initLocation();
        mLocationClient.start();
    }
    public void requestLocation(){
        mLocationClient.requestLocation();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度展示地址
        option.setIsNeedAddress(true);// 要获取地址
        option.setOpenGps(true);
        option.setIgnoreKillProcess(true);
        option.setOpenGps(true);
        // Coordinates come back in Baidu's bd09ll latitude and longitude system.
        option.setCoorType("bd09ll");
        option.disableCache(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 停止定位环境
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // BDLocationListener异步获取的定位结果。
            StringBuilder sb = new StringBuilder(256);
            sb.append("纬度：").append(String.valueOf(location.getLatitude()))
                    .append("\n 经度：").append(String.valueOf(location.getLongitude()))
                    .append("\n").append("地址 = ").append(location.getAddrStr());
            System.out.println(sb.toString());
            // EditText is only set by the one-argument constructor, so this is skipped for the
            // no-argument form.
            if (addressEdit != null) {
                addressEdit.setText(location.getAddrStr());
            }
            // Qualified with BaiduLocation.this because the callback parameter shadows the outer
            // field of the same name.
            BaiduLocation.this.location = location;
        }
    }
}
