/*
 * Runs the publish form, which collects a title, content, optional attachments and a location,
 * then posts them to ADD_WITH_AGREE. initListener fills the name and content from the Soned in the
 * arguments, or from a fixed fallback, and registers a Baidu location listener. Each location fix
 * fills the address, lon, lat and district fields and rebinds the map button. A place picked in
 * SelectLocationActivity replaces those values through onActivityResult. savePost reads the shared
 * fields. On success, correcttResponse returns RESULT_OK so the opening list reloads. onStop stops
 * location, and onStart restarts it only while no fix is held.
 */
package com.renbelor.find.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.renbelor.R;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.Soned;
import com.renbelor.chat.singlechat.TureToChat;
import com.renbelor.location.BaiduLocation;
import com.renbelor.location.activity.SelectLocationActivity;
import com.renbelor.newprotocol.fragment.NewFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;

public class PublishFragment extends NewFragment {
	/**
	 * The industry item from the arguments. It is null when the form opens without one, and
	 * savePost then sends industry_cat "47" and no is_sell.
	 */
	private Soned son;
	public static String trade;
	private EditText addressEdit;
	/**
	 * Stays null until a fix or a picked place arrives, which is what savePost and onStart test
	 * for.
	 */
	private String lon;
	private String lat;
	protected static final int LOCATION_REQUEST_CODE = 11;
	private BaiduLocation baiduLoc;
	/**
	 * Sent as area_name together with the coordinates.
	 */
	protected String district;
	private View mapLocation;

	@Override
	protected void savePost(String xieyiName, String content,
			String acttachStr) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("title", xieyiName);
		hashMap.put("content", content);
		boolean acttachIsNull = TextUtils.isEmpty(acttachStr);
		// An empty attachment string leaves attachment_list out of the request entirely.
		if (!acttachIsNull) {
			hashMap.put("attachment_list", acttachStr);
		}
		if (son != null) {
			hashMap.put("is_sell", son.getIsSell());
			hashMap.put("industry_cat", son.getId());
		} else {
			hashMap.put("industry_cat", "47");
		}
		// Only lon is checked because every code path that sets lon also sets lat and district.
		if (lon != null) {
			hashMap.put("lon", lon);
			hashMap.put("lat", lat);
			String address = getInputStr(addressEdit);
			hashMap.put("address", address);
			hashMap.put("area_name", district);
		}
		super.volley_post(getUrl(IConstant.ADD_WITH_AGREE, hashMap));
	}
	@Override
	protected void correcttResponse(String response) {
		// the result list that opened this form reloads on RESULT_OK
		context.setResult(Activity.RESULT_OK);
		TureToChat.sendNewBroadcast(context);// 发送广播
	}
	
	@Override
	protected void initListener() {
		topBarView.renderView(R.string.publish_infor);
		Bundle bundle = getArguments();
		String sonName;
		if (bundle != null && bundle.getSerializable(SupplyFragment.SUPPLYFRAGMENT) != null) {
			// The Soned chosen in the industry lists; opened without one (the home page's
			// publish link), the form publishes "需求其他".
			son = (Soned) bundle.getSerializable(SupplyFragment.SUPPLYFRAGMENT);
			sonName = son.getName();
		} else {
			sonName = "需求其他";
		}
		nameEdit.setText(sonName);
		contentEdit.setText(sonName);
		startLocation();
		attachAndSaveListener();
	}
	/**
	 * Applies the same title rule as ResultFragment.setTitle: it strips the three-character "行业："
	 * prefix and builds, for example, "装修建筑需求" from "行业：建筑>装修".
	 */
	private String getTitleString() {
		String beLong = son.getBelong().trim().substring(3);
		String title;
		int length = beLong.length();
		String isSell = son.getIsSell();
		if ( length == 2) {
			trade = beLong;
			if (TextUtils.equals(isSell, "1")) {
				title = beLong + "服务";
			} else {
				title = beLong + "需求";
			}
		} else {
			String[] titles = beLong.split(">");
			trade = titles[1];
			title = titles[1] + titles[0];
			if (TextUtils.equals(isSell, "1")) {
				title += "服务";
			} else {
				title += "需求";
			}
		}
		return title;
	}
	private void clickListener() {
		// This captures lat and lon at the moment of the fix. Because every fix calls this method
		// again, the picker opens at the newest coordinates.
		final SingleXieBean data = new SingleXieBean(lat, lon, null, null);
		data.setTitle("选择位置");
		// The map button does nothing until the first fix arrives, since this listener is set only
		// from onReceiveLocation.
		mapLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						SelectLocationActivity.class);
				intent.putExtra("SER", data);
				startActivityForResult(intent, LOCATION_REQUEST_CODE);
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the location picker counts. A missing "location" extra leaves the
		// current values unchanged.
		if (requestCode == LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			SingleXieBean pickedLocation = (SingleXieBean) data
					.getSerializableExtra("location");
			if (pickedLocation != null) {
				addressEdit.setText(pickedLocation.getAddress());
				lon = pickedLocation.getArea_lon();
				lat = pickedLocation.getArea_lat();
				district = pickedLocation.getDistrict();
			}

		}
	}
	private void startLocation() {
		baiduLoc = new BaiduLocation();
		// Registers the listener on the client from getmLocationClient. onStart starts
		// baiduLoc.mLocationClient while lon is still null.
		baiduLoc.getmLocationClient(context).registerLocationListener(
				new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation location) {
						String myAddress = location.getAddrStr();
						addressEdit.setText(myAddress);
						lon = String.valueOf(location.getLongitude());
						lat = String.valueOf(location.getLatitude());
						district = location.getDistrict();
						clickListener();
					}
				});
	}
	@Override
	public void onStop() {
		super.onStop();
		// Relies on initListener having created baiduLoc already.
		baiduLoc.stopLocation();
	}
	@Override
	public void onStart() {
		super.onStart();
		// location stopped in onStop starts again while no fix has arrived yet
		if (lon == null) {
			baiduLoc.mLocationClient.start();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fills the fields inherited from NewFragment, such as nameEdit, contentEdit and
		// saveButton, which initListener and savePost use.
		View view = inflater.inflate(R.layout.fragment_public_infor, container,
				false);
		topBarView = (TopBarView) findView(view, R.id.topBarView);
		nameEdit = (EditText) findView(view, R.id.xieyi_name_edit);
		contentEdit = (EditText) findView(view, R.id.xieyi_content_edit);
		saveButton = (Button) findView(view, R.id.save_button);
		addAttach = findView(view, R.id.add_attach_text);
		attachLayout = (LinearLayout) findView(view,
				R.id.xieyi_attach_layout);
		addressEdit = (EditText) findView(view,
				R.id.address_edit);
		mapLocation = findView(view,
				R.id.map_location);
		return view;
	}
	/**
	 * The bundle may be null or lack the Soned, and initListener handles both cases.
	 */
	public static PublishFragment newInstance(Bundle bundle) {
		PublishFragment fragment = new PublishFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
