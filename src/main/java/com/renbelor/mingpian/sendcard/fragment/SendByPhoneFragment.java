/*
 * Lets the user send the card to a phone number and shows the sent records below. onCreateView
 * inflates and binds the button and input. onActivityCreated wires the button and embeds the list
 * fragment from getFragment into R.id.fragment_content, keeping a reference to it. sendRequest
 * checks the input and posts it to the transfer URL. correcttResponse clears the input, shows the
 * server message and refreshes the embedded list. Subclasses override sendRequest and getFragment
 * to switch to account sending.
 */
package com.renbelor.mingpian.sendcard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class SendByPhoneFragment extends FatherFragment{
	private View sendButton;
	/**
	 * Protected so a subclass can change the hint and input type after inflation.
	 */
	protected EditText phoneEdit;
	//此处是为了当发送该名片后刷新数据
	private RefreshFragment  fragment;

    public static SendByPhoneFragment newInstance() {
        SendByPhoneFragment fragment = new SendByPhoneFragment();
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sendcardbyphone_layout, container, false);
		sendButton = findView(view, R.id.send_button);
		phoneEdit = (EditText)findView(view, R.id.phone_editText);
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        // Must run before any send reply arrives, because correcttResponse calls onRefresh on the
        // fragment stored here.
        setListFragment();
    }

    //此处的list  增加2个页面，因为发送该名片的请求名字不一样，数据加载处理不同而已
    private void setListFragment() {
        fragment = getFragment();
        getFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    /**
     * Hook that decides which list is embedded; the account subclass returns the by-account list.
     */
    protected RefreshFragment getFragment() {
        return FaCardPhoneListFragment.newInstance();
    }

    private void initListener(){
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRequest();
			}
		});
	}

    protected void sendRequest() {
        String phone = phoneEdit.getText().toString();
        // Rejects only empty input or input shorter than 11 characters; a 10-character entry is
        // refused, while longer or non-numeric text is posted.
        if (TextUtils.isEmpty(phone) || phone.length()<11) {
            ToastUtils.showToast(context, "请输入正确的手机号！");
        }else{
            HashMap<String, String> map = new HashMap<>();
            map.put("sid", SaveUserInfoUtil.getUserSid(context));
            String name = SaveUserInfoUtil.getUserName(context);
            map.put("username", name);
            map.put("mobile", phone);
            volley_post(super.getUrl(IConstant.CARD_TRANSFER_URL, map));
        }
    }

    @Override
    protected void correcttResponse(String response) {
        // The input is cleared first, so the box is emptied regardless of what the reply's message
        // says.
        phoneEdit.getText().clear();
        Gson gson = new Gson();
        CommonBean data = gson.fromJson(response, CommonBean.class);
        ToastUtils.showToast(context, data.getMsg());
        // Reloads the embedded list so the new send appears in it.
        fragment.onRefresh();
    }
}
