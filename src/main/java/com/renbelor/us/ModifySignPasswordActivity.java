/*
 * Changes the sign password on the ModifyPasswordActivity screen, posting the old and new
 * passwords to IConstant.MODIFY_SIGN_PASWD.
 */
package com.renbelor.us;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;

import java.util.HashMap;

public class ModifySignPasswordActivity extends ModifyPasswordActivity{

	
	@Override
	protected void setTtitle() {
		topBarView.renderView(R.string.modify_sign_password);
	}

	@Override
	protected void modifyRequest(String oldPassWord, String newPassWord) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("password_old", oldPassWord);
		hashMap.put("password_new", newPassWord);
		super.postWithNameAndSis(IConstant.MODIFY_SIGN_PASWD, hashMap);
	}
	
	/**
	 * Unlike the parent, success only closes this screen; the saved user info is kept and no new
	 * login is forced. Any status other than "1" leaves the screen open after the message.
	 */
	@Override
	protected void correcttResponse(String content) {
		Gson gson = new Gson();
		CommonBean data = gson.fromJson(content.trim(), CommonBean.class);
		ToastUtils.show(context, data.getMsg());
		if(TextUtils.equals(data.getStatus(),"1")){
			finish();
		}
	}
}
