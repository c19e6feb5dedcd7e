/*
 * Edits an agreement party by entering a new staff number at the same company. initData fills the
 * company labels from the AddBean extra. The confirm button posts the registration number and
 * staff number, plus the image code once verification is required. The response either fills row N
 * of the new-agreement form or replaces the party at POSITION in the existing protocol through
 * FangRequest.
 */
package com.renbelor.newprotocol.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.google.gson.Gson;
import com.renbelor.bean.AddBean;
import com.renbelor.bean.Result;
import com.renbelor.fatherclass.GrapVerifiCodeActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.IConstantClass;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.http.FangRequest;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class InforModifyActity extends GrapVerifiCodeActivity {
	private ImageView staffAvatar;
	private EditText staffnoEdit;
	private Result result;
	private ImageLoader imageLoader;

	@Override
	protected int getLayoutId() {
		return R.layout.protocol_activity_infor_modify;
	}

	@Override
	protected void initView() {
		// The parent's initView runs unchanged; the verify fields used in the click handler,
		// verifyEdit and isNeedVerify, come from it.
		super.initView();
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.modify_xieyifang_info);
		imageLoader = ImageLoader.getInstance();
		staffAvatar = (ImageView) getView(R.id.staff_head_image);
		staffnoEdit = (EditText) getView(R.id.staff_no_text);
		AddBean beanValue = (AddBean) getIntent().getSerializableExtra(
				"ADDBEAN_VALUE");
		// With no ADDBEAN_VALUE extra the labels stay empty and the confirm button gets no
		// listener.
		if (beanValue != null) {
			setData(beanValue);
		}
	}

	private void setData(final AddBean addBean) {
		result = addBean.getResult();
		imageLoader.displayImage(result.getAvatar(), staffAvatar,
				ImageUtils.staffImageLoader());
		setText(R.id.company_name_text, "注册名称：" + result.getCompany_name());
		String shortname = result.getCompany_name_short();
		// The short name may come in either of two fields; the second is used when the first is
		// null or empty.
		if (TextUtils.isEmpty(shortname)) {
			shortname = result.getCompany_nameshort();
		}
		setText(R.id.company_shortname_text, "注册简称：" + shortname);
		Button confirmaddButton = (Button) getView(R.id.confirm_add_button);
		confirmaddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = getInputStr(staffnoEdit);
				String verifyCode = getInputStr(verifyEdit);
				// The staff number is always required. The code is checked only while isNeedVerify
				// is set, and each failed check has already shown its prompt.
				if (!checkIsEmpty(number, "请输入员工工号")
						&& !(isNeedVerify && checkIsEmpty(verifyCode, "请输入验证码"))) {
					checkStaffNo(result.getCompany_register_no(), number,
							verifyCode);
				}
			}
		});
	}

	protected void checkStaffNo(String registerCode, String staffcode,
			String verifyCode) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("staff_no", staffcode);
		hashMap.put("company_no", registerCode);
		// The image code is sent only after the server has asked for one; earlier posts leave it
		// out.
		if (isNeedVerify) {
			hashMap.put("img_code", verifyCode);
		}
		volley_post(IConstant.BY_REGISTER_NUMBER, hashMap);
	}

	@SuppressLint("NewApi")
	@Override
	protected void correcttResponse(String response) {
		Bundle bundler = getBundle();
		String id = bundler.getString("PROTOCOL_ID", null);
		// Without PROTOCOL_ID (a new agreement's form) the party found fills the form's row N, and
		// the screen closes. Otherwise the party at POSITION in that protocol is updated, and the
		// screen closes only when that succeeds.
		if (TextUtils.isEmpty(id)) {
			super.correcttResponse(response);
			// Row N must already exist in FANG_LIST, since set replaces rather than appends.
			IConstantClass.FANG_LIST.set(bundler.getInt("N"), new Gson().fromJson(response, AddBean.class));
			sendBroadcast(new Intent("ADD_PROTOCOL"));
			finish();
		} else {
			String position = bundler.getString("POSITION");
			// the party found for the new staff number replaces the old one
			result = new Gson().fromJson(response, AddBean.class).getResult();
			// POSITION is passed as the agreeparty argument. The new party's company and user ids
			// are read from this result.
			modifyFang(id, position);
		}
	}

	private void modifyFang(String id, String agreeparty) {
		FangRequest.modfiyFangRequst(context, id, agreeparty,
				result.getCompany_id(), result.getUser_id(), new FangRequest.Result() {
					@Override
					public void resultOk() {
						// The screen stays open if the update fails, so the user can retry.
						finish();
					}
				});
	}
}
