/*
 * Loads a saved guarantee by the PROTOCOL_ID extra, shows it on the inherited new-guarantee form,
 * and posts edits back. The inherited initData calls getCompData, which requests the details, and
 * correcttResponse routes each reply by netType. The first reply fills the form through
 * guarantDetails. submitData then switches netType to MODIFY, so the next reply sets RESULT_OK and
 * closes the screen. The partners' is_sign values decide how editable the form is: unsigned, fully
 * signed with an unlock button, or partly signed with saving disabled.
 */
package com.renbelor.guarantee.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.GuarantDetailsBean;
import com.renbelor.bean.GuarantDetailsBean.ListEntity;
import com.renbelor.bean.GuarantDetailsBean.ListEntity.PartnersEntity;
import com.renbelor.bean.Partner;
import com.renbelor.pay2.activity.PaylistActivity;
import com.renbelor.util.DateUtil;
import com.renbelor.util.FragmentType;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GuarantDetaisActivity extends NewGuarantActivity {

	private static final String DOWN_LOAD="download";
	private static final String MODIFY="modify";
	/**
	 * Starts as DOWN_LOAD so the first reply is read as the detail load.
	 */
	private String netType=DOWN_LOAD;
	private String guarantId;
	/**
	 * Set by settDateNoClick and read by showParty, so it must be set before the rows are built.
	 */
	private boolean isInput;

	@Override
	protected int getLayoutId() {
		return R.layout.guarant_details_layout;
	}

	@Override
	protected void getCompData() {
		HashMap<String, String> params=new HashMap<String, String>();
		// Kept for submitData and for the unlock button's bundle.
		guarantId = getIntent().getStringExtra("PROTOCOL_ID");
		params.put("guarantee_id", guarantId);
		super.postWithNameAndSis(IConstant.GUARANT_DETAILS_URL,params);
	}

	@Override
	protected void correcttResponse(String response) {
		switch (netType) {
		case DOWN_LOAD:
			guarantDetails(response);
			break;
		case MODIFY:
			setResult(RESULT_OK);
			finish();
			break;
		}

	}

	private void guarantDetails(String response) {
		Gson gson=new Gson();
		GuarantDetailsBean data=gson.fromJson(response, GuarantDetailsBean.class);
		ListEntity dataEntity=data.getList();
		inforTextView.setText("同意《协议宝》锁定保证金。主协议（编号"+dataEntity.getAgre_id()+")");
		contentEdittext.setText(dataEntity.getContent());
		List<PartnersEntity> partylist=dataEntity.getPartners();
		// One is_sign value per partner, used only for the contains checks below.
		List<String> signList=new LinkedList<String>();
		for (PartnersEntity partner:partylist) {
			signList.add(partner.getIs_sign());
		}
		// No "1" among the flags, which also covers an empty partner list, so the date stays
		// editable.
		if(!signList.contains("1")){
			settDate(dataEntity.getMoney_date());
		}else if(!signList.contains("0")){
			settDateNoClick(dataEntity.getMoney_date());
			((LinearLayout) getView(R.id.double_layout)).setVisibility(View.GONE);
			Button button=(Button) getView(R.id.unlock_button);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					bundle.putString("PROTOCOL_ID", guarantId);
					PaylistActivity.lauchself(context, FragmentType.UNLOCK_LIST, bundle);
				}
			});
		}
		else {
			settDateNoClick(dataEntity.getMoney_date());
			saveButton.setBackgroundResource(R.drawable.corner_gray_bkgt);
			saveButton.setEnabled(false);
		}
		
		// Rows are built after the branch so that isInput already holds the locked state.
		for (PartnersEntity partner : partylist) {
				showParty(partner);
		}
	}
	
	/**
	 * Unlike settDate, this attaches no click listener, so the date cannot be changed.
	 */
	private void settDateNoClick(String date) {
		isInput=true;
		dateTextView.setText(date);
		noInput(contentEdittext);
	}
	
	private void noInput(TextView edittext) {
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
	}

	/**
	 * Tapping the date opens DateUtil's date dialog bound to dateTextView.
	 */
	private void settDate(String date) {
		dateTextView.setText(date);
		dateTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateUtil.showDateDialog(context, dateTextView);
			}
		});
	}

	/**
	 * Unlike the parent's row, this one has its close icon hidden, so no party can be removed, and
	 * the amount is prefilled from money_init.
	 */
	private void showParty(PartnersEntity partner) {
		final View subview= LayoutInflater.from(context).inflate(R.layout.new_guarant_item_layout, null);
		TextView fangView=(TextView) subview.findViewById(R.id.company_name);
		ImageView closeView=(ImageView) subview.findViewById(R.id.close_imageview);
		EditText monetEdit=(EditText) subview.findViewById(R.id.monet_edittext);
		fangView.setText(getFang(partner));
		monetEdit.setText(partner.getMoney_init());
		if(isInput){
			noInput(monetEdit);
		}
		getIntent().getStringExtra("USER_ID");
		final PartyContain partyContain=new PartyContain(partner.getAgree_party(), monetEdit);
		partycontainList.add(partyContain);
		closeView.setVisibility(View.GONE);
		containerLinearlayout.addView(subview);
	}
	
	@Override
	protected String getUser_realname(Partner partner) {
		return partner.getUser_real_name();
	}

	@Override
	protected void submitData() {
		String partnerList=getPartnerList();
		if(TextUtils.isEmpty(partnerList)){
			ToastUtils.showToast(context, "请输入金额");
		}else {
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("guarantee_id", guarantId);
		params.put("partner_list", partnerList);
		String content=contentEdittext.getText().toString();
		if(content!=null){
			params.put("content", content);
		}
		String date=dateTextView.getText().toString();
		params.put("money_date", date);
		params.put("sign", isSign);
		// Must change before posting so the reply closes the screen instead of reloading the
		// details.
		netType=MODIFY;
		super.postWithNameAndSis(IConstant.MODIFY_GUARANT_DETAILS_URL,params);
		}
	}
	

}
