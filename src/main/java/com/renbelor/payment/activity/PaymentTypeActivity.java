/*
 * Recharge method chooser. Its only option, the online recharge row, opens
 * OnlingRechargeChoiceActivity and finishes this screen. initView has to find the row before
 * initData attaches the listener.
 */
package com.renbelor.payment.activity;

import android.view.View;

import com.renbelor.R;
import com.renbelor.fatherclass.SubFatherActivity;

public class PaymentTypeActivity extends SubFatherActivity {

	private View onlineRecharge;

	@Override
	protected int getLayoutId() {
		return R.layout.payment_type_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.choice_recharge);
		onlineRecharge = getView(R.id.online_recharge_layout);
	}

	@Override
	protected void initData() {
		initListener();
	}

	private void initListener() {
		onlineRecharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(OnlingRechargeChoiceActivity.class);
				finish();
			}
		});
	}
}
