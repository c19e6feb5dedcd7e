/*
 * Shows the user's own entity and other tracked entities on a Baidu map through the Baidu trace
 * SDK. launchself packs a list and the caller's own entity name into the Intent; onCreate reads
 * them back, builds the trace client and Trace, creates the listeners, and shows
 * TrackUploadFragment with its refresh thread started. When an entity list arrives as JSON, the
 * map is cleared and redrawn with a green marker for the stored own location and a red marker per
 * entity, each red marker mapped to its entity in markmap. Tapping a marker opens an info window
 * with a display name and starts a reverse geocode whose address fills the location text view.
 */
package com.renbelor.baiduhawkeye.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.baidu.trace.TraceLocation;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.baiduhawkeye.fragment.TrackUploadFragment;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

// 百度鹰眼追踪类
/**
 * 地图展示页面 展示实时位置
 */

@SuppressLint("NewApi")
public class BaiduHawkeyeActivity extends FatherActivity
{
    /**
     * Bundle keys written by launchself and read back in onCreate; both sides must use these same
     * constants.
     */
    private static final String DATA = "DATA";

    private static final String MYSELF = "myself";

    /**
     * Passed with serviceId and entityName to the Trace built in onCreate.
     */
    private int traceType = 2;

    /**
     * These static fields are reassigned by each onCreate, so they hold the values of the most
     * recently created instance.
     */
    public static Trace trace = null;

    public static String entityName = null;

    public static long serviceId = 118742;

    public static LBSTraceClient client = null;

    public static OnEntityListener entityListener = null;

    public static OnTrackListener trackListener = null;

    public static MapView bmapView = null;

    public static BaiduMap mBaiduMap = null;

    public static Context mContext = null;

    /**
     * Extras list from launchself; clickMarker reads its first element as a map from entity name
     * to display name, and onReceiveLocation uses its emptiness to choose whether to redraw.
     */
    public static ArrayList mapLlist = null;

    /**
     * Own location kept by onReceiveLocation when an entity list is present; analyticalData draws
     * it before the other markers.
     */
    public TraceLocation thistraceLocation;

    private InfoWindow mInfoWindow;

    public TopBarView topBarView;

    /**
     * Own marker; clickMarker tells it apart by reference, so it must be the marker returned by
     * the latest drawself.
     */
    private Marker myselfMarkerA;

    // Marker 与对应 entity 的映射
    HashMap<Marker, LocBean.EntitiesEntity> markmap = new HashMap<Marker, LocBean.EntitiesEntity>();

    private TextView locationtextView;

    private GeoCoder mSearch;

    /**
     * Label for the address; set in clickMarker before the reverse geocode starts and read when
     * its result arrives.
     */
    private String personName;

    private TrackUploadFragment mTrackUploadFragment;

    private FragmentManager fragmentManager;

    public static void launchself(Context context, List list, String myself)
    {
        // The list is cast to ArrayList, so any other List implementation throws
        // ClassCastException here.
        Intent intent = new Intent(context, BaiduHawkeyeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA, (ArrayList) list);
        bundle.putString(MYSELF, myself);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_hawkeye);
        topBarView = (TopBarView) getView(R.id.topBarView);
        locationtextView = (TextView) getView(R.id.location_textView);
        topBarView.renderView(R.string.view_location);
        mContext = getApplicationContext();
        client = new LBSTraceClient(mContext);
        client.setLocationMode(LocationMode.High_Accuracy);
        mapLlist = getBundle().getParcelableArrayList(DATA);
        if (mapLlist != null && !mapLlist.isEmpty())
        {
        }
        entityName = getBundle().getString(MYSELF);

        // Built only after entityName is read from the extras, since the entity name is one of the
        // Trace arguments.
        trace = new Trace(getApplicationContext(), serviceId, entityName, traceType);
        initComponent();
        initOnEntityListener();
        initOnTrackListener();
        client.setOnTrackListener(trackListener);

