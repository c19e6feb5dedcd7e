/*
 * Lets the user tap a point on a Baidu map. The point is reverse-geocoded, and the result is shown
 * as a single marker and address text. The confirm button returns the last successful lookup to
 * the caller as a SingleXieBean stored under LOCATION.
 */
package com.renbelor.location.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renbelor.R;
import com.renbelor.bean.SingleXieBean;

/**
 * 选择地址位置
 */

public class SelectLocationActivity extends ShowLocationActivity {
	public static final String LOCATION = "location";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_baidumap;
	}

	protected TextView mLocationText;

	@Override
	protected void initMapView() {
		mLocationText = (TextView) getView(R.id.location_textview);
		// The address label is looked up before the parent sets up the map. The tap and confirm
		// handlers are attached afterwards, once mBaiduMap exists.
		super.initMapView();
		initListener();
		confirm();
	}

	protected void initListener() {
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				transfToAddress(latLng);
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});
	}

	protected void transfToAddress(LatLng latlong) {
		// Any earlier geocoder is destroyed before a new one is made for this tap, and its result
		// arrives in onResultListener.
		if (mSearch != null) {
			mSearch.destroy();
		}
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(onResultListener);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlong));
	}

	private OnGetGeoCoderResultListener onResultListener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On a failed lookup the previous result and marker are kept, so confirming still
			// returns the last good address.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(context, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}
			setMarke(result);
			// The stored result is what setOnClickResult sends back.
			SelectLocationActivity.this.result = result;
			Toast.makeText(context, result.getAddress(), Toast.LENGTH_LONG)
					.show();
			mLocationText.setText(result.getAddress());
		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

		}
	};
	protected ReverseGeoCodeResult result;

	public void setMarke(ReverseGeoCodeResult result) {
		// Clearing first keeps only the marker for the latest lookup on the map.
		mBaiduMap.clear();
		OverlayOptions overlayOptions = new MarkerOptions()
				.position(result.getLocation()).icon(
						BitmapDescriptorFactory
								.fromResource(R.drawable.icon_marka));
		mBaiduMap.addOverlay(overlayOptions);
	}

	private void confirm() {
		View confirm = getView(R.id.confirm_button);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setOnClickResult();
			}
		});
	}

	protected void setOnClickResult() {
		// Without a successful lookup the page finishes without calling setResult. Android then
		// reports RESULT_CANCELED to the caller.
		if (result != null) {
			String address = result.getAddress();
			ReverseGeoCodeResult.AddressComponent comp = result.getAddressDetail();
			String district = comp.district;
			LatLng latlon = result.getLocation();
			String.valueOf(latlon.latitudeE6);
			// Latitude and longitude are sent as decimal strings, together with the full address
			// and the district.
			SingleXieBean data = new SingleXieBean(String.valueOf(latlon.latitude),
					 String.valueOf(latlon.longitude), address, district);
			Intent intent = new Intent();
			intent.putExtra(LOCATION, data);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

}
