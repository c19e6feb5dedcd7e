/*
 * Email-binding screen built on ModifyBindEmail, with its own title, hint and an email keyboard.
 * It closes after a successful bind reply.
 */
package com.renbelor.us;

import android.text.InputType;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;

public class OnceBindEmailActivity extends ModifyBindEmail {
	@Override
	protected void correcttResponse(String content) {
		Gson gson = new Gson();
		CommonBean data = gson.fromJson(content.trim(), CommonBean.class);
		ToastUtils.show(context, data.getMsg());
		// isBind is cleared before the status test, so only one reply can close the screen.
		if (isBind) {
			isBind = false;
			if (data.getStatus().equals("1")) {
				finish();
			}
		}
	}

	@Override
	protected int definedTitle() {
		return R.string.modify_bind_email;
	}
	
	
	@Override
	protected void setInputType() {
		phoneEmailEdit.setHint(R.string.input_bind_email);
		// The text class combined with the email-address variation asks for a keyboard suited to
		// typing addresses.
		phoneEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}
}
