/*
 * Changes the account password using an old, new and confirm field. initView binds the three
 * fields and sets the title through setTtitle, and initData wires the save button to checkContent.
 * checkContent validates the input and calls modifyRequest, whose reply reaches correcttResponse.
 * Subclasses override these hooks to reuse the same flow for other passwords.
 */
package com.renbelor.us;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.account.LoginActivity;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class ModifyPasswordActivity extends SubFatherActivity {

	/**
	 * Protected so subclasses can read newPsdEdit and confirPsdEdit in their own checkContent.
	 */
	protected EditText newPsdEdit;

	protected EditText oldPassWordEdit;
	
	protected EditText confirPsdEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.modift_password_layout;
	}

	@Override
	protected void initView() {
		newPsdEdit = (EditText) getView(R.id.new_password_edit);
		oldPassWordEdit = (EditText) getView(R.id.old_password_edit);
		confirPsdEdit=(EditText) getView(R.id.confirm_password_edit);
		setTtitle();
	}
	
	/**
	 * Hook called at the end of initView; subclasses override it to show their own title.
	 */
	protected void setTtitle(){
		topBarView.renderView(R.string.modify_password);
	}

	@Override
	protected void initData() {
		 initListrner();
	}
	
	private void initListrner(){
		Button saveButton=(Button) getView(R.id.save_button);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkContent();
			}
		});
	}
	
	/**
	 * Called from the save button; validates the fields and only then sends the request.
	 */
	protected void checkContent(){
		String oldPassWord=getInputStr(oldPassWordEdit);
		String newPassWord=getInputStr(newPsdEdit);
		String conP=getInputStr(confirPsdEdit);
		// The && short-circuits, so fields are checked in the order old, new, confirm, and
		// checking stops at the first empty one.
		if(!checkIsEmpty(oldPassWord, "请输入现有密码") && !checkIsEmpty(newPassWord, "请输入新密码")){
			if(!checkIsEmpty(conP, "请输入确认密码") ){
				// The request goes out only when the new and confirm strings are equal; otherwise
				// only a toast is shown.
				if(!TextUtils.equals(newPassWord, conP)){
					ToastUtils.show(context, "两次输入密码不一致");
				}else{
				    modifyRequest(oldPassWord,newPassWord);
				}
			}
		}
	}
	
	protected void modifyRequest(String oldPassWord,String newPassWord){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("password_old", oldPassWord);
		hashMap.put("password_new", newPassWord);
		// postWithNameAndSis is passed the endpoint and the two form fields; its reply comes back
		// through correcttResponse.
		super.postWithNameAndSis(IConstant.PASSWORD_UPDATE, hashMap);
	}
	
	@Override
	protected void correcttResponse(String content) {
		Gson gson = new Gson();
		CommonBean data = gson.fromJson(content.trim(), CommonBean.class);
		ToastUtils.show(context, data.getMsg());
		// Status "1" means success. TextUtils.equals accepts a null status, which counts as
		// failure.
		if(TextUtils.equals(data.getStatus(),"1")){
			// The saved user info is cleared and the login screen opened, so the user must sign in
			// again with the new password. finish() removes this screen.
			SaveUserInfoUtil.clearUserInfor(context);
			startActivity(LoginActivity.class);
			finish();
		}
	}
}
