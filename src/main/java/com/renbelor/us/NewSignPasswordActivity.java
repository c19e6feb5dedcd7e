/*
 * Sets a sign password when there is no old one to give. It uses its own layout and a checkContent
 * that reads only the new and confirm fields. The request carries only password_new to
 * IConstant.MODIFY_SIGN_PASWD, and success closes the screen.
 */
package com.renbelor.us;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;

import java.util.HashMap;

public class NewSignPasswordActivity extends ModifyPasswordActivity{

	@Override
	protected void setTtitle() {
		topBarView.renderView(R.string.new_sign_password);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.new_sign_password_layout;
	}
	
	@Override
	protected void checkContent(){
		String newPassWord=getInputStr(newPsdEdit);
		String conP=getInputStr(confirPsdEdit);
		if(!checkIsEmpty(newPassWord, "请输入新密码")){
			// Length is checked before the confirm field: 5 and 32 characters pass, while 4 or 33
			// show a toast and return without sending anything.
			int leng=newPassWord.length();
			if(leng<5 || leng>32){
				ToastUtils.show(context, "密码长度介于5~32位之间");
				return;
			}
			if(!checkIsEmpty(conP, "请输入确认密码") ){
				if(!TextUtils.equals(newPassWord, conP)){
					ToastUtils.show(context, "两次输入密码不一致");
				}else{
				    // null stands for the old password, which this flow lacks; both overrides of
				    // modifyRequest ignore it.
				    modifyRequest(null,newPassWord);
				}
			}
		}
	}
	
	@Override
	protected void modifyRequest(String oldPassWord,String newPassWord){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("password_new", newPassWord);
		super.postWithNameAndSis(IConstant.MODIFY_SIGN_PASWD, hashMap);
	}
	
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
