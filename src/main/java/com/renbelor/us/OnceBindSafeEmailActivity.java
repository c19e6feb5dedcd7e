/*
 * Second step of the safe email change, opened by ModifySafeBindEmail after a successful reply. It
 * keeps that class's parameters and address but shows the bind title and an email keyboard.
 */
package com.renbelor.us;

import android.text.InputType;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;

public class OnceBindSafeEmailActivity extends ModifySafeBindEmail {
	@Override
	protected void correcttResponse(String content) {
		Gson gson = new Gson();
		CommonBean data = gson.fromJson(content.trim(), CommonBean.class);
		ToastUtils.show(context, data.getMsg());
		// Here success just closes the screen instead of opening another, which ends the chain.
		if (isBind) {
			isBind = false;
			if (data.getStatus().equals("1")) {
				finish();
			}
		}
	}

	@Override
	protected int definedTitle() {
		return R.string.bind_safe_email;
	}
	
	
	@Override
	protected void setInputType() {
		phoneEmailEdit.setHint(R.string.input_bind_email);
		phoneEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}
}
