/*
 * Adds a linked account: it reads a username, password and remark, plus three on/off options, and
 * posts them with the current user's session. initView binds the fields. initData attaches the
 * checkbox listeners and the save button. checkContent validates the input before requestSave
 * sends it, and correcttResponse shows the reply message and closes the screen.
 */
package com.renbelor.accountswitch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * Description:   新增关联账号
 *
 */
public class NewRelateActivity extends SubFatherActivity {

	//用户名，密码，备注
	private EditText mUser,mPsWd,mRemark;
	// 保存密码,手机验证,安全登陆
	private CheckBox paswdcheck,verifycheck,safecheck;
	/**
	 * Sent as "1" or "0". Each value only changes when its box is toggled, so until then it keeps
	 * this default: save-password on, the other two off.
	 */
	private String remPasw="1",phVeri="0",safeLog="0";

	@Override
	protected int getLayoutId() {
		return R.layout.new_relate_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.regis_account);
		mUser = (EditText) getView(R.id.username_edit);
		mPsWd = (EditText) getView(R.id.password_edit);
		mRemark = (EditText) getView(R.id.acc_remark);
		paswdcheck = (CheckBox) getView(R.id.rem_paswd);
		verifycheck = (CheckBox) getView(R.id.phone_verify);
		safecheck = (CheckBox) getView(R.id.safe_login);
	}

	@Override
	protected void initData() {
		paswdcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				remPasw=isChecked?"1":"0";
			}
		});
		safecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				safeLog=isChecked?"1":"0";
			}
		});
		verifycheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				phVeri=isChecked?"1":"0";
			}
		});
		// Only wires the save button; nothing is sent until it is tapped.
		save();
	}

	private void save(){
		Button mSave = (Button) getView(R.id.save_button);
		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkContent();
			}
		});
	}

	protected void checkContent() {
		String userName = getInputStr(mUser);
		String password = getInputStr(mPsWd);
		String remark = getInputStr(mRemark);
		// checkIsEmpty is passed the prompt for an empty field; a false result means the field has
		// text.
		if(!checkIsEmpty(userName,"请输入用户名")){
			// Length is checked in characters: 4 is rejected, 5 and 32 pass, 33 is rejected.
			if(userName.length()<5||userName.length()>32){
				ToastUtils.showToast(context,"用户名5-32位");
				return;
			}
			// Because of &&, the remark is only checked when a password is present.
			if(!checkIsEmpty(password,"请输入密码") && !checkIsEmpty(remark,"请输入备注")){
				requestSave(userName,password,remark);
			}
		}
	}

	private void requestSave(String uname, String password, String remark) {
		HashMap<String, String> map = new HashMap<>();
		map.put("sid",SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		map.put("uname",uname);
		map.put("password",password);
		map.put("alias_name",remark);
		// The save-password choice is sent as password_verify, and the phone-verify choice as
		// mobile_login.
		map.put("password_verify",remPasw);
		map.put("mobile_login",phVeri);
		map.put("safe_login",safeLog);
		super.volley_post(IConstant.RELATE_ADD,map);
	}

	@Override
	protected void correcttResponse(String response) {
		Gson gson = new Gson();
		// The reply is trimmed before parsing, so surrounding whitespace does not reach Gson.
		CommonBean commonB = gson.fromJson(response.trim(), CommonBean.class);
		ToastUtils.showToast(context,commonB.getMsg());
		// RESULT_OK is returned whenever a response arrives, whatever its
		// message, and the screen then closes.
		setResult(RESULT_OK);
		finish();
	}
}
