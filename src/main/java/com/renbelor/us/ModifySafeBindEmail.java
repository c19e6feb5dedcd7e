/*
 * Reuses the ModifyBindEmail screen to change the safe email. It supplies the verify and save
 * parameters, the title and the IConstant.MODIFY_SAFE address. On a successful bind reply it moves
 * on to OnceBindSafeEmailActivity, and lauchBindActivity starts it with the current phone or email
 * as an extra.
 */
package com.renbelor.us;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;

import java.util.HashMap;
import java.util.Map;

public class ModifySafeBindEmail extends ModifyBindEmail {
	@Override
	protected void correcttResponse(String content) {
		Gson gson = new Gson();
		CommonBean data = gson.fromJson(content.trim(), CommonBean.class);
		ToastUtils.show(context, data.getMsg());
		// isBind is cleared before the status test, so only one reply can advance to the next
		// screen; any other reply only shows its message.
		if (isBind) {
			isBind = false;
			if (data.getStatus().equals("1")) {
				startActivity(OnceBindSafeEmailActivity.class);
				finish();
			}
		}
	}

	@Override
	protected HashMap<String, String> getVerifyMap(String account) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("email", account);
		// action_type modify_safe tags the verify request for this flow.
		map.put("action_type", "modify_safe");
		return map;
	}

	@Override
	protected Map<String, String> getSaveMap(String account) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The account is saved under safe_email rather than the key the parent uses.
		params.put("safe_email", account);
		return params;

	}

	@Override
	protected int definedTitle() {
		return R.string.unbind_safe_email;
	}
	@Override
	protected String getUrl() {
		return IConstant.MODIFY_SAFE;
	}
	
	/**
	 * The extra key is spelled PHONE_OR_EAMIL, and the receiving screen must read that exact
	 * string.
	 */
	public static void lauchBindActivity(Context context,String phoneoremail){
		context.startActivity(new Intent(context,ModifySafeBindEmail.class).putExtra("PHONE_OR_EAMIL", phoneoremail));
	}
}
