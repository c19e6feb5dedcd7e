/*
 * Phone variant of the BindAbstractActivity rebind flow, supplying the title, phone validation,
 * request maps and the MODIFY_BIND URL. The current phone number arrives in the PHONE_OR_EAMIL
 * extra and is displayed locked. A save response with status "1" leads to OnceBindPhoneActivity
 * and closes this screen.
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
 * 修改绑定手机
 * 
 */
public class ModifyBindPhone extends BindAbstractActivity {

	@Override
	protected void correcttResponse(String response) {
		Gson gson = new Gson();
		// Every reply shows its msg; the inherited isBind marks a save reply, which alone may move
		// on.
		CommonBean data = gson.fromJson(response.trim(), CommonBean.class);
		ToastUtils.show(context, data.getMsg());
		if (isBind) {
			isBind = false;
			// Only status "1" counts as success; otherwise the screen stays for another attempt.
			if (data.getStatus().equals("1")) {
				startActivity(OnceBindPhoneActivity.class);
				finish();
			}
		}
	}

	@Override
	protected void setInputType() {
		// The bound number is shown locked, so the code always targets that number.
		String phoneOrEmail = getIntent().getStringExtra("PHONE_OR_EAMIL");
		phoneEmailEdit.setText(phoneOrEmail);
		phoneEmailEdit.setFocusable(false);
		phoneEmailEdit.setFocusableInTouchMode(false);
	}

	@Override
	protected int definedTitle() {
		return R.string.unbind_bind_phone;
	}

	@Override
	protected HashMap<String, String> getVerifyMap(String content) {
		// The code request adds action_type modify_bind, while the save map carries only the
		// mobile number.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", content);
		map.put("action_type", "modify_bind");
		return map;
	}

	@Override
	protected Map<String, String> getSaveMap(String content) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", content);
		return map;
	}

	@Override
	protected boolean checkInputContent(String content) {
		// True means invalid: empty, shorter than 11 characters (so a 10-digit entry fails) or
		// rejected by isMobileNO.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(context, "手机号不能为空");
			return true;
		} else {
			if (content.length() < 11) {
				ToastUtils.show(context, "请填写正确的手机号");
				return true;
			} else {
				if (!VertifyPhoneEmail.isMobileNO(content)) {
					ToastUtils.show(context, "请输入正确手机号");
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected String getUrl() {
		return IConstant.MODIFY_BIND;
	}

	/**
	 * Pass the currently bound number; it becomes the locked field value.
	 */
	public static void lauchBindActivity(Context context, String phoneoremail) {
		context.startActivity(new Intent(context, ModifyBindPhone.class).putExtra("PHONE_OR_EAMIL", phoneoremail));
	}
}