        setDefaultFragment();
    }

    private void initComponent()
    {
        fragmentManager = getSupportFragmentManager();
        bmapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        // 关闭放大缩小图标
        bmapView.showZoomControls(false);
    }

    /**
     * 实时轨迹
     */
    private void setDefaultFragment()
    {
        handlerButtonClick();
    }

    /**
     * The SDK's callbacks may run on its own thread, so their toasts are shown on the main one.
     */
    private void showToast(final String message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initOnEntityListener()
    {

        entityListener = new OnEntityListener()
        {
            @Override
            public void onRequestFailedCallback(String arg0)
            {
                showToast("entity请求失败回调接口消息 : " + arg0);

            }

            @Override
            public void onAddEntityCallback(String arg0)
            {
                showToast("添加entity回调接口消息 : " + arg0);
            }

            // 根据entity状态查询回调
            @Override
            public void onQueryEntityListCallback(String message)
            {
                analyticalData(message);
                System.out.println("协议宝 entity列表回调接口 数据 = " + message);

            }

            // 接收到位置回调
            @Override
            public void onReceiveLocation(TraceLocation location)
            {
                // With an entity list the location is only stored and gets drawn on the next
                // entity-list callback; without one the map is cleared and the own marker redrawn
                // at once.
                if (mapLlist != null && !mapLlist.isEmpty())
                {
                    thistraceLocation = location;
                }
                else
                {
                    mBaiduMap.clear();
                    drawself(location);
                    popClick();
                }
            }
        };
    }

    private void drawself(TraceLocation location)
    {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        LatLng latLng = new LatLng(latitude, longitude);
        // 设置图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_green);
        // 构建地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
        // 改变地图状态
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        if (msUpdate != null)
        {
            mBaiduMap.setMapStatus(msUpdate);
        }

        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        // 在地图上添加Marker,并显示,使用生长动画
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        Overlay overLay = mBaiduMap.addOverlay(option);
        // Kept so that clickMarker can recognise the own marker by reference.
        myselfMarkerA = (Marker) overLay;
    }

    /**
     * Clears the map and passes each entity's realtime point to the fragment's showRealtimeTrack,
     * skipping that call while the fragment is not yet created.
     */
    private void analyticalDataLast(String message)
    {
        mBaiduMap.clear();
        Gson gson = new Gson();// 使用gson解析数据
        LocBean data = gson.fromJson(message, LocBean.class);
        List<LocBean.EntitiesEntity> entities = data.getEntities();
        System.out.println("entities = " + entities.size());
        System.out.println("执行 analyticalDataLast");
        for (LocBean.EntitiesEntity entity : entities)
        {
            entity.getEntity_name();
            // The location list is ordered longitude then latitude: [116.40, 39.91] gives lat
            // 39.91 and lon 116.40.
            List<Double> location = entity.getRealtime_point().getLocation();
            double lat = location.get(1);
            double lon = location.get(0);
            TraceLocation traceLocation = new TraceLocation();
            traceLocation.setLatitude(lat);
            traceLocation.setLongitude(lon);
            System.out.println("mTrackUploadFragment = " + mTrackUploadFragment);
            if (mTrackUploadFragment != null)
            {
                mTrackUploadFragment.showRealtimeTrack(traceLocation);
            }
        }
    }

    /**
     * Rebuilds the whole map from an entity-list JSON message; it needs a location already stored
     * in thistraceLocation by onReceiveLocation.
     */
    private void analyticalData(String message)
    {
        mBaiduMap.clear();
        // markmap is cleared together with the map so it only holds markers that are currently
        // drawn.
        markmap.clear();
        // 画自己
        drawself(thistraceLocation);
        Gson gson = new Gson();// 使用gson解析数据
        LocBean data = gson.fromJson(message, LocBean.class);
        List<LocBean.EntitiesEntity> entities = data.getEntities();
        // One red icon descriptor is created and shared by all entity markers of this redraw.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_red);
        for (LocBean.EntitiesEntity entity : entities)
        {
            entity.getEntity_name();
            List<Double> location = entity.getRealtime_point().getLocation();
            double lat = location.get(1);
            double lon = location.get(0);
            LatLng point = new LatLng(lat, lon);
            addMapMarker(bitmap, entity, point);
        }
        // The click listener is installed again after each redraw; returning true marks the click
        // as handled.
        popClick();
    }

    private void popClick()
    {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
        {

            @Override
            public boolean onMarkerClick(Marker marker)
            {
                clickMarker(marker);
                return true;
            }
        });
    }

    private void addMapMarker(BitmapDescriptor bitmap, LocBean.EntitiesEntity entity, LatLng point)
    {
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker,并显示,使用生长动画
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        Overlay overLay = mBaiduMap.addOverlay(option);
        Marker mMarkerA = (Marker) overLay;
        // Registers the new marker so a later click can look up its entity.
        markmap.put(mMarkerA, entity);
    }

    private void clickMarker(Marker marker)
    {
        // 创建InfoWindow展示的view
        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.popup);
        InfoWindow.OnInfoWindowClickListener listener = null;
        // Reference comparison; the own marker gets the fixed label and its address is looked up.
        if (marker == myselfMarkerA)
        {
            button.setText("我的位置");
            personName = "我的位置";
            button.setTextColor(getResources().getColor(R.color.colorAccent));
            button.setMaxEms(6);
            listener = new InfoWindow.OnInfoWindowClickListener()
            {
                @Override
                public void onInfoWindowClick()
                {
                    mBaiduMap.hideInfoWindow();
                }
            };
            LatLng latlong = marker.getPosition();
            transLatLngToAddress(latlong);
        }
        // Entity markers are matched by reference against the keys, and the display name comes
        // from the first element of mapLlist keyed by entity name, so this branch relies on
        // mapLlist being non-null.
        if (markmap != null && !markmap.isEmpty())
        {
            Set<Marker> set = markmap.keySet();

            HashMap<String, String> map = (HashMap<String, String>) mapLlist.get(0);
            for (Marker mark : set)
            {
                if (mark == marker)
                {
                    LocBean.EntitiesEntity data = markmap.get(marker);
                    String entityName = data.getEntity_name();
                    personName = map.get(entityName);
                    button.setText(personName);
                    button.setTextColor(getResources().getColor(R.color.colorAccent));
                    button.setMaxEms(6);
                    listener = new InfoWindow.OnInfoWindowClickListener()
                    {
                        @Override
                        public void onInfoWindowClick()
                        {
                            mBaiduMap.hideInfoWindow();
                        }
                    };
                    LatLng latlong = mark.getPosition();
                    transLatLngToAddress(latlong);
                }
            }
        }

        // When the marker matches neither case, the button has no text and the listener stays
        // null, yet the window is still shown.
        LatLng ll = marker.getPosition();
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Destroying the previous GeoCoder first leaves at most one search alive; its result goes to
     * onResultListener.
     */
    protected void transLatLngToAddress(LatLng latlong)
    {
        if (mSearch != null)
        {
            mSearch.destroy();
        }
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(onResultListener);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlong));
    }

    // 回调
    private OnGetGeoCoderResultListener onResultListener = new OnGetGeoCoderResultListener()
    {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0)
        {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
        {
            // personName is read when the result arrives, so if another marker was clicked
            // meanwhile the newer name labels this address.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
            {
                locationtextView.setText(personName + " - 地址：" + result.getAddress());
            }
            else
            {
                Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            }
        }
    };

    private void initOnTrackListener()
    {
        trackListener = new OnTrackListener()
        {
            @Override
            public void onRequestFailedCallback(String arg0)
            {
                showToast("track请求失败回调接口消息 : " + arg0);
            }

            @Override
            public void onQueryHistoryTrackCallback(String arg0)
            {
                super.onQueryHistoryTrackCallback(arg0);
            }
        };
    }

    /**
     * Hides the fragment if it exists and clears the map, then adds or shows TrackUploadFragment,
     * sets its static isInUploadFragment flag and starts its refresh thread before the commit; map
     * clicks are detached.
     */
    private void handlerButtonClick()
    {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // Set to true here and back to false in onPause.
        TrackUploadFragment.isInUploadFragment = true;
        if (mTrackUploadFragment == null)
        {
            mTrackUploadFragment = new TrackUploadFragment();
            transaction.add(R.id.fragment_content, mTrackUploadFragment);
        }
        else
        {
            transaction.show(mTrackUploadFragment);
        }

        // 开始实时绘制
        mTrackUploadFragment.startRefreshThread(true);
        mBaiduMap.setOnMapClickListener(null);
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction)
    {
        if (mTrackUploadFragment != null)
        {
            transaction.hide(mTrackUploadFragment);
        }
        mBaiduMap.clear();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        TrackUploadFragment.isInUploadFragment = false;
    }

    @Override
    public void onDestroy()
    {
        // Releases the trace client and the last GeoCoder created by transLatLngToAddress.
        super.onDestroy();
        client.onDestroy();
        if (mSearch != null)
        {
            mSearch.destroy();
        }
    }
}
