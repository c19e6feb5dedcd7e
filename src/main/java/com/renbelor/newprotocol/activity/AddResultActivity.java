/*
 * Shows the lookup-result layout under the add-party title and does nothing more.
 */
package com.renbelor.newprotocol.activity;

import com.renbelor.R;
import com.renbelor.fatherclass.SubFatherActivity;

/**
 * 协议方查询结果
 */
public class AddResultActivity extends SubFatherActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.protocal_activity_add_result;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.add_xieyifang);
	}
}
