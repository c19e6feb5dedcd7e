/*
 * Password reset screen driven by a dynamic code. Tapping the get-code text calls
 * dynamicVerifyCode with action_type "reset_pass". The save button sets isBind and validates the
 * code, new password and confirmation, then posts auth_code and password_new. In correcttResponse,
 * isBind marks the save reply so only that reply closes the screen. The session id is read from
 * the SESSION_ID bundle entry.
 */
package com.renbelor.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renbelor.R;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.GrapVerifiCodeActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class ResetPasswordActivity extends GrapVerifiCodeActivity {
	protected EditText newPsdEdit;
	protected EditText dynamicCodeEdit;
	protected EditText confirPsdEdit;
	private String newPassWord;
	/**
	 * Set on each save tap and cleared in correcttResponse before finishing.
	 */
	protected boolean isBind;

	@Override
	protected int getLayoutId() {
		return R.layout.reset_password_layout;
	}

	/**
	 * Checks run in order: code, new password, confirmation, equality. Example: code "1234",
	 * password "abc123", confirm "abc124" shows the mismatch toast. The local newPassWord shadows
	 * the field, which modifyRequest sets.
	 */
	protected void checkContent() {

		String newPassWord = getInputStr(newPsdEdit);
		String conP = getInputStr(confirPsdEdit);
		String dynamicCode = getInputStr(dynamicCodeEdit);
		if (TextUtils.isEmpty(dynamicCode))
			ToastUtils.show(context, "动态码不能为空");
		else if (!checkIsEmpty(newPassWord, "请输入新密码")
				&& !checkIsEmpty(conP, "请输入确认密码")) {
			if (!TextUtils.equals(newPassWord, conP))
				ToastUtils.show(context, "两次输入密码不一致");
			else
				modifyRequest(dynamicCode, newPassWord);

		}

	}

	protected void modifyRequest(String authcode, String newPassWord) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("auth_code", authcode);
		hashMap.put("password_new", newPassWord);
		this.newPassWord = newPassWord;
		super.postWithNameAndSis(IConstant.PASSWORD_UPDATE, hashMap);
	}

	@Override
	protected void initView() {
		// The parent's initView runs first, before this class looks up its own fields.
		super.initView();
		newPsdEdit = (EditText) getView(R.id.new_password_edit);
		dynamicCodeEdit = (EditText) getView(R.id.dynamic_password_edit);
		confirPsdEdit = (EditText) getView(R.id.confirm_password_edit);
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.reset_password);
		verifyListener();
	}

	private void verifyListener() {
		acquireCodeInit();
		registerInit();

	}

	private void acquireCodeInit() {
		View verifycodeText = getView(R.id.get_verifycode_textview);
		verifycodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyContent();
			}
		});
	}

	/**
	 * Replaces the base class's session source with the SESSION_ID entry from the launch bundle.
	 */
	@Override
	protected String getSessionId() {
		return getBundle().getString("SESSION_ID");
	}

	protected void verifyContent() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action_type", "reset_pass");
		dynamicVerifyCode(map);
	}

	private void registerInit() {
		Button saveButton = (Button) getView(R.id.save_button);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isBind = true;
				checkContent();
			}
		});
	}

	@Override
	protected void correcttResponse(String str) {
		// The parent handles the reply first; the screen closes only when the reply follows a save
		// tap.
		super.correcttResponse(str);
		if (isBind) {
			isBind = false;
			finish();
		}
	}

}
