/*
 * Binds a phone number or email to the account using a dynamic verification code. The TITLE extra
 * selects the mode: initView compares it with the bind_phone string to set hint and input type,
 * while both request builders test whether it contains "手机". The code link validates the address
 * and requests a code through dynamicVerifyCode, and the save button validates the address and the
 * code and posts them to MODIFY_BIND. The isBind flag tells a save response from a code response,
 * so only a save response finishes the screen.
 */
package com.renbelor.us;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renbelor.R;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.GrapVerifiCodeActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.VertifyPhoneEmail;

import java.util.HashMap;

/**
 * 绑定手机或者邮箱
 * 
 */
public class BindPhoneOrEmailActivity extends GrapVerifiCodeActivity {

	private EditText phoneEmailEdit;
	private EditText dynamicCodeEdit;
	/**
	 * True from a save click until the next response; correcttResponse uses it to finish after
	 * binding but not after a code request.
	 */
	private boolean isBind;
	private String url;
	private String title;

	@Override
	protected void correcttResponse(String response) {
		// The base class handles the response first, and only then does a pending bind close the
		// screen.
		super.correcttResponse(response);
		if (isBind) {
			isBind = false;
			finish();
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.bind_phone_or_email_layout;
	}

	@Override
	protected void initView() {
		// TITLE is required, since the mode checks below call methods on it.
		title = getBundle().getString("TITLE");
		super.initView();
		phoneEmailEdit = (EditText) getView(R.id.phone_or_eamil_edit);
		dynamicCodeEdit = (EditText) getView(R.id.dynamic_password_edit);
		// Exact match on the bind_phone resource decides phone mode here; any other title gets
		// email input.
		if (title.equals(getString(R.string.bind_phone))) {
			phoneEmailEdit.setHint(R.string.input_bind_phone);
			phoneEmailEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			phoneEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			phoneEmailEdit.setHint(R.string.input_bind_email);
		}
	}

	@Override
	protected void initData() {
		topBarView.renderView(title);
		verifyListener();
	}

	private void verifyListener() {
		acquireCodeInit();
		registerInit();

	}

	private void registerInit() {
		Button saveButton = (Button) getView(R.id.save_button);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isBind = true;
				registerCheck();
			}

		});
	}

	/**
	 * Phone input must be non-empty, at least 11 characters and pass isMobileNO, so "1380013" with
	 * 7 characters stops at the length check; email input must be non-empty and pass
	 * isEmailAddress. Each failure shows a toast and returns without a request.
	 */
	protected void registerCheck() {
		String content = getInputStr(phoneEmailEdit);
		HashMap<String, String> map = new HashMap<String, String>();
		if (title.contains("手机")) {
			if (TextUtils.isEmpty(content)) {
				ToastUtils.show(context, "手机号不能为空");
				return;
			} else {
				if (content.length() < 11) {
					ToastUtils.show(context, "请填写正确的手机号");
					return;
				} else {
					if (VertifyPhoneEmail.isMobileNO(content)) {
						map.put("mobile", content);
					} else {
						ToastUtils.show(context, "请输入正确手机号");

						return;
					}
				}
			}
		} else {
			if (TextUtils.isEmpty(content)) {
				ToastUtils.show(context, "邮箱地址不能为空");
				return;
			} else {
				if (VertifyPhoneEmail.isEmailAddress(content)) {
					map.put("email", content);
				} else {
					ToastUtils.show(context, "邮箱格式不正确");
					return;
				}
			}
		}
		// The code is checked only after the address passes, so the map ends up with mobile or
		// email plus auth_code.
		String dynamicCode = getInputStr(dynamicCodeEdit);
		if (TextUtils.isEmpty(dynamicCode)) {
			ToastUtils.show(context, "动态码不能为空");
			return;
		} else {
			map.put("auth_code", dynamicCode);

		}
		postWithNameAndSis(IConstant.MODIFY_BIND, map);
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
	 * Same validation as registerCheck, but the request carries action_type modify_bind and no
	 * auth_code.
	 */
	protected void verifyContent() {
		String phoneOrEmail = getInputStr(phoneEmailEdit);
		HashMap<String, String> map = new HashMap<String, String>();
		if (title.contains("手机")) {
			if (TextUtils.isEmpty(phoneOrEmail)) {
				ToastUtils.show(context, "手机号不能为空");
				return;
			} else {
				if (phoneOrEmail.length() < 11) {
					ToastUtils.show(context, "请填写正确的手机号");
					return;
				} else {
					if (VertifyPhoneEmail.isMobileNO(phoneOrEmail)) {
						map.put("mobile", phoneOrEmail);
					} else {
						ToastUtils.show(context, "请输入正确手机号");

						return;
					}
				}
			}
		} else {
			if (TextUtils.isEmpty(phoneOrEmail)) {
				ToastUtils.show(context, "邮箱地址不能为空");
				return;
			} else {
				if (VertifyPhoneEmail.isEmailAddress(phoneOrEmail)) {
					map.put("email", phoneOrEmail);
				} else {
					ToastUtils.show(context, "邮箱格式不正确");
					return;
				}
			}
		}
		map.put("action_type", "modify_bind");
		// Cleared so that the code response does not finish the screen, even if a save click had
		// set the flag.
		isBind = false;
		dynamicVerifyCode(map);

	}

	/**
	 * The title passed here is both the top-bar text and the mode switch, so it must be the phone
	 * or email title text.
	 */
	public static void lauchBindActivity(Context context, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("TITLE", title);
		context.startActivity(new Intent(context, BindPhoneOrEmailActivity.class).putExtras(bundle));
	}

}
