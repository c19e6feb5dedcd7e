/*
 * Reuses the phone send screen to send the card to an account instead. The inherited layout is
 * relabelled and the input is switched to plain text. sendRequest posts the account as user_com_no
 * to the same transfer URL. getFragment supplies the by-account sent list, which the parent then
 * refreshes after each send.
 */
package com.renbelor.mingpian.sendcard.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class SendByAccountFragment extends SendByPhoneFragment{
    public static SendByAccountFragment newInstance() {
        SendByAccountFragment fragment = new SendByAccountFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // super inflates the layout and binds phoneEdit, so the relabelling has to follow it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView  tipTextView = (TextView) view.findViewById(R.id.tip_textView);
        tipTextView.setText("帐号");
        phoneEdit.setHint("请输入帐号");
        // Plain text input replaces whatever input type the layout sets, since account names are
        // not numeric.
        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        return view;
    }

    @Override
    protected void sendRequest() {
        String phone = phoneEdit.getText().toString();
        // Any non-empty account is accepted; there is no length check like the 11-character
        // minimum for phones.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, "请输入正确的帐号！");
        }else{
            HashMap<String, String> map = new HashMap<>();
            map.put("sid", SaveUserInfoUtil.getUserSid(context));
            String name = SaveUserInfoUtil.getUserName(context);
            map.put("username", name);
            // The account is sent under user_com_no instead of mobile; the rest of the map matches
            // the phone request.
            map.put("user_com_no", phone);
            volley_post(super.getUrl(IConstant.CARD_TRANSFER_URL, map));
        }
    }
    @Override
    protected RefreshFragment getFragment() {
        return FaCardAccountListFragment.newInstance();
    }
}
