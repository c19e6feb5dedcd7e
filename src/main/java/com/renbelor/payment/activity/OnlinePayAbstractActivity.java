/*
 * Shared recharge form for online payment channels; each subclass supplies the type code, title,
 * logo and next page. initData stores the type and posts it to fetch the fee rate and the minimum
 * and maximum amounts. correcttResponse parses that reply, fills those fields, shows the fee, and
 * reruns the text watcher so the credited amount is recomputed. The watcher updates the credited
 * amount on every edit. The confirm button checks the input, the limits and the agreement before
 * calling setNextPage; the implementations here open getConnectUrl. payType must be set before
 * getPayRate or getConnectUrl runs, and initData does this first.
 */
package com.renbelor.payment.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.aboutus.AboutusActivity;
import com.renbelor.bean.CommonBean;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.math.BigDecimal;
import java.util.HashMap;

public abstract class OnlinePayAbstractActivity extends SubFatherActivity {
	/**
	 * Stays null until the rate reply arrives; until then the watcher shows 0.00.
	 */
	protected String mRate;
	/**
	 * Both stay null until the rate reply; while they are null, confirm refuses and asks for the
	 * limits again.
	 */
	private String maxMoney, miniMoney;
	private TextView actualText, confirmButton;
	private EditText moneyAmoutEdit;
	private String payType;
	private CheckBox checkUser;
	/**
	 * Starts true, so agreement is assumed until the checkbox reports unchecked.
	 */
	private boolean isAgreeProtacal = true;
	private TextView rateText;
	private ImageView logoImage;

	@Override
	protected int getLayoutId() {
		return R.layout.payment_online_action_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(getPayTitle());
		logoImage = (ImageView) getView(R.id.pay_logo_imageview);
		logoImage.setImageResource(getPayLogo());
		rateText = (TextView) getView(R.id.pay_rate_textview);
		actualText = (TextView) getView(R.id.actual_enter_account);
		moneyAmoutEdit = (EditText) getView(R.id.money_amount_edittext);
		// The watcher is attached before any rate is known, which is why correcttResponse reruns
		// it.
		moneyAmoutEdit.addTextChangedListener(textWatcher);
		confirmButton = (TextView) getView(R.id.confirm_button);
		checkUser = (CheckBox) getView(R.id.check_user_protocol);
	}

	@Override
	protected void initData() {
		// getPayRate sends payType, so payType has to be assigned first.
		payType = getPayType();
		getPayRate();
		listener();
	}

	private void listener() {
		View protocolRule = getView(R.id.protocol_content);
		protocolRule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutusActivity.launch(context, "服务协议", IConstant.SERVICE_ITEM);

			}
		});

		checkUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isAgreeProtacal = isChecked;
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String money = moneyAmoutEdit.getText().toString().trim();
				// The checks run in order, and the first one that fails shows a toast and stops. A
				// lone "." is rejected before Float.valueOf parses the text. Limits are compared
				// as floats: with a minimum of "10", an input of "9.5" is refused as too low.
				if (TextUtils.isEmpty(money))
					ToastUtils.showToast(context, "请输入充值金额");
				else if (TextUtils.equals(money, "."))
					ToastUtils.showToast(context, "输入格式不正确，请重新输入！");
				else if (miniMoney == null || maxMoney == null) {
					// The limits have not arrived yet, so the request is sent again instead of
					// proceeding.
					ToastUtils.showToast(context, "正在获取充值限额，请稍后再试");
					getPayRate();
				}
				else if (Float.valueOf(money) < Float.valueOf(miniMoney))
					ToastUtils
							.showToast(context, "充值金额至少" + miniMoney + "元");
				else if (Float.valueOf(money) > Float.valueOf(maxMoney))
					ToastUtils.showToast(context, "充值金额不能高于" + maxMoney + "元");
				else if (!isAgreeProtacal)
					ToastUtils.showToast(context, "请阅读并确认用户协议");
				else {
					// setNextPage is reached only when the amount is within the limits and the
					// agreement is checked.
					setNextPage();
				}
			}
		});
	}

	/**
	 * 根据类型不同设置下一页
	 */
	protected abstract void setNextPage();

	/**
	 * 获取支付类型（1:银联-2:支付宝）
	 */
	protected abstract String getPayType();

	protected abstract String getPayTitle();

	protected abstract int getPayLogo();

	/**
	 * The money value is the raw edit text, not the trimmed string that confirm validated.
	 */
	protected String getConnectUrl() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("type", payType);
		String crash = moneyAmoutEdit.getText().toString();
		hashMap.put("money", crash);
		return super.getUrl(IConstant.PAY_WAP, hashMap);
	}

	private void getPayRate() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("type", payType);
		postWithNameAndSis(IConstant.PAY_RATE, hashmap);
	}

	@Override
	protected void correcttResponse(String response) {
		Gson json = new Gson();
		CommonBean result = json.fromJson(response, CommonBean.class);
		String rate = result.getRate();
		miniMoney = result.getMin_money();
		maxMoney = result.getMax_money();
		mRate = rate;
		// Only the exact string "0" shows "no fee"; any other rate is shown as given, followed by
		// "%".
		if (TextUtils.equals("0", rate))
			rateText.setText("手续费：无手续费");
		else
			rateText.setText("手续费：" + result.getRate() + "%");
		// Recomputes the credited amount for anything typed before the rate was known.
		textWatcher.afterTextChanged(moneyAmoutEdit.getText());
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			System.out
					.println("-1-onTextChanged-->"
							+ moneyAmoutEdit.getText().toString() + "<--");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			System.out.println("-2-beforeTextChanged-->"
					+ moneyAmoutEdit.getText().toString() + "<--");
		}

		@Override
		public void afterTextChanged(Editable s) {
			System.out.println("-3-afterTextChanged-->"
					+ moneyAmoutEdit.getText().toString() + "<--");
			String number = moneyAmoutEdit.getText().toString();
			if (TextUtils.equals(number, "."))
				ToastUtils.showToast(context, "输入格式不正确，请重新输入！");
			else if (!TextUtils.isEmpty(number) && mRate != null) {
				// The credited amount is the entered sum minus the fee, rounded half-up to two
				// decimals. Example: 100 at rate "0.6" gives 100 × 0.994 = 99.4, shown as "99.4元",
				// because String.valueOf of a double drops the trailing zero.
				double amout = Double.valueOf(number)
						* (1 - Float.valueOf(mRate) / 100);
				double floateAmout = (new BigDecimal(amout)).setScale(2,
						BigDecimal.ROUND_HALF_UP).doubleValue();
				actualText
						.setText("实际入账：" + String.valueOf(floateAmout) +"元");
			}
			else
				actualText.setText("实际入账：0.00元");

		}
	};

}
