/*
 * Shows the paged list of entries for one industry item and lets a logged-in user publish to it.
 * The Soned read from the arguments in onCreate drives both the title in setTitle and the query in
 * getUrls. The top bar's right button opens PublishActivity for a result, and a RESULT_OK answer
 * calls onRefresh. The map button opens MapSearchActivity with the same arguments and closes this
 * screen.
 */
package com.renbelor.find.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renbelor.R;
import com.renbelor.account.LoginActivity;
import com.renbelor.bao.fragment.RenbeLorCardFragment;
import com.renbelor.bean.Soned;
import com.renbelor.find.activity.PublishActivity;
import com.renbelor.location.activity.MapSearchActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;

public class ResultFragment extends RenbeLorCardFragment {

	private Soned son;
	public static String trade;
	/**
	 * A static copy of the latest query parameters, replaced on every getUrls call.
	 */
	public static HashMap<String, String> Map = new HashMap<String, String>();
	/**
	 * Pairs the publish launch with the check in onActivityResult.
	 */
	private int publicRequestCode = 186;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must exist and hold the Soned, because setTitle and getUrls dereference
		// son.
		son = (Soned) getArguments().getSerializable(SupplyFragment.SUPPLYFRAGMENT);
	}
	@Override
	protected void setTitle() {
		// substring(3) drops the "行业：" prefix that SupplyFragment puts on every path. For example,
		// "行业：建筑>装修" becomes "建筑>装修", which gives trade "装修" and, with is_sell "0", the title
		// "装修建筑需求".
		final String beLong = son.getBelong().trim().substring(3);
		String title;
		int length = beLong.length();
		String isSell = son.getIsSell();
		if (length == 2) {
			trade = beLong;
			if (TextUtils.equals(isSell, "1")) {
				title = beLong + "服务";
			} else {
				title = beLong + "需求";
			}
		} else {
			String[] titles = beLong.split(">");
			// A top-level name that is not two characters long has no ">", so it is kept whole.
			trade = titles.length > 1 ? titles[1] : beLong;
			title = titles.length > 1 ? titles[1] + titles[0] : beLong;
			if (TextUtils.equals(isSell, "1")) {
				title += "服务";
			} else {
				title += "需求";
			}
		}
		topBarView.renderView(title, R.drawable.icon_public_infor,
				new TopBarView.OnRightClickListener() {
					@Override
					public void onRightClick() {
						// A user who is not logged in only gets the login screen, and no result
						// comes back to this list.
						if (!SaveUserInfoUtil.isLoginName(context)) {
							startActivity(new Intent(context, LoginActivity.class));
						} else {
							startActivityForResult(new Intent(context,
									PublishActivity.class).putExtras(getArguments()),
									publicRequestCode);
						}
					}
				});
			
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == publicRequestCode && resultCode == Activity.RESULT_OK) {
			onRefresh();
		}
	}
	public static ResultFragment newInstance(Bundle bundle) {
		ResultFragment fragment = new ResultFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public String getUrls() {
		String isSell = son.getIsSell();
		String tradeId = son.getId();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("page", String.valueOf(page));
		hashMap.put("record", String.valueOf(count));
		hashMap.put("is_sell", isSell);
		// The keyword is sent only when the search text is non-empty.
		if (!TextUtils.isEmpty(seachContent)) {
			hashMap.put("keyword", seachContent);
		}
		hashMap.put("industry_cat_id", tradeId);
		Map = hashMap;
		return super.getUrl(IConstant.RENBELOR_LIST, hashMap);
	}
	@Override
	protected void dituSearch() {
		mapSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MapSearchActivity.class)
						.putExtras(getArguments()));
				// The list closes when the map search opens, so returning from the map does not
				// come back to it.
				context.finish();
			}
		});
	}
}
