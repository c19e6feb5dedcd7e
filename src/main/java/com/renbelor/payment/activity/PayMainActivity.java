/*
 * Deposit screen. On start it fetches the total deposit, shows today's date and queries the
 * withdrawable amount for that date, and it embeds the recharge list fragment. getEnsureMoney uses
 * its own Volley callback, while queryAvailableBalance posts through the base class, whose reply
 * reaches correcttResponse. The recharge button is wired only after the deposit request reports
 * status "1". The date picker keeps year, month and day so that it reopens on the last chosen
 * date.
 */
package com.renbelor.payment.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.payment.fragment.RechargeListFragment;
import com.renbelor.util.DateUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PayMainActivity extends FatherActivity {

	/**
	 * month is zero-based, as both Calendar and DatePicker return it, and it is passed to
	 * DateUtil.fillDate unchanged.
	 */
	private int year, month, day;
	private TextView datText;
	private TopBarView topBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initView();
		initData();
	}

	protected int getLayoutId() {
		return R.layout.payment_main_layout;
	}

	protected void initView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.renderView(R.string.protocol_ensure_money);
		datText = (TextView) getView(R.id.date_edittext);
	}

	protected void initData() {
		getEnsureMoney();
		selectDate();
		rechargeList();
	}

	/**
	 * add is used rather than replace, so each call stacks another fragment in the container.
	 */
	private void rechargeList() {
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container,
						RechargeListFragment.newInstance())
				.commit();
	}

	/**
	 * Called only from a successful deposit reply, so the recharge button does nothing until then.
	 */
	private void listener() {
		findViewById(R.id.recharge_textview).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(PaymentTypeActivity.class);
						finish();
					}
				});
	}

	private void selectDate() {
		Calendar mycal = Calendar.getInstance(Locale.CHINA);
		Date myDate;
		myDate = new Date();
		mycal.setTime(myDate);
		year = mycal.get(Calendar.YEAR);
		month = mycal.get(Calendar.MONTH);
		day = mycal.get(Calendar.DAY_OF_MONTH);
		datText.setText(DateUtil.fillDate(year, month, day));
		// The date is read back from the view, so the query sends exactly the string that is
		// displayed.
		String date = datText.getText().toString();
		queryAvailableBalance(date);
		datText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog dpd = new DatePickerDialog(PayMainActivity.this.context,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int myyear,
									int monthOfYear, int dayOfMonth) {
								datText.setText(DateUtil.fillDate(myyear,
										monthOfYear, dayOfMonth));
								String date = datText.getText().toString();
								queryAvailableBalance(date);
								// Storing the picked values makes the next dialog open on them
								// instead of on today.
								year = myyear;
								month = monthOfYear;
								day = dayOfMonth;
							}
						}, year, month, day);
				dpd.show();
			}
		});
	}

	/**
	 * 查询可提现金额
	 */
	private void queryAvailableBalance(String date) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("money_date", date);
		postWithNameAndSis(IConstant.QUERY_MONEY, hashmap);
	}

	@Override
	protected void correcttResponse(String response) {
		Gson json = new Gson();
		CommonBean result = json.fromJson(response, CommonBean.class);
		TextView dateMoney = (TextView) getView(R.id.show_money_text);
		// The amount string from the server is inserted as given, without formatting.
		String text = String.format("可提现：%s 元", result.getMoney());
		dateMoney.setText(text);
	}

	private void getEnsureMoney() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		VolleyUtil.getInstance(context).volley_post(IConstant.GET_MONEY_URL,
				map, new VolleyUtil.OnCompleteListener() {

					@Override
					public void error(VolleyError error) {
						ToastUtils.showToast(context, "网络请求失败，请稍后重试");
					}

					@Override
					public void correct(String response) {
						Gson json = new Gson();
						CommonBean result = json.fromJson(response,
								CommonBean.class);
						// Status "1" means success: the deposit is shown and the recharge button
						// is enabled. Otherwise the server's message is shown as a toast.
						if (TextUtils.equals(result.getStatus(), "1")) {
							TextView moneyText = (TextView) getView(R.id.money_text);
							moneyText.setText(result.getMoney());
							listener();
						} else
							ToastUtils.showToast(context, result.getMsg());
					}
				});
	}
}
