/*
 * Shows one protocol's details and lets the user ask to modify, sign or open it. getXieyiDetails
 * posts the PROTOCOL_ID from the incoming extras, and correcttResponse parses the reply into a
 * DetailsBean, keeps it in bundle and fills in the title, number, text and one row per party. Each
 * button posts its action with that id. On status 1, selectJumpPage opens the matching screen, and
 * a successful return from the modify screen clears the party rows and reloads.
 */
package com.renbelor.fatherclass;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.Partner;
import com.renbelor.core.ToastUtils;
import com.renbelor.protocol.activity.ApplyOpenActivity;
import com.renbelor.protocol.activity.ConfirmSignedActivity;
import com.renbelor.protocol.activity.ModifyProtocol;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.List;

public class DetailsActivity extends SubFatherActivity {
	private TextView contentText,titleText,numberText;
	private LinearLayout xieyiLayout;
	private ImageView foldImage;
	 private boolean isfold;
	 private String id;
	 private Bundle bundle;
	 protected String action;
	 /**
	  * Request code for the modify screen; onActivityResult reloads only when it sees this code
	  * together with RESULT_OK.
	  */
	 protected int requestCode = 32;

	@Override
	protected int getLayoutId() {
		return  R.layout.protocol_activity_details;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.protocol_file);
		contentText =(TextView) getView(R.id.xieyi_content_text);
		titleText =(TextView) getView(R.id.xieyi_title_text);
		numberText =(TextView) getView(R.id.xieyi_number_text);
		xieyiLayout=(LinearLayout)getView(R.id.xieyi_fang_layout);
		 foldImage=(ImageView) getView(R.id.flod_imageview);
	}


	@Override
	protected void initData() {
		getXieyiDetails();
		handleProtocol();
	}
	/**
	 * 监听 协议方
	 * @param partyList
	 * @param number
	 */
	private void listener(final List<Partner> partyList, final int number) {
		// Starts collapsed, with only parties 0 and 1 shown. setData calls this only with more
		// than two parties, so both get calls are in range.
		isfold=false;
		foldImage.setImageResource(R.drawable.icon_arrow_down);
		for(int i=0; i<2;i++){
			Partner  party=partyList.get(i);
			analyseParty(party,i);
		}
		foldImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Partner part;
				if(isfold){
					// While isfold is true the extra rows are showing. Removing from the last
					// index down keeps the lower indexes valid: with 5 parties it removes children
					// 4, 3, then 2, leaving the first two rows.
					for(int i=number-1;i>1;i--){
						xieyiLayout.removeViewAt(i);
					}
					foldImage.setImageResource(R.drawable.icon_arrow_down);
				}else{
					// Appends parties 2 to number-1 after the two rows already there, so row order
					// matches list order.
					for(int i=2;i<number;i++){
						part=partyList.get(i);
						analyseParty(part,i);
					}
					foldImage.setImageResource(R.drawable.icon_arrow_up);
				}
				isfold=isfold?false:true;
				
			}
		});
	}
	private void handleProtocol() {
		Button applyModify =(Button) getView(R.id.apply_modify_button);
		applyModify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				action="edit";
				handlePost(action);
			}
		});
		Button applyConfirm=(Button) getView(R.id.apply_confirm_button);
		applyConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				action="sign";
				handlePost(action);
			}
		});
		Button applyPublic =(Button) getView(R.id.apply_public_button);
		applyPublic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				action="open";
				handlePost(action);
			}
		});
	}
	/**
	 * Sends sid, username, the protocol id read by getXieyiDetails, and the action. Only a reply
	 * status of "1" leads on to another screen; any other status just shows the server message.
	 */
	protected void handlePost(final String action) {
		HashMap<String, String> hashMap=new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("agree_id", id);
		hashMap.put("action", action);
		VolleyUtil.getInstance(context).volley_post(IConstant.HANDLE_PROTOCOL, hashMap, new VolleyUtil.OnCompleteListener() {
			
			@Override
			public void error(VolleyError volleyError) {
				ToastUtils.show(context, "网络异常，请稍后重试");
			}
			
			@Override
			public void correct(String result) {
				Gson gson=new Gson();
				CommonBean data=gson.fromJson(result, CommonBean.class);
				ToastUtils.show(context, data.getMsg());
				if (TextUtils.equals(data.getStatus(), "1")) {
					selectJumpPage(action);
				}
				
			}
		});
		
	}
	/**
	 * 选择页面跳转
	 * @param action
	 */
	protected void selectJumpPage(String action) {
		// edit and open forward bundle, which holds the DetailsBean from the latest details reply
		// under PROTOCOL_DETAILS. sign forwards the extras this screen was started with. Any other
		// action does nothing.
		switch (action) {
		case "edit":
			startActivityForResult(new Intent(context,ModifyProtocol.class).putExtras(bundle), requestCode);
			break;
		case "sign":
			startActivity(new Intent(context,ConfirmSignedActivity.class).putExtras(getBundle()));
			break;
		case "open":
			startActivity(new Intent(context,ApplyOpenActivity.class).putExtras(bundle));
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==this.requestCode&&resultCode==RESULT_OK) {
			// setData appends party rows, so the old rows must go first or each reload would list
			// every party twice.
			xieyiLayout.removeAllViews();
			getXieyiDetails();
		}
	}

	private void getXieyiDetails() {
		// Refreshes id, which handlePost later sends as agree_id.
		id =getBundle().getString("PROTOCOL_ID");
		HashMap<String, String> hashMap=new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("id", id);
		volley_post(IConstant.PROTOCOL_DETAILS_URL, hashMap);
	}
	@Override
	protected void correcttResponse(String json_result) {
		 Gson gson=new Gson();
		 DetailsBean data =gson.fromJson(json_result, DetailsBean.class);
		 bundle=new Bundle();
		 bundle.putSerializable("PROTOCOL_DETAILS", data);
		 setData(data);
	}
	/**
	 * 分析数据 设置布局
	 * @param data
	 */
	private void setData(DetailsBean data) {
		titleText.setText(data.getTitle());
		numberText.setText("NO:"+data.getId());
		contentText.setText( data.getContent());
		List<Partner> partyList=data.getPartner_list();
		int number=partyList.size();
		// Up to two parties are listed directly. With more than two, listener shows two and folds
		// the rest behind the arrow.
		if(number>2){
			listener(partyList,number);
		}else{
			for(int i=0;i<number;i++){
				Partner  party=partyList.get(i);
				analyseParty(party,i);
			}
		}
		
	}
	/**
	 * 分析 协议方信息
	 * @param party
	 */
	private void analyseParty(Partner party,int i) {
		String agree_temp="";
		// agree_party codes 0 to 3 pick a fixed party label; any other code falls back to a label
		// built from the row position.
		switch (party.getAgree_party()) {
		case "0":
			agree_temp="甲方: ";
			break;
		case "1":
			agree_temp="乙方: ";
			break;
		case "2":
			agree_temp="丙方：";
			break;
		case "3":
			agree_temp="丁方：";
			break;
		default:
			// i is zero-based, so the fifth row, i = 4, is labelled 第5方：.
			agree_temp="第"+(1+i)+"方：";
			break;
		}
		String company_name;
			company_name = party.getCompany_name();
		// A missing company name leaves just the label.
		if (company_name!=null) {
			agree_temp+=party.getCompany_name();
		} 
		TextView text=new TextView(context);
		// Rows are appended in call order, and the fold logic removes by child index, so parties
		// must be added in list order.
		xieyiLayout.addView(text);
		text.setTextSize(16);
		text.setText(agree_temp);
	}

	
}
