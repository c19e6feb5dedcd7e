/*
 * Shows a map with an optional reverse-geocoded point and an on-demand device location. onCreate
 * builds the views and the GeoCoder in initMapView, then initData reads the SingleXieBean extra
 * and asks for its address; the GeoCoder listener places a marker there, centers the map and
 * toasts the address. Clicking myLocation creates the location client on the first click and only
 * requests a new fix after that. Each fix goes to mylocation(), which updates the location layer
 * and pans the camera. Lifecycle calls are passed on to the MapView, and the GeoCoder is destroyed
 * with the activity.
 */
package com.renbelor.location.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renbelor.R;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.location.BaiduLocation;
import com.renbelor.view.TopBarView;

import java.io.Serializable;

public class ShowLocationActivity extends FatherActivity {
	// 搜索模块
	protected GeoCoder mSearch = null;
	/**
	 * Map controller taken from mMapView in initMapView; null until then.
	 */
	protected BaiduMap mBaiduMap = null;
	// 地图控件
	protected MapView mMapView = null;
	// 是否首次定位
	protected boolean isFirstLoc = true;
	protected TextView myLocation;
	protected BaiduLocation baiduLoc;
	/**
	 * Last fix received by mylocation(); null until the first location callback.
	 */
	protected BDLocation mylocation;
	private SingleXieBean bean;
	public TopBarView topBarView;// 头部导航栏
	/**
	 * Intent extra key that lauchActiivty writes and initData reads back.
	 */
	public static final String SER = "SER";

	private static final LatLng GEO_SHANGHAI = new LatLng(31.227, 121.481);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and initView must come before
		// initData, which uses topBarView, myLocation and the mSearch created in initMapView.
		setContentView(getLayoutId());
		initView();
		initData();
	}

	protected void startLocation() {
		// Runs only on the first click; it registers a listener on the client got from
		// BaiduLocation, and each fix it delivers goes to mylocation().
		baiduLoc = new BaiduLocation();
		baiduLoc.getmLocationClient(context).registerLocationListener(
				new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation location) {
						mylocation(location);
					}
				});
	}

	protected void mylocation(BDLocation location) {
		// Ignores empty fixes and fixes that arrive before the map view exists.
		if (location == null || mMapView == null) {
			return;
		}
		// The accuracy circle uses the fix radius, while the heading is fixed at 100 and not read
		// from the fix.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		System.out.println("纬度：" + String.valueOf(location.getLatitude())
				+ "\n 经度：" + String.valueOf(location.getLongitude()) + "\n地址 = "
				+ location.getAddrStr());
		// Pans without changing zoom, e.g. a fix at 31.23, 121.48 moves the center there and stays
		// at level 11 if the user has not zoomed.
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
		mylocation = location;
	}

	protected int getLayoutId() {
		return R.layout.show_location_layout;
	}

	protected void initView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		myLocation = (TextView) findViewById(R.id.my_location);
		initMapView();
	}

	protected void initMapView() {
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 地图初始化
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(11f);
		mBaiduMap.setMapStatus(u);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// The listener field is initialized when the object is built, so it is non-null here.
		mSearch.setOnGetGeoCodeResultListener(onResultListener);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		// The extra must be a SingleXieBean, because another Serializable makes this cast throw
		// ClassCastException; a missing extra leaves bean null.
		bean = (SingleXieBean) getIntent().getSerializableExtra(SER);
		topBarView.renderView("位置");
		myLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "正在定位....", Toast.LENGTH_SHORT).show();
				// The first click creates the client through startLocation; later clicks reuse
				// baiduLoc and only ask for a fresh fix.
				if (isFirstLoc) {
					isFirstLoc = false;
					startLocation();
				} else {
					baiduLoc.requestLocation();
				}
			}
		});
		getLatlong();
	}

	protected void latlonToAdddress() {
		// Without a bean nothing is searched and the map keeps its first state; the coordinate
		// strings are parsed with Float.valueOf, so they must be numeric.
		if (bean != null) {
			LatLng ptCenter = new LatLng(Float.valueOf(bean.getArea_lat()),
					Float.valueOf(bean.getArea_lon()));
			// Asynchronous: the outcome arrives in onResultListener.onGetReverseGeoCodeResult.
			mSearch.reverseGeoCode((new ReverseGeoCodeOption())
					.location(ptCenter));
		}
	}

	protected void getLatlong() {
		latlonToAdddress();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

		// baiduLoc exists only after the first click on myLocation.
		if (baiduLoc != null) {
			baiduLoc.stopLocation();
		}
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view and the GeoCoder created in initMapView.
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}

	private OnGetGeoCoderResultListener onResultListener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// A null result or any error code only shows a toast; no marker is placed.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
				return;
			}
			// 设置图层覆盖物
			mBaiduMap.addOverlay(new MarkerOptions().position(result
					.getLocation()).icon(
					BitmapDescriptorFactory
							.fromResource(R.drawable.icon_marka)));
			// Jumps the camera to the reverse-geocoded point without animation, then toasts its
			// address.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
			Toast.makeText(context, result.getAddress(), Toast.LENGTH_LONG)
					.show();
		}
	};

	/**
	 * 跳转方法
	 * 
	 * @param context
	 * @param ser
	 *            传递进来的序列化类
	 */
	public static void lauchActiivty(Context context, Serializable ser) {
		// ser should be a SingleXieBean, since initData casts the extra to that type.
		Intent intent = new Intent(context, ShowLocationActivity.class);
		intent.putExtra(SER, ser);
		context.startActivity(intent);
	}

}
