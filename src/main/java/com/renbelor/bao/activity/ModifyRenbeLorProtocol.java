/*
 * Edits an existing protocol: it first fetches the protocol's details by the PROTOCOL_ID bundle
 * extra and fills the form, then treats the next successful response as the reply to the modify
 * submission. The single flag isRequestInfor tells the two responses apart, so the details request
 * must complete before a submission reply arrives.
 */
package com.renbelor.bao.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.DetailsBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.protocol.activity.ModifyProtocol;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.IConstant;

import java.util.HashMap;

/**
 * 修改协议
 * 
 * 
 */
public class ModifyRenbeLorProtocol extends ModifyProtocol {

	private boolean isRequestInfor;

	@Override
	protected void initData() {
		// 请求协议信息
		getProtocolInfor();
		receiveBroadCast();
	}

	private void getProtocolInfor() {
		isRequestInfor = true;

		HashMap<String, String> hashMap = new HashMap<String, String>();
		String id = getBundle().getString("PROTOCOL_ID");
		hashMap.put("id", id);
		super.postWithNameAndSis(IConstant.PROTOCOL_DETAILS_URL, hashMap);
	}

	@Override
	protected void correcttResponse(String response) {
		/**
		 * 请求网络数据成功，当isRequestInfor为true时，请求的是协议详情；
		 * 当isRequestInfor为false时，请求的是协议修改
		 */

		if (isRequestInfor) {
			Gson gson = new Gson();
			DetailsBean details = gson.fromJson(response, DetailsBean.class);
			setDetails(details);
			initListener(details.getId());

			// Clearing the flag makes every later success a submission reply, which shows the
			// server message, opens the details screen with the same bundle and closes this one.
			isRequestInfor = false;
		} else {
			Gson gson = new Gson();
			CommonBean data = gson.fromJson(response.trim(), CommonBean.class);
			ToastUtils.show(context, data.getMsg());

			startActivity(new Intent(context, ProtocalDetails.class).putExtras(getBundle()));

			finish();
		}
	}

}
