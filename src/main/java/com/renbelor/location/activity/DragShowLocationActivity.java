/*
 * Location picker where the user drags the map: when a drag or zoom settles, the map centre is
 * passed to the parent's transfToAddress for reverse geocoding. On confirm, the parent's result
 * field, when set, is packed into a SingleXieBean and returned with RESULT_OK; otherwise the
 * screen just closes.
 */
package com.renbelor.location.activity;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.renbelor.R;
import com.renbelor.bean.SingleXieBean;

/**
 * @description 拖拽地图 获取地址
 */
public class DragShowLocationActivity extends SelectLocationActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.drag_baidumap_location;
    }

    @Override
    protected void initListener() {
        dragListener();
    }

    private void dragListener() {
        mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                // Runs once per settled movement rather than during it, so geocoding is not
                // requested on every frame of a drag.
                getLatlon();
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {
            }
        });
    }

    /**
     * 获取经纬度
     */
    protected void getLatlon() {
        MapStatus ms = mBaiduMap.getMapStatus();
        LatLng ll = ms.target;
        transfToAddress(ll);
    }

    @Override
    public void setMarke(ReverseGeoCodeResult mResult) {

    }

    @Override
    protected void setOnClickResult() {

        if (result != null) {
            String address = result.getAddress();
            AddressComponent detail = result.getAddressDetail();
            // City and district are joined with a comma, for example city "A" and district "B"
            // give "A,B".
            String city = detail.city + "," + detail.district;
            LatLng location = result.getLocation();
            int longiTude = location.latitudeE6;
            String.valueOf(longiTude);
            SingleXieBean locationBean = new SingleXieBean(
                    String.valueOf(location.latitude),
                    String.valueOf(location.longitude), address, city);
            Intent intent = new Intent();
            intent.putExtra("location", locationBean);
            setResult(Activity.RESULT_OK, intent);
        }
        // Finishes even with no result, so the caller then receives RESULT_CANCELED.
        finish();
    }

}
