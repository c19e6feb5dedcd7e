/*
 * Screen for a recommender's phone number. On start it asks the server for the current
 * recommender, and correcttResponse decides the mode from the reply. If status is "1", the stored
 * mobile is shown, input is disabled and the button is marked confirmed. Otherwise a click
 * listener is attached so the user can submit a number. Submitting sends the saved user name, the
 * mobile and the saved sid, shows the server's msg, and closes the screen.
 */
package com.renbelor.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.RecommendBean;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.WidgetAttr;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemonndPersonActivity extends SubFatherActivity {
	private Button confirmButton;
	private EditText phoneEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.recommed_person_layout;
	}

	@Override
	protected void initView() {
		phoneEdit = (EditText) getView(R.id.phone_edit);
		confirmButton = (Button) getView(R.id.confirm_button);
	}

	@Override
	protected void initData() {
		topBarView.goHome(R.string.recommend_person);
		getRecommedInfor();

	}
	
	/**
	 * Called only when no recommender is confirmed, so in the confirmed state the button has no
	 * listener.
	 */
	private void viewclickListener(){
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = getInputStr(phoneEdit);
				// Rejects empty input and anything under 11 characters. For example, "1380013" (7
				// chars) gets the "enter a correct number" toast.
				if(TextUtils.isEmpty(phone))
					ToastUtils.showToast(context, "请填入手机号码");
				else if (phone.length() < 11)
					ToastUtils.showToast(context, "请填入正确的手机号码");
				else {
					sendRequest(phone);
				}

			}
		});
	}
	private void sendRequest (String mobile){
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("username", SaveUserInfoUtil.getUserName(context));
		map.put("mobile", mobile);
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		// Uses its own callback instead of correcttResponse, so this reply does not go through the
		// status parsing below.
		VolleyUtil.getInstance(context).volley_post(IConstant.RECOMMEDPERSON_URL, map, new VolleyUtil.OnCompleteListener() {
			
			@Override
			public void correct(String str) {
				String msg;
				// If the reply is not JSON or has no msg, the exception is printed and no toast
				// appears, but finish still runs.
				try {
					msg=new JSONObject(str).getString("msg");
					ToastUtils.showToast(context, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
			}
			
			@Override
			public void error(VolleyError error) {
				
			}
		});
	}
	private void getRecommedInfor(){
		super.postWithNameAndSis(IConstant.GETCOMMEDPERSON_URL, null);
	}

	/**
	 * Status "1" is treated as an already-recorded recommender; any other status enables
	 * submission.
	 */
	@Override
	protected void correcttResponse(String str) {
		Gson  gson=new Gson();
		RecommendBean data=gson.fromJson(str, RecommendBean.class);
		RecommendBean.ResultEntity result= data.getResult();
		if(TextUtils.equals(result.getStatus(), "1")){
			phoneEdit.setText(result.getMobile());
			WidgetAttr.setNoInput(phoneEdit);
			confirmButton.setText("已经确认");	
		}else{
			viewclickListener();
		}
		
	}

}
