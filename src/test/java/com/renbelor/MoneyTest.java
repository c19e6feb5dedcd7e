package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.renbelor.home.activity.HomeActivity;
import com.renbelor.payment.activity.AliPayActivity;
import com.renbelor.payment.activity.OnlingRechargeChoiceActivity;
import com.renbelor.payment.activity.PayMainActivity;
import com.renbelor.payment.activity.PaymentTypeActivity;
import com.renbelor.payment.activity.WebViewActivity;
import com.renbelor.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowLooper;

/** Money: deposit and recharge, guarantees and their unlocks, payments between parties, ensure-money. */
public class MoneyTest extends AppTest {

	private String userId;

	private String user() {
		if (userId == null) {
			userId = backend.store().register(USER, PASSWORD, "").get("user_id");
		}
		return userId;
	}

	private HomeActivity home() {
		user();
		return next(typeLogin(USER, PASSWORD), HomeActivity.class);
	}

	private void recharge(String money, String date) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("user_id", user());
		row.put("money_init", money);
		row.put("money_date", date);
		backend.store().add("recharge", row);
	}

	/** Home -> the account tab -> "保证金". */
	private PayMainActivity depositAccount() {
		HomeActivity home = home();
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(4);
		ShadowLooper.idleMainLooper();
		GridView menu = (GridView) home.getFragmentPageAdapter().getItem(4).getView().findViewById(R.id.gridview);
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		return next(home, PayMainActivity.class);
	}

	@Test
	public void depositAccountShowsTheBalanceTheBalanceOnAChosenDateAndTheRecharges() {
		recharge("500", "2026-01-05");
		recharge("200.5", DateUtil.getDate());
		PayMainActivity pay = depositAccount();
		waitFor(() -> texts(pay).contains("700.50") && texts(pay).contains("可提现：700.50 元"));
		assertEquals(DateUtil.getDate(), ((TextView) pay.findViewById(R.id.date_edittext)).getText().toString());
		waitFor(() -> texts(pay).contains("200.5\n700.50\n" + DateUtil.getDate()));
		assertTrue(texts(pay).contains("500\n500.00\n2026-01-05"));

		tap(pay, R.id.date_edittext);
		DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
		picker.updateDate(2026, 0, 10);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2026-01-10", ((TextView) pay.findViewById(R.id.date_edittext)).getText().toString());
		waitFor(() -> texts(pay).contains("可提现：500.00 元"));
	}

	@Test
	public void rechargeByAlipayComputesTheCreditedAmountAndOpensTheUnpaidBillingPage() {
		PayMainActivity pay = depositAccount();
		waitFor(() -> pay.findViewById(R.id.recharge_textview).hasOnClickListeners());
		tap(pay, R.id.recharge_textview);
		PaymentTypeActivity type = next(pay, PaymentTypeActivity.class);
		tap(type, R.id.online_recharge_layout);
		OnlingRechargeChoiceActivity choice = next(type, OnlingRechargeChoiceActivity.class);
		tap(choice, R.id.online_alipay_layout);
		AliPayActivity alipay = next(choice, AliPayActivity.class);
		waitFor(() -> texts(alipay).contains("手续费：0.6%"));
		type(alipay, R.id.money_amount_edittext, "100");
		assertTrue(texts(alipay).contains("实际入账：99.4元"));
		tap(alipay, R.id.confirm_button);
		Intent web = Shadows.shadowOf(alipay).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("url");
		assertTrue(url, url.contains("pay/wap?") && url.contains("type=2") && url.contains("money=100"));
		assertTrue(alipay.isFinishing());
		assertTrue(backend.store().rows("recharge").isEmpty());
	}
}
