/*
 * Email variant of the BindAbstractActivity rebind flow: it supplies the title, input check,
 * request maps and the MODIFY_BIND URL. The current email comes from the PHONE_OR_EAMIL extra and
 * is shown locked. When a save response has status "1", it moves on to OnceBindEmailActivity and
 * closes.
 */
package com.renbelor.us;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.us.father.BindAbstractActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.VertifyPhoneEmail;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改绑定邮箱
 * 
 */
public class ModifyBindEmail extends BindAbstractActivity {

	@Override
	protected void correcttResponse(String response) {
		Gson gson = new Gson();
		// Every response shows its msg; only a save response, marked by the inherited isBind, can
		// move on.
		CommonBean data = gson.fromJson(response.trim(), CommonBean.class);
		ToastUtils.show(context, data.getMsg());
		if (isBind) {
			isBind = false;
			// Status "1" is success; on any other status the user stays here to retry.
			if (data.getStatus().equals("1")) {
				startActivity(OnceBindEmailActivity.class);
				finish();
			}
		}
	}

	@Override
	protected void setInputType() {
		// The field shows the currently bound email and is made non-focusable, so the code is
		// requested for that address.
		String phoneOrEmail = getIntent().getStringExtra("PHONE_OR_EAMIL");
		phoneEmailEdit.setText(phoneOrEmail);
		phoneEmailEdit.setFocusable(false);
		phoneEmailEdit.setFocusableInTouchMode(false);
	}

	@Override
	protected int definedTitle() {
		return R.string.unbind_bind_email;
	}

	@Override
	protected HashMap<String, String> getVerifyMap(String content) {
		// The code request adds action_type modify_bind, while the save map carries only the
		// email.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("email", content);
		map.put("action_type", "modify_bind");
		return map;
	}

	@Override
	protected Map<String, String> getSaveMap(String content) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("email", content);
		return map;
	}

	@Override
	protected boolean checkInputContent(String content) {
		// Returns true when the input is invalid, meaning the caller stops; false lets the request
		// go ahead.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(context, "邮箱地址不能为空");
			return true;
		} else {
			if (!VertifyPhoneEmail.isEmailAddress(content)) {
				ToastUtils.show(context, "邮箱格式不正确");
				return true;
			}
		}
		return false;
	}

	@Override
	protected String getUrl() {
		return IConstant.MODIFY_BIND;
	}

	/**
	 * Pass the currently bound email; it becomes the locked field value.
	 */
	public static void lauchBindActivity(Context context, String phoneoremail) {
		context.startActivity(new Intent(context, ModifyBindEmail.class).putExtra("PHONE_OR_EAMIL", phoneoremail));
	}
}
