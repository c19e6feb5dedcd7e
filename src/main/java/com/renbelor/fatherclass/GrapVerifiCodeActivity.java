/*
 * Base for lock-holding screens that request a dynamic password and may have to add an image code.
 * NoticeVerifyCode reveals the code field, sets isNeedVerify and loads a new picture, and from
 * then on dynamicVerifyCode requires the typed code on each request.
 */
package com.renbelor.fatherclass;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 发送 验证码
 * 
 *
 */
public abstract  class GrapVerifiCodeActivity extends LockActivity {

	protected View verifyLayout;
	protected EditText verifyEdit ;
	/**
	 * Once set it never goes back to false, so every later request must carry img_code.
	 */
	protected boolean isNeedVerify;

	@Override
	protected void initData() {
         
	}

	@Override
	protected void correcttResponse(String json_result) {
		Gson gson = new Gson();
		CommonBean bean = gson.fromJson(json_result.trim(), CommonBean.class);
		// A successful reply only shows the server message.
		ToastUtils.show(context, bean.getMsg());
	}

	@Override
	protected void initView() {
		verifyLayout = getView(R.id.verify_view_include);
		verifyEdit = (EditText) getView(R.id.verify_code_edit);
		verifyImage = (ImageView) getView(R.id.verify_picture_image);
		
	}
	@Override
	protected void NoticeVerifyCode(String json_result) {
		super.NoticeVerifyCode(json_result);
		if (verifyLayout.getVisibility()==View.GONE) {
			verifyLayout.setVisibility(View.VISIBLE);
		}
		isNeedVerify=true;
		getVerifyCode();
	}
	
	protected void dynamicVerifyCode(HashMap<String, String> hashMap) {
		
		HashMap<String, String> find=new HashMap<String, String>();
		find.put("sid", getSessionId());
		find.put("username", SaveUserInfoUtil.getUserName(context));
		if (isNeedVerify) {
			String verifyCode = getInputStr(verifyEdit);
			// An empty code shows a prompt and sends nothing.
			if (checkIsEmpty(verifyCode, "请输入验证码")) {
				return;
			}
			find.put("img_code", verifyCode);
		}
		// The caller's entries are merged last, so they override sid, username or img_code when
		// the keys match.
		find.putAll(hashMap);
		volley_post(IConstant.GET_DYNAMIC_PASSWORD, find);
	}

	@Override
	protected String getSessionId() {
		return SaveUserInfoUtil.getUserSid(context);
	}

	
}
