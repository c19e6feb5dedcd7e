/*
 * Shows orders on a Baidu map, limited to the visible area. Each query sends the screen's corner
 * coordinates, plus the chosen area, trade, keyword or exact-search filters, to the list endpoint,
 * and each returned row becomes a marker. Resuming and the first finished map move run a full
 * query through getLatLon, which also records the visible latitude and longitude spans. Later
 * moves go through getMoreLatLon, which queries again only on a large span change or at certain
 * zoom levels. markmap ties each marker to its row, so a tap can open an info window and then the
 * details page.
 */
package com.renbelor.location.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.account.LoginActivity;
import com.renbelor.addtrad.activity.AddressGridActivity;
import com.renbelor.addtrad.activity.RradActivity;
import com.renbelor.bao.activity.BaoDetailsActivity;
import com.renbelor.bao.activity.ExactSearchActivity;
import com.renbelor.bao.activity.RenbeLorListActivity;
import com.renbelor.bean.Address;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.Soned;
import com.renbelor.bean.RenbeLorListBean;
import com.renbelor.util.IConstant;
import com.renbelor.util.ScreenUtil;
import com.renbelor.util.SystemUtils;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.whole.RenbeLorApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 限制范围的地图找单
 */

public class MapSearchActivity extends ShowLocationActivity {
	protected int requestCode = 17;
	protected TextView areaSearch;
	protected TextView tradeSearch;
	protected EditText searchEdit;
	protected ImageView searchButton;
	private View exactSearch;
	/** 切换到列表模式 */
	private TextView switchListMode;
	/** 刷新按钮 */
	private View fresh;
	/**
	 * One marker icon, shared by every marker that makerOverlay adds.
	 */
	BitmapDescriptor bitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);
	/**
	 * Links each marker added by makerOverlay to its row. It is cleared together with the map
	 * overlays whenever a new query starts, so the two stay in step.
	 */
	HashMap<Marker, SingleXieBean> markmap = new HashMap<Marker, SingleXieBean>();
	private InfoWindow mInfoWindow;
	/**
	 * Visible spans from the current check and the previous one, each computed as top-left minus
	 * bottom-right. The longitude span is normally negative, but only the absolute relative change
	 * between old and new is used.
	 */
	private double newlatDistance;
	private double newlonDistance;
	private double oldlatDistance;
	private double oldlonDistance;
	/**
	 * True until the first full query has run. Either loadComplete (once a location is known) or
	 * the first finished map move clears it, so that full query happens once.
	 */
	private boolean isFirst = true;
	private int height;
	private int width;
	public static String trade;
	public static HashMap<String, String> Map = new HashMap<String, String>();
	/**查询的行业ID*/
	private String sortTrade;
	/**查询的地区ID*/
	private String area;
	private String keyword;
	private int publicRequestCode = 186;

	@Override
	protected void initView() {
		super.initView();
		initsearchUi();
	}

	@Override
	public void onResume() {
		// initSearch runs first because it sets area and sortTrade and clears the old markers, so
		// the getLatLon query below uses the current selections.
		initSearch();
		super.onResume();
		getLatLon();
	}

	/** 
	 * 获取行业，地区的选择
	 */
	protected void initSearch() {
		// The area and trade choices come from the application object, where the picker pages
		// started from areaSearch and tradeSearch presumably leave them. A missing choice resets
		// the label and drops that filter.
		RenbeLorApplication app = (RenbeLorApplication) context.getApplication();
		Address address = app.getAddress();
		if (address != null) {
			areaSearch.setText(address.getName());
			area = address.getId_link();
		} else {
			areaSearch.setText(R.string.area_text);
			area = null;
		}
		Soned son = app.getSoned();
		if (son != null) {
			tradeSearch.setText(son.getName());
			sortTrade = son.getId();
		} else {
			tradeSearch.setText(R.string.sort_trade);
			sortTrade = null;
		}
		// Markers from the previous filters are removed, so only rows from the next query are
		// shown.
		markmap.clear();
		mBaiduMap.clear();
	}

	/** 地图顶部行业过和精确搜索的UI */
	private void initsearchUi() {
		areaSearch = (TextView) getView(R.id.area_search);
		tradeSearch = (TextView) getView(R.id.sort_trade);
		searchEdit = (EditText) getView(R.id.search_edit);
		searchButton = (ImageView) getView(R.id.search_imagebutton);
		exactSearch = getView(R.id.exact_search);
		switchListMode = (TextView) getView(R.id.map_search);
		switchListMode.setText("列表模式");
		fresh = getView(R.id.fresh);
		initSearchListener();
	}

	private void initSearchListener() {
		areaSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(AddressGridActivity.class);
			}
		});
		tradeSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(RradActivity.class);
			}
		});

		switchListMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				changeMode();
			}
		});

		exactSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(context,
						ExactSearchActivity.class), requestCode);
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String seachContent = MapSearchActivity.this.searchEdit
						.getText().toString().trim();
				// The search runs only when checkIsEmpty returns false for the trimmed text.
				if (!checkIsEmpty(seachContent, "请输入查找内容")) {
					seachRequest(seachContent);
				}
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent arg2) {
				boolean isProcess = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String seachContent = MapSearchActivity.this.searchEdit
							.getText().toString().trim();
					if (!checkIsEmpty(seachContent, "请输入查找内容")) {
						seachRequest(seachContent);
					}
					// The search action is consumed even when the text is empty, so the keyboard's
					// default handling is skipped.
					isProcess = true;
				}
				return isProcess;
			}
		});
	}

	/** 跳转至列表模式 */
	protected void changeMode() {
		startActivity(RenbeLorListActivity.class);
		// Finishing keeps the map page off the back stack when the list page opens.
		finish();
	}

	protected void seachRequest(String seachContent) {
		// A stored keyword takes precedence over the exact-search filters in getData until it is
		// replaced.
		keyword = seachContent;
		SystemUtils.hiddenIME(searchEdit);
		markmap.clear();
		mBaiduMap.clear();
		getLatLon();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.search_location_layout;
	}

	/** 行业key */
	private String isSell;
	private String tradeId;
	private Soned son;

	protected void setTitle() {
		// Expects the launching bundle to carry a Soned under "supply_fragment". Its sell flag and
		// id become the base is_sell and industry_cat_id filters.
		son = (Soned) getBundle().getSerializable("supply_fragment");
		isSell = son.getIsSell();
		tradeId = son.getId();
		String title = getTitleString();
		topBarView.renderView(title);

	}

	/**
	 * The trimmed belong string must have at least three characters, or substring throws. This
	 * method also sets the static trade.
	 */
	private String getTitleString() {
		// The first three characters are dropped. Two remaining characters are used as the trade.
		// Anything else without ">" is used as it is. For example, "A>B" gives trade "B"
		// and title "BA服务" when sell is "1".
		String belong = son.getBelong().trim().substring(3);
		int length = belong.length();
		String sell = son.getIsSell();
		String[] strs;
		String title;
		// Example: a belong of "abcXY" leaves "XY", so trade is "XY" and the title is "XY需求" when
		// sell is not "1".
		if (length == 2) {
			trade = belong;
			if (TextUtils.equals(sell, "1"))
				title = belong + "服务";
			else
				title = belong + "需求";
		} else {

			strs = belong.split(">");
			// With more than one ">", only the first two parts are used: "a>b>c" gives trade "b"
			// and the title prefix "ba".
			trade = strs.length > 1 ? strs[1] : belong;
			String str = strs.length > 1 ? strs[1] + strs[0] : belong;
			if (TextUtils.equals(sell, "1")) {
				title = str + "服务";
			} else {
				title = str + "需求";
			}
		}
		return title;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == publicRequestCode && resultCode == RESULT_OK) {
			getLatlong();
		}
	}

	@Override
	protected void initData() {
		// setTitle must run before any query, because getData reads isSell and tradeId from it.
		setTitle();
		startLocation();
		myLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(context, "正在定位....", Toast.LENGTH_SHORT).show();
				baiduLoc.requestLocation();
			}
		});
		// The screen size serves as the bottom-right pixel whose map coordinate closes the queried
		// rectangle.
		width = ScreenUtil.getScreenWidth(context);
		height = ScreenUtil.getScreenHeight(context);

		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				System.out.println("地图加载完成");
				loadComplete();
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				System.out.println("开始拖拽");
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				System.out.println("拖拽结束");
				// Only the first finished move does a full load. Later moves let getMoreLatLon
				// decide whether to query again.
				if (isFirst) {
					isFirst = false;
					getLatLon();
				} else {
					getMoreLatLon();
				}
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
				System.out.println("拖拽中");
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				clickMarker(marker);
				// Returning true consumes the tap, so the map does no default marker handling.
				return true;
			}
		});
	}

	/** 地图加载完成后，已定位时首次加载数据 */
	protected void loadComplete() {
		MapStatus status = mBaiduMap.getMapStatus();
		Point targetScreen = status.targetScreen;
		LatLng latlon = status.target;
		System.out.println("latlon =  " + latlon.toString());
		// If no location is known yet, nothing loads here, and the first finished map move
		// performs the first load instead.
		if (mylocation != null) {
			if (isFirst) {
				isFirst = false;
				getLatLon();
			}
		}
	}

	/** 点击覆盖物之后弹出的窗体 */
	private void clickMarker(Marker marker) {
		// The button is only rendered into a bitmap for the info window, so it is styled here and
		// never added to a layout.
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);
		InfoWindow.OnInfoWindowClickListener listener = null;
		Set<Marker>  set = markmap.keySet();
		for (final Marker mark : set) {
			// Markers are matched by reference. A marker not in markmap leaves the listener null
			// and the button without text, but the window is still shown.
			if (mark == marker) {
				final SingleXieBean data = markmap.get(marker);
				button.setText(data.getTitle());
				button.setTextColor(getResources().getColor(R.color.home_tabbkg_color));
				button.setMaxEms(6);
				listener = new InfoWindow.OnInfoWindowClickListener() {
					
					@Override
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
						jumpActivity(data.getId());
					}
				};
				break;
			}
		}
		
		LatLng ll = marker.getPosition();
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button),
				ll, -47, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	private void jumpActivity(String id) {
		// Without a login the map page stays open under the login page. With a login, the details
		// page opens with the row id, and this page finishes.
		if (!SaveUserInfoUtil.isLoginSid(context)) {
			startActivity(LoginActivity.class);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("PROTOCOL_ID", id);
			startActivity(new Intent(context,
					BaoDetailsActivity.class).putExtras(bundle));
			finish();
		}
	}

	/** 
	 * 获取更多bean 
	 */
	private void getMoreLatLon() {
		Point pointLeftTOP = new Point(0, 0);// 定义一个坐标点对象
		// 获取当前坐标点对象转换成经纬度
		LatLng latlongLeftTOP = mBaiduMap.getProjection().fromScreenLocation(
				pointLeftTOP);
		Point pointRightBottom = new Point(width, height);// 定义一个坐标点对象
		// 获取当前坐标点对象转换成经纬度
		LatLng latlongRightBottom = mBaiduMap.getProjection()
				.fromScreenLocation(pointRightBottom);
		// Same corner-to-corner spans as in getLatLon, compared with the values stored by the
		// previous call.
		newlatDistance = latlongLeftTOP.latitude - latlongRightBottom.latitude;
		newlonDistance = latlongLeftTOP.longitude - latlongRightBottom.longitude;
		// 获取经纬度之间的差值
		double offsetLat = Math.abs((newlatDistance - oldlatDistance)
				/ oldlatDistance);
		double offsetLon = Math.abs((newlonDistance - oldlonDistance)
				/ oldlonDistance);
		 MapStatus status = mBaiduMap.getMapStatus();
		float level = status.zoom;
		System.out.println("level = " + level);
		int leveInt = (int)Math.floor(level);
		
		// The zoom is floored, so any zoom from 14.0 up to, but not including, 15.0 counts as
		// level 14. At these levels a query runs whatever the span change.
		if (leveInt == 14 || leveInt == 10 || leveInt == 6 || leveInt == 3) {
			//缩放到14，10，6，3级时直接重新加载
			getData(latlongLeftTOP, latlongRightBottom);
		} else {
			// Example: an old latitude span of 0.02 and a new one of 0.04 give |(0.04 - 0.02) /
			// 0.02| = 1.0 > 0.75, so a query runs. A plain pan keeps both spans equal, gives
			// offsets of 0 and does not query.
			if (offsetLat > 0.75 || offsetLon > 0.75) {
				getData(latlongLeftTOP, latlongRightBottom);
			}
		}

		// The baseline moves on even when no query was sent, so each check measures only the
		// change since the previous move.
		oldlatDistance = newlatDistance;
		oldlonDistance = newlonDistance;
	}

	/** 获取点的经纬度 */
	private void getLatLon() {
		Projection project = mBaiduMap.getProjection();
		// Before the map has a projection no query is made, and the span baseline stays unchanged.
		if (project != null) {
			Point pointLeftTOP = new Point(0, 0);// 定义一个坐标点对象
			// 获取当前坐标点对象转换成经纬度
			LatLng latlongLeftTOP = project.fromScreenLocation(pointLeftTOP);
			System.out.println("latlong = " + latlongLeftTOP.toString()
					+ ", width = " + width + ", heigth = " + height);
			Point pointRightBottom = new Point(width, height);// 定义一个坐标点对象
			// 获取当前坐标点对象转换成经纬度
			LatLng latlongRightBottom = mBaiduMap.getProjection()
					.fromScreenLocation(pointRightBottom);
			oldlatDistance = latlongLeftTOP.latitude
					- latlongRightBottom.latitude;
			oldlonDistance = latlongLeftTOP.longitude
					- latlongRightBottom.longitude;
			getData(latlongLeftTOP, latlongRightBottom);
		}
	}

	@Override
	protected void getLatlong() {

	}

	private void getData(LatLng latlongLeftTOP, LatLng latlongRightBottom) {
		// Rebinds the refresh button to these bounds, so refreshing repeats the last requested
		// rectangle with the filters current at click time.
		freshListener(latlongLeftTOP, latlongRightBottom);
		double high_lon = latlongRightBottom.longitude;// 最右边的经度
		double low_lon = latlongLeftTOP.longitude;// 最左边的经度
		double high_lat = latlongLeftTOP.latitude;// 最高纬度
		double low_lat = latlongRightBottom.latitude;// 最低纬度
		HashMap<String, String> map = new HashMap<String, String>();
		// is_sell and the page's industry id are sent only when the launching Soned has a sell
		// flag.
		if (!TextUtils.isEmpty(isSell)) {
			map.put("is_sell", isSell);
			map.put("industry_cat_id", tradeId);
		}
		map.put("high_lon", String.valueOf(high_lon));
		map.put("low_lon", String.valueOf(low_lon));
		map.put("high_lat", String.valueOf(high_lat));
		map.put("low_lat", String.valueOf(low_lat));
		java.util.Map<String, String> exact = ((RenbeLorApplication) getApplication()).getMap();
		// A typed keyword replaces the exact-search filters. Those filters are added only when the
		// keyword is empty.
		if (!TextUtils.isEmpty(keyword)) {
			map.put("keyword", keyword);
		} else if (exact != null)
			map.putAll(exact);
		if (!TextUtils.isEmpty(area)) {
			map.put("area_ids", area);
		}
		// A trade picked on the map page is put last, so it overrides the industry_cat_id taken
		// from the launching Soned.
		if (!TextUtils.isEmpty(sortTrade)) {
			map.put("industry_cat_id", sortTrade);
		}
		super.volley_post(IConstant.RENBELOR_LIST, map);
	}

	/** 刷新数据 */
	private void freshListener(final LatLng latlongLeftTOP,
			final LatLng latlongRightBottom) {
		fresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getData(latlongLeftTOP, latlongRightBottom);
			}
		});
	}

	@Override
	protected void correcttResponse(String response) {
		paeseResult(response);
	}

	private void paeseResult(String response) {
		Gson gson = new Gson();
		RenbeLorListBean data = gson.fromJson(response, RenbeLorListBean.class);
		List<SingleXieBean> dataList = data.getRows();
		if (dataList.size() >= 1) {
			for (SingleXieBean bean : dataList) {
				// Rows already linked to a marker, as judged by the bean's equals, are skipped, so
				// repeated queries over the same area add no duplicate markers.
				if (!markmap.containsValue(bean)) {
					makerOverlay(bean);
				}
			}
		}
	}

	private void makerOverlay(SingleXieBean bean) {
		// The coordinates arrive as strings. Text that is not numeric throws NumberFormatException
		// here, and no marker is added for that row.
		double lat = Double.valueOf(bean.getArea_lat()).doubleValue();
		double lon = Double.valueOf(bean.getArea_lon()).doubleValue();
		LatLng point = new LatLng(lat, lon);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 生长动画
		option.animateType(MarkerOptions.MarkerAnimateType.grow);
		// 在地图上添加Marker，并显示
		Overlay overLay = mBaiduMap.addOverlay(option);
		Marker mMarkerA = (Marker) overLay;
		// The marker is recorded so that clickMarker can find its row.
		markmap.put(mMarkerA, bean);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exact-search filters are the application's. They are dropped so the next map page
		// starts without them.
		((RenbeLorApplication) getApplication()).setMap(null);
	}
}
