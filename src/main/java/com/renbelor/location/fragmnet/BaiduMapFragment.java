/*
 * Hosts a map view and reports each click, long press, double tap and camera change as a toast.
 * Each tap listener records a label and the touched point in shared fields. updateMapState formats
 * these with the current zoom, rotation and overlook. The map view is found in onCreateView, and
 * its controller is taken in onActivityCreated, which runs afterwards, before the listeners are
 * attached.
 */
package com.renbelor.location.fragmnet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.renbelor.R;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.FatherFragment;

public class BaiduMapFragment extends FatherFragment {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Label of the last gesture; set together with currentPt so that both describe the same tap.
     */
    private String touchType;
    /**
     * Null until the first tap, which switches updateMapState from its hint text to coordinates.
     */
    private LatLng currentPt;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBaiduMap = mMapView.getMap();
        initListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidumap, container, false);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        return view;
    }

    private void initListener() {
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {

            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                touchType = "单击";
                currentPt = point;
                updateMapState();
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                // Returning false leaves POI clicks unhandled here.
                return false;
            }

        });

        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

            @Override
            public void onMapLongClick(LatLng point) {
                touchType = "长按";
                currentPt = point;
                updateMapState();
            }
        });

        mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
            @Override
            public void onMapDoubleClick(LatLng point) {
                touchType = "双击";
                currentPt = point;
                updateMapState();
            }
        });

        // Each camera callback shows a toast, including every step while the map moves, even
        // before any tap has set a point.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                updateMapState();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                updateMapState();
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                updateMapState();
            }
        });
    }

    private void updateMapState() {
        String state;
        if (currentPt == null) {
            state = "点击、长按、双击地图以获取经纬度和地图状态";
        } else {
            // touchType becomes part of the format string; e.g. a single tap at longitude 121.48,
            // latitude 31.23 gives "单击,当前经度： 121.480000 当前纬度：31.230000".
            state = String.format(touchType + ",当前经度： %f 当前纬度：%f", currentPt.longitude, currentPt.latitude);
        }
        state += "\n";
        MapStatus ms = mBaiduMap.getMapStatus();
        // Rotation and overlook are cut to int, so rotate 45.7 prints as 45; zoom keeps one
        // decimal, e.g. 11.0.
        state += String.format("zoom=%.1f rotate=%d overlook=%d", ms.zoom, (int) ms.rotate, (int) ms.overlook);
        ToastUtils.show(getActivity(), state);
    }

    /**
     * No arguments are set; the fragment needs nothing beyond its layout.
     */
    public static BaiduMapFragment newInstance() {
        BaiduMapFragment frag = new BaiduMapFragment();
        return frag;
    }
}
