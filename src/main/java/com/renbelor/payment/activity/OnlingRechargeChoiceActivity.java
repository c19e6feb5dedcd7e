/*
 * Lets the user pick an online recharge channel: the UnionPay row opens UnionPayActivity and the
 * Alipay row opens AliPayActivity. Both finish this chooser after starting the next screen.
 */
package com.renbelor.payment.activity;

import android.view.View;

import com.renbelor.R;
import com.renbelor.fatherclass.SubFatherActivity;

public class OnlingRechargeChoiceActivity extends SubFatherActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.payment_online_platform_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.recharge_online);
	}

	@Override
	protected void initData() {
		initListener();
	}

	private void initListener() {
		findViewById(R.id.online_unionpay_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finishing here means backing out of the payment form skips this chooser.
						startActivity(UnionPayActivity.class);
						finish();
					}
				});
		findViewById(R.id.online_alipay_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(AliPayActivity.class);
						finish();
					}
				});
	}

}
