/*
 * Reuses the SureUnlockDetail page as a confirmation step. initView retitles the page, hides the
 * three-button bar and shows a single confirm button that posts lockId as money_id to
 * AGREE_MONEY_CONFIRM. initData calls startLock on lockId once super.initData has returned, and
 * onDestroy always requests the unlock for lockId.
 */
package com.renbelor.ensurecash.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 确认解锁详情
 */
public class ConfirmSureUnlockDetail extends SureUnlockDetail {

	@Override
	protected void initView() {
		super.initView();
		showLayout();
	}

	private void showLayout() {
		topBarView.renderView(R.string.comfirm_unlock_protocol);
		// The three-button bar is hidden so that confirming is the only action left on the page.
		View threeButtom = getView(R.id.three_button_layout);
		threeButtom.setVisibility(View.GONE);
		View conformButtom = getView(R.id.apply_onceconfirm_button);
		conformButtom.setVisibility(View.VISIBLE);
		conformButtom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handlePost();
			}
		});

	}

	/**
	 * On status "1" it toasts the msg and finishes, which triggers onDestroy's unlock. Any other
	 * status only toasts the msg.
	 */
	protected void handlePost() {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username",
				SaveUserInfoUtil.getUserName(context));
		hashMap.put("money_id", lockId);
		VolleyUtil.getInstance(context).volley_post(
				IConstant.AGREE_MONEY_CONFIRM, hashMap,
				new VolleyUtil.OnCompleteListener() {
					@Override
					public void error(VolleyError error) {
						ToastUtils.show(context, "网络请求失败，请重试");
					}

					@Override
					public void correct(String result) {
						Gson gson = new Gson();
						CommonBean data = gson
								.fromJson(result, CommonBean.class);
						if (TextUtils.equals(data.getStatus(), "1")) {
							ToastUtils.show(context, data.getMsg());
							finish();
						} else {
							ToastUtils.show(context, data.getMsg());
						}
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		// This runs after super.initData, so it uses lockId as it stands once the parent's setup
		// is done.
		startLock(lockId, getLockType());
	}

	protected void onDestroy() {
		super.onDestroy();
		// The unlock is unconditional here, with no isNeedLock check.
		unlock(lockId);
	}

	protected void unlock(String id) {
		super.unlockRequst(id, getLockType());
	}

	protected String getLockType() {
		return "money_sign";
	}
}
