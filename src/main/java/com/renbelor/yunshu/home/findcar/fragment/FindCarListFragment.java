/*
 * Lists find-car records by building the list request from the signed-in user's sid and name plus
 * the inherited page, limit and status values. Tapping a row opens that record's detail screen.
 */
package com.renbelor.yunshu.home.findcar.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.yunshu.home.findcar.activity.HomeFindCardetailActivity;
import com.renbelor.yunshu.home.ownerfindgoods.fragment.TransrecordListFragmnet;

import java.util.HashMap;

/**
 * 找车
 * 
 * @ClassName: FindCarListFragment
 * 
 */
public class FindCarListFragment extends TransrecordListFragmnet {

	public static FindCarListFragment newInstance(Bundle bundle) {
		FindCarListFragment fragment = new FindCarListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public String getUrls() {
		// Empty values are still added. The map goes with the find-car endpoint to the inherited
		// getUrl, and the string it returns is the request URL.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("page", String.valueOf(page));
		hashMap.put("limit", String.valueOf(count));
		hashMap.put("status", status);
		String confitString = super.getUrl(IConstant.FIND_CAR_LIST, hashMap);
		return confitString;
	}

	@Override
	protected void viewProrocolList(int position) {
		// The row's id is passed as the "PROTOCOL_ID" extra, which is the key the detail activity
		// reads.
		String xieyiId = renbelorList.get(position).getId();
		startActivity(new Intent(context, HomeFindCardetailActivity.class)
				.putExtra("PROTOCOL_ID", xieyiId));
	}

}
