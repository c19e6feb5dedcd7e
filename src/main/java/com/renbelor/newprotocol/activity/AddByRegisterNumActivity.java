/*
 * Looks up an agreement party by account number. The verification-image views are bound in
 * initView. The button runs addCheck, which rejects the user's own account and posts the lookup.
 * When NoticeVerifyCode reports that an image code is required, the code row is shown and later
 * posts include img_code. A successful response goes to ConfirmAddActivity, and the static
 * instance lets that screen close this one.
 */
package com.renbelor.newprotocol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.renbelor.R;
import com.renbelor.account.VeriifyViewActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.UserInforUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class AddByRegisterNumActivity extends VeriifyViewActivity {
	protected EditText registerNumberEdit;
	public static AddByRegisterNumActivity instance = null;
	/**
	 * Starts false and becomes true only in NoticeVerifyCode. From then on the verify code is
	 * required and is sent with every post.
	 */
	private boolean isNeedVerify;

	@Override
	protected int getLayoutId() {
		return R.layout.protocal_activity_add_register;
	}

	@Override
	protected void initView() {
		instance = this;
		registerNumberEdit = (EditText) getView(R.id.register_number_edit);
		verifyLayout = getView(R.id.verify_view_include);
		verifyEdit = (EditText) getView(R.id.verify_code_edit);
		verifyImage = (ImageView) getView(R.id.verify_picture_image);
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.add_xieyifang);
		Button addButton = (Button) getView(R.id.add_button);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCheck();
			}
		});

	}

	/**
	 * Reads both inputs first; the verify code is only checked or sent once isNeedVerify is set.
	 */
	private void addCheck() {
		String userId = super.getInputStr(this.registerNumberEdit);
		String verifyCode = super.getInputStr(this.verifyEdit);
		if (!checkIsEmpty(userId, "请输入帐号")) {
			String mySelfId = UserInforUtil.getUserId(context);
			// TextUtils.equals also treats two nulls as equal. Typing the logged-in user's own id
			// shows a toast and sends nothing.
			if (TextUtils.equals(mySelfId, userId)) {
				ToastUtils.showToast(context, "不能输入自己的帐号");
			} else if (isNeedVerify
					&& checkIsEmpty(verifyCode, "请输入验证码")) {
				// The empty-code prompt has already been shown by checkIsEmpty, so the method just
				// stops here.
				return;
			} else {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
				hashMap.put("username", SaveUserInfoUtil.getUserName(context));
				hashMap.put("from", "2");
				hashMap.put("user_id", userId);
				// With isNeedVerify still false, the post carries only sid, username, from and
				// user_id.
				if (isNeedVerify) {
					hashMap.put("img_code", verifyCode);
				}
				volley_post(IConstant.BY_USER_ID, hashMap);
			}
		}
	}

	@Override
	protected void correcttResponse(String response) {
		// The parent's handling runs first, then the confirm screen gets the raw response and this
		// screen's bundle.
		super.correcttResponse(response);
		startActivity(new Intent(context, ConfirmAddActivity.class)
				.putExtra("CONFIRM_JSON_DADA", response).putExtras(getBundle()));
	}

	/**
	 * Shows the code row if it is hidden and fetches a fresh image. Setting the flag here makes
	 * the next addCheck demand and send the code.
	 */
	@Override
	protected void NoticeVerifyCode(String response) {
		super.NoticeVerifyCode(response);
		if (verifyLayout.getVisibility() == View.GONE) {
			verifyLayout.setVisibility(View.VISIBLE);
		}
		isNeedVerify = true;
		getVerifyCode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard keeps a newer instance's reference when an older instance is destroyed.
		if (instance == this) {
			instance = null;
		}
	}
}
