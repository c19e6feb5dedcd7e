/*
 * Alipay recharge screen: it gives the shared online-pay form type "2", its title and its logo.
 * After the form is validated it opens the payment address in a web view and closes itself.
 */
package com.renbelor.payment.activity;

import com.renbelor.R;

public class AliPayActivity extends OnlinePayAbstractActivity {

	final int ALIPAY = 2;

	@Override
	protected String getPayType() {
		return String.valueOf(ALIPAY);
	}

	@Override
	protected String getPayTitle() {
		return "支付宝充值";
	}

	@Override
	protected int getPayLogo() {
		return R.drawable.icon_online_alipay;
	}

	@Override
	protected void setNextPage() {
		WebViewActivity.launch(context, "支付宝充值", getConnectUrl());
		finish();
	}
}
