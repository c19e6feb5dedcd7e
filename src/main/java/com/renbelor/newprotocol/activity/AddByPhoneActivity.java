/*
 * Looks up an agreement party by mobile number. The button handler validates the typed number and
 * posts it. The response JSON is passed unchanged to ConfirmAddActivity together with this
 * screen's bundle. The static instance lets ConfirmAddActivity close this screen once the party is
 * confirmed.
 */
package com.renbelor.newprotocol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renbelor.R;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.VertifyPhoneNumber;

import java.util.HashMap;

public class AddByPhoneActivity extends SubFatherActivity {
	private EditText editText;
	private View addButton;
	/**
	 * Set in initData and cleared in onDestroy. ConfirmAddActivity reads it to finish this screen
	 * after a confirmation.
	 */
	public static AddByPhoneActivity instance = null;

	@Override
	protected int getLayoutId() {
		return R.layout.protocal_activity_add_phone;
	}

	@Override
	protected void initView() {
		editText = (EditText) getView(R.id.phone_number_edit);
		addButton = getView(R.id.add_button);
	}

	@Override
	protected void initData() {
		instance = this;
		topBarView.renderView(R.string.add_xieyifang);
		initListner();
	}

	private void initListner() {
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkContent();
			}
		});
	}

	private void checkContent() {
		String number = super.getInputStr(editText);
		// checkIsEmpty shows the prompt itself and returns true on empty input, so nothing is
		// posted until a number is typed and passes the mobile-format check.
		if (!checkIsEmpty(number, "请输入手机号")) {
			if (!VertifyPhoneNumber.isMobileNO(number)) {
				ToastUtils.show(context, "请输入正确的手机号码");
			} else {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("mobile", number);
				super.postWithNameAndSis(IConstant.BY_PHONE_NUMBER, hashMap);
			}
		}
	}

	@Override
	protected void correcttResponse(String response) {
		// The bundle from getBundle carries keys such as IS_NEW and N on to the confirm screen,
		// which needs them to decide which shared list to write.
		startActivity(new Intent(context, ConfirmAddActivity.class)
				.putExtra("CONFIRM_JSON_DADA", response).putExtras(getBundle()));
	}

	@Override
	protected void onDestroy() {
		// Only clears the field if it still points at this object, so a newer instance of the
		// screen is not wiped when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
