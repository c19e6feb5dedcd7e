/*
 * Lets the user pick how to add an agreement party. The phone and account options open their
 * screens and pass this screen's bundle on. The third option adds the user's own company: it posts
 * company and staff numbers taken from the stored contact JSON. The response's registration number
 * is checked against the shared CHECK_REPEAT set. A new number is stored in FANG_LIST or
 * MODIFY_PROTOCOL_LIST at index N, and a matching broadcast is sent. The static instance lets
 * ConfirmAddActivity close this screen.
 */
package com.renbelor.newprotocol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.AddBean;
import com.renbelor.bean.Result;
import com.renbelor.bean.UserInfoBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.IConstantClass;
import com.renbelor.util.Log;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class AddProtocolActivity extends SubFatherActivity {

	public static AddProtocolActivity instance = null;
	/**
	 * Read from the bundle's IS_NEW in confirm. Default false, so the modify list and
	 * MODIFY_PROTOCOL broadcast are used when the key is absent.
	 */
	protected boolean isNew;
	private AddBean addBean;

	@Override
	protected int getLayoutId() {
		return R.layout.protocol_activity_add;
	}

	@Override
	protected void initView() {
		AddProtocolActivity.instance = this;
	}

	@Override
	protected void onDestroy() {
		if (AddProtocolActivity.instance == this) {
			AddProtocolActivity.instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.add_xieyifang);
		findViewById(R.id.by_phone_text).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(context,
								AddByPhoneActivity.class)
								.putExtras(getBundle()));
					}
				});
		findViewById(R.id.by_register_text).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(context,
								AddByRegisterNumActivity.class)
								.putExtras(getBundle()));
					}
				});
		joinUs();
	}

	private void joinUs() {
		findViewById(R.id.by_us_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addUsBuNumber();
			}
		});
	}

	/**
	 * Stops with a toast when no contact info is stored, because Gson needs the saved JSON to
	 * supply company_no and staff_no.
	 */
	protected void addUsBuNumber() {
		String contactInfor = SaveUserInfoUtil.getContactInfor(context);
		if (TextUtils.isEmpty(contactInfor)) {
			ToastUtils.show(context, "用户信息为空");
		} else {
			Gson gson=new Gson();
			UserInfoBean data = gson.fromJson(contactInfor, UserInfoBean.class);
			String staffNumber = data.getStaff_no();
			String registerCode = data.getCompany_no();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("company_no", registerCode);
			hashMap.put("staff_no", staffNumber);
			super.postWithNameAndSis(IConstant.BY_REGISTER_NUMBER, hashMap);
		}

	}

	/**
	 * Only the own-company request posts from this screen, so every response handled here feeds
	 * confirm with the party's registration number.
	 */
	@Override
	protected void correcttResponse(String response) {// 仅仅添加编号方式
		Gson gson = new Gson();
		addBean = gson.fromJson(response, AddBean.class);
		Result result = addBean.getResult();
		String registerNumber = result.getCompany_register_no();
		confirm(registerNumber);
	}

	/**
	 * 仅仅添加编号方式
	 */
	private void confirm(String registerNumber) {
		Bundle value = getBundle();
		// IS_NEW picks the target: FANG_LIST with ADD_PROTOCOL when true, MODIFY_PROTOCOL_LIST
		// with MODIFY_PROTOCOL otherwise.
		isNew = value.getBoolean("IS_NEW", false);
		// a company already chosen for another place is not added twice
		if (IConstantClass.CHECK_REPEAT.contains(registerNumber)) {
			ToastUtils.show(context, "该协议方已添加");
			finish();
			return;
		}
		// The number is recorded before broadcasting. Adding the same company again, from this
		// screen or ConfirmAddActivity, then stops at the contains check.
		IConstantClass.CHECK_REPEAT.add(registerNumber);
		if (isNew) {
			sendConfirmBroadcast();
		} else {
			sendModifyBroadcast();
		}
		finish();
	}

	private void sendModifyBroadcast() {
		Intent eIntent = new Intent();
		// List.set replaces an existing slot, so N must already be a valid index in
		// MODIFY_PROTOCOL_LIST; a missing N reads as 0.
		IConstantClass.MODIFY_PROTOCOL_LIST.set(getBundle().getInt("N"),
				addBean);
		com.renbelor.util.Log.v("kan", "发送广播   IConstant.N= "
				+ getBundle().getInt("N"));
		eIntent.setAction("MODIFY_PROTOCOL");
		sendBroadcast(eIntent);
	}

	private void sendConfirmBroadcast() {
		Intent eIntent = new Intent();
		// Same rule for FANG_LIST: row N of the new-agreement form is overwritten with the
		// looked-up party, then receivers of ADD_PROTOCOL are notified.
		IConstantClass.FANG_LIST.set(getBundle().getInt("N"),
				addBean);
		com.renbelor.util.Log.v("kan", "发送广播   IConstant.N= "
				+ getBundle().getInt("N"));
		eIntent.setAction("ADD_PROTOCOL");
		sendBroadcast(eIntent);
	}

}
