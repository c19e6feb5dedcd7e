/*
 * Shows one payment voucher. getInfor reads the Paysupplydata that Payadapter puts under
 * PROTOCOL_ID and posts its id, with sid and username, to PAY_DETAIL_URL. When the response comes
 * back, the server's PaymentBean supplies money, dates and ids. The payer, receiver, state and
 * title come from the stored supplyData field instead, which is why it is kept between the request
 * and the response.
 */
package com.renbelor.pay2.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.PaymentBean;
import com.renbelor.bean.Paysupplydata;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class PaymentDetailsActivity extends SubFatherActivity {
    private TextView inforTextView;
    private TextView moneyTextView;
    private Paysupplydata supplyData;

    @Override
    protected int getLayoutId() {
        return R.layout.payment_details_activity;
    }

    @Override
    protected void initView() {
        topBarView.renderView(R.string.pay_pingzheng);
        inforTextView = getView(R.id.infor_textView);
        moneyTextView = getView(R.id.money_textView);
    }

    @Override
    protected void initData() {
        getInfor();
    }

    private void getInfor() {
        // The key is named PROTOCOL_ID but holds the whole Paysupplydata built for a payment row,
        // not a protocol id.
        supplyData = (Paysupplydata) getIntent().getSerializableExtra("PROTOCOL_ID");
        String id = supplyData.getId();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("id", id);
        volley_post(IConstant.PAY_DETAIL_URL, hashMap);
    }

    @Override
    protected void correcttResponse(String response) {
        Gson gson = new Gson();
        PaymentBean parseData = gson.fromJson(response, PaymentBean.class);
        // Payadapter sets the state to 付款 only when the current user is the paying partner; any
        // other state, including null, falls through to the receiving label with a plus sign.
        if (TextUtils.equals(supplyData.getCurrentstate(), "付款")) {
            moneyTextView.setText("付款金额：   - " + parseData.getMoney());
        } else {
            moneyTextView.setText("收款金额：   + " + parseData.getMoney());
        }

        // The fields are separated by blank lines; a null field shows as the text "null" through
        // string concatenation.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("收款方：" + supplyData.getReceive())
                .append("\n\n付款方：" + supplyData.getPayment())
                .append("\n\n当前状态：" + supplyData.getCurrentstate())
                .append("\n\n提现时间：" + parseData.getMoney_date())
                .append("\n\n创建时间：" + parseData.getCreate_time())
                .append("\n\n凭证单号：" + parseData.getId())
                .append("\n\n担保编号：" + parseData.getGuarantee_id())
                .append("\n\n备       注：" + parseData.getContent())
                .append("\n\n标       题：" + supplyData.getTitle())
                .append("\n\n协议编号：" + parseData.getAgree_id());
        inforTextView.setText(stringBuilder.toString());
    }
}
