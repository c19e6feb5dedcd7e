/*
 * Builds and submits a new payment for the protocol whose details JSON is held by the application.
 * getCompData parses that JSON, keeps its id as agreeId and removes the current user (the USER_ID
 * extra) from the partner list. The remaining partners fill a spinner, and each selection passes
 * through setInfor, which shows the partner's avatar and name and stores its agree_party in party.
 * The date field starts one month after today and can be changed with a dialog. Pressing pay
 * validates the amount and posts it with agreeId, party, the date and the remark; the response
 * override then closes the screen with RESULT_OK.
 */
package com.renbelor.pay2.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.Partner;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.DateUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.whole.RenbeLorApplication;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewPayActivity extends SubFatherActivity {
    private Spinner paySpinner;
    private ImageView imageView;
    private TextView nameTextView;
    private TextView dateTextView;
    private EditText moneyEditText;
    private EditText remarkEdittext;
    private Button payButton;

    /**
     * Set once in getCompData from the protocol id; party is overwritten by setInfor on every
     * spinner selection, and both are only read when the button is clicked.
     */
    private String agreeId;
    private String party;

    @Override
    protected int getLayoutId() {
        return R.layout.new_payment_layout;
    }

    @Override
    protected void initView() {
        topBarView.renderView(R.string.pay_text);
        paySpinner = getView(R.id.payment_spinner);
        imageView = getView(R.id.avatar_imageView);
        nameTextView = getView(R.id.name_textView);
        dateTextView = getView(R.id.date_textView);
        moneyEditText = getView(R.id.money_edittext);
        remarkEdittext = getView(R.id.remark_edittext);
        payButton = getView(R.id.pay_button);
    }

    @Override
    protected void initData() {
        // initSpinner runs getCompData, which fills agreeId and party before the pay button gets
        // its listener.
        initSpinner();
        settDate();
        payListener();
    }

    private void payListener() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRequst();
            }
        });
    }

    private void submitRequst() {
        // DecimalFormat "######0.00" keeps at least one integer digit and exactly two decimals:
        // "3" is sent as "3.00" and ".5" as "0.50". A lone "." is rejected before parsing.
        String money = getInputStr(moneyEditText);
        // Empty input only shows a toast, and nothing is posted.
        if (TextUtils.isEmpty(money)) {

            ToastUtils.showToast(context, "金额为空");
        } else if (TextUtils.equals(money, ".")) {
            ToastUtils.showToast(context, "输入格式不正确，请重新输入！");
        } else {
            DecimalFormat df = new DecimalFormat("######0.00");
            money = df.format(Double.valueOf(money));
            String remark = getInputStr(remarkEdittext);
            String date = dateTextView.getText().toString();

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
            hashMap.put("username", SaveUserInfoUtil.getUserName(context));
            // The date is sent as the text on screen: the one-month default in yyyy-MM-dd form, or
            // whatever the date dialog wrote there.
            hashMap.put("money_date", date);
            hashMap.put("agree_id", agreeId);
            hashMap.put("party", party);
            hashMap.put("money", money);
            // The remark key is left out entirely when the field is empty.
            if (!TextUtils.isEmpty(remark)) {
                hashMap.put("remark", remark);
            }

            super.volley_post(IConstant.NEW_PAY_URL, hashMap);
        }
    }

    @Override
    protected void correcttResponse(String response) {
        // The response body is not read: any response passed here sets RESULT_OK and closes the
        // screen.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void settDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(date);
        try {
            // The field starts one month after today's date; on a ParseException the trace is
            // printed and the field keeps its layout text.
            dateTextView.setText(DateUtil.addOneMonth(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateUtil.showDateDialog(context, dateTextView);
            }
        });
    }

    private void initSpinner() {
        final List<Partner> partnerList = getCompData();

        // ArrayAdapter shows each Partner through its toString() in the spinner rows.
        ArrayAdapter<Partner> partnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, partnerList);
        partnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paySpinner.setAdapter(partnerAdapter);
        // The Spinner also reports its initial position 0 once laid out, so setInfor runs again
        // for the partner already shown; after that the avatar, name and party follow each new
        // selection.
        paySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                Partner partner = partnerList.get(position);
                setInfor(partner);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private List<Partner> getCompData() {
        // This id marks the current user, whose own partner entry is dropped so that only
        // counterparties can be chosen.
        String myUseId = getIntent().getStringExtra("USER_ID");
        String details = ((RenbeLorApplication) context.getApplication()).getProtoldetails();
        Gson gson = new Gson();
        DetailsBean data = gson.fromJson(details, DetailsBean.class);
        agreeId = data.getId();
        List<Partner> partyList = data.getPartner_list();
        for (Partner partner : partyList) {
            if (TextUtils.equals(partner.getUser_id(), myUseId)) {
                // Only the first match is removed; the break also ends the for-each at once,
                // because continuing to iterate after remove would throw
                // ConcurrentModificationException.
                partyList.remove(partner);
                break;
            }
        }
        // The first remaining partner is shown right away, matching the spinner's default position
        // 0.
        Partner selectParty = partyList.get(0);
        setInfor(selectParty);
        return partyList;
    }

    private void setInfor(Partner selectParty) {

        String avatarUrl = selectParty.getAvatar();

        // Universal Image Loader fetches the avatar asynchronously with the options from
        // ImageUtils.staffImageLoader.
        ImageLoader.getInstance().displayImage(avatarUrl, imageView,
                ImageUtils.staffImageLoader());
        nameTextView.setText(selectParty.getUser_username());
        // This is the value that submitRequst later sends as the party field.
        party = selectParty.getAgree_party();
    }
}
