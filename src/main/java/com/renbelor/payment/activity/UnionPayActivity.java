/*
 * UnionPay recharge screen: it gives the shared online-pay form type "1", a title from string
 * resources and its logo. After the form is validated it opens the payment address in a web view,
 * then finishes.
 */
package com.renbelor.payment.activity;

import com.renbelor.R;

public class UnionPayActivity extends OnlinePayAbstractActivity {

	final int UNION = 1;

	@Override
	protected String getPayType() {
		return String.valueOf(UNION);
	}

	@Override
	protected String getPayTitle() {
		return getString(R.string.union_pay);
	}

	@Override
	protected int getPayLogo() {
		return R.drawable.icon_online_unionpay;
	}

	@Override
	protected void setNextPage() {
		WebViewActivity.launch(context, "银联支付", getConnectUrl());
		finish();
	}

}
