/*
 * Shows the email add screen under the add-party title; its add button is wired through
 * onClickView to open AddResultActivity.
 */
package com.renbelor.newprotocol.activity;

import com.renbelor.R;
import com.renbelor.fatherclass.SubFatherActivity;

public class AddByEmailActivity extends SubFatherActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.protocal_activity_add_email;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.add_xieyifang);
		onClickView(R.id.add_button, AddResultActivity.class);
	}
}
