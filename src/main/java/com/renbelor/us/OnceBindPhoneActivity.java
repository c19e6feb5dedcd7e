/*
 * Phone-binding screen built on ModifyBindPhone, with its own title, hint and a phone keypad. It
 * closes after a successful bind reply.
 */
package com.renbelor.us;

import android.text.InputType;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;

public class OnceBindPhoneActivity extends ModifyBindPhone {
	
	@Override
	protected void correcttResponse(String content) {
		Gson  gson=new Gson();
		CommonBean data=gson.fromJson(content.trim(), CommonBean.class);
		ToastUtils.show(context, data.getMsg());
		// isBind is cleared before the status test, so only one reply can close the screen.
		if(isBind){
			isBind=false;
			if(data.getStatus().equals("1")){
				finish();
			}
		}
	}
	@Override
	protected int definedTitle() {
		return R.string.modify_bind_phone;
	}
	@Override
	protected void setInputType() {
		phoneEmailEdit.setHint(R.string.input_bind_phone);
		phoneEmailEdit.setInputType(InputType.TYPE_CLASS_PHONE);
	}
}
