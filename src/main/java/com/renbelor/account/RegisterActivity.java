/*
 * Registration screen that reads user name, password, confirmation and an optional image
 * verification code, checks them locally, and posts them to the register endpoint. The session id
 * sent with the request comes from the SESSION_ID extra that LauchRegisterClass puts on the
 * launching intent. A successful reply stores the user name and replaces this screen with the
 * login screen. When NoticeVerifyCode fires, the verification view is shown and isNeedVerify is
 * set, so later submissions must include a code and send it as img_code.
 */
package com.renbelor.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.aboutus.AboutusActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class RegisterActivity extends VeriifyViewActivity {
	private static final String REGIDTER_URL = "user/register";
	private String userName;
	private String password;
	private EditText confirmPasswordEdit;
	/**
	 * Stays false until NoticeVerifyCode runs; it decides both whether an empty code blocks
	 * submission and whether img_code is added to the request.
	 */
	private boolean isNeedVerify;
	/**
	 * Starts true and is only changed by the checkbox listener set in initData, so submission is
	 * allowed until the box reports a change.
	 */
	private boolean isAgreeProtacal = true;
	private CheckBox checkUser;
	private View protocolRule;
	private boolean isAppear=true;

	@Override
	protected int getLayoutId() {
		return R.layout.account_register_layout;
	}

	@Override
	protected void initView() {
		setBackground();
		topBarView.renderView("协议宝注册");
		// These inherited fields must be assigned here, before initData runs, because the
		// listeners and registerCheck read them.
		userNameEdit = (EditText) getView(R.id.user_name_edit);
		passwordEdit = (EditText) getView(R.id.password_edit);
		confirmPasswordEdit = (EditText) getView(R.id.confirm_password_edit);
		checkUser = (CheckBox) getView(R.id.check_user_protocol);
		verifyLayout = getView(R.id.verify_view_include);
		verifyEdit = (EditText) getView(R.id.verify_code_edit);
		verifyImage=(ImageView) getView(R.id.verify_picture_image);
		protocolRule=getView(R.id.protocol_content);
	}

	@Override
	protected void initData() {
		checkUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isAgreeProtacal = isChecked;
			}
		});
		Button registerButton = (Button) getView(R.id.register_button);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registerCheck();
			}
		});
		TextView immediaLogin=(TextView) getView(R.id.immedia_login_text);
		immediaLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(LoginActivity.class);
				finish();
			}
		});
		protocolRule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutusActivity.launch(context, "服务协议", IConstant.SERVICE_ITEM);
				
			}
		});
	}

	protected void registerCheck() {
		userName = super.getInputStr(userNameEdit);
		password = super.getInputStr(passwordEdit);
		String confirmpassword = super.getInputStr(confirmPasswordEdit);
		String verifyCode = super.getInputStr(verifyEdit);
		// The chain stops at the first true condition, so at most one rule reacts per tap;
		// branches ending in a bare semicolon do nothing further here. Example: user "abcd" (4
		// chars) hits the length rule, and "abcde" with password "12345" hits the password rule.
		// The code check runs only when isNeedVerify is set.
		if (checkIsEmpty(userName, "请输入用户名"));
		else if (userName.length()<5) 
			ToastUtils.showToast(context, "用户名至少五个字符");
		else if (checkIsEmpty(password, "请输入密码"));
		else if (password.length()<6) 
			ToastUtils.showToast(context, "密码至少六个字符");
		else if (checkIsEmpty(confirmpassword, "请输入确认密码"));
		else if (!TextUtils.equals(password, confirmpassword))
			ToastUtils.showToast(context, "两次输入密码不一致");
		else if (isNeedVerify && checkIsEmpty(verifyCode, "请输入验证码"));
		else if (!isAgreeProtacal) 
			ToastUtils.showToast(context, "请确认用户协议");
		else
			requestRegis(userName, password, verifyCode);

	}

	/**
	 * The sid comes from the intent extra set by LauchRegisterClass, and img_code is added only
	 * when verification has been requested.
	 */
	private void requestRegis(String username, String password,
			String verifycode) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sid", getIntent().getStringExtra("SESSION_ID"));
		map.put("username", username);
		map.put("password", password);
		if (isNeedVerify)
			map.put("img_code", verifycode);
		volley_post(IConstant.REGIDTER_URL, map);
	}

	@Override
	public void correcttResponse(String str) {
		super.correcttResponse(str);
		saveUserInfor();
		ToastUtils.showToast(context, "注册成功，请登录");
		finish();
		startActivity(LoginActivity.class);
	}

	/**
	 * userName is the field filled in registerCheck. If a name is already stored, the stored user
	 * info is cleared first, then the new name is saved.
	 */
	private void saveUserInfor() {
		if (SaveUserInfoUtil.getUserName(context) != null) {
			SaveUserInfoUtil.clearUserInfor(context);
		}
		SaveUserInfoUtil.saveUserName(context, userName);
	}

	/**
	 * Puts the sid under the SESSION_ID key that requestRegis reads back from the intent.
	 */
	public static void LauchRegisterClass(Context context, String sid) {
		Intent login = new Intent(context, RegisterActivity.class);
		login.putExtra("SESSION_ID", sid);
		context.startActivity(login);
	};

	/**
	 * The flag is set before getVerifyCode runs, so every later registerCheck requires a code and
	 * sends it.
	 */
	@Override
	protected void NoticeVerifyCode(String str) {
		super.NoticeVerifyCode(str);
		if (verifyLayout.getVisibility() == View.GONE)
			verifyLayout.setVisibility(View.VISIBLE);
		isNeedVerify = true;
		getVerifyCode();
	}
}
