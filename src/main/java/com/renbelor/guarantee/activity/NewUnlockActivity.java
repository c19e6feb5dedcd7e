/*
 * Builds an unlock request that releases a guarantee's deposit, optionally passing each party's
 * amount to another party. initData requests the guarantee details by the ID extra with a direct
 * Volley post, then wires save (isSign "0") and confirm (isSign "1") to submitData. guarantDetails
 * creates one row per partner and registers it as a PartyContain whose target party starts as its
 * own. A row's turn icon reveals a spinner of the other partners, and the chosen one becomes the
 * target. getPartnerList serializes the filled rows, submitData posts them with the agreement and
 * guarantee ids, and a correct reply closes with RESULT_OK. getCompData and showParty build the
 * same rows from the application's agreement JSON, but initData does not call them.
 */
package com.renbelor.guarantee.activity;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.GuarantDetailsBean;
import com.renbelor.bean.GuarantDetailsBean.ListEntity.PartnersEntity;
import com.renbelor.bean.Partner;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.whole.RenbeLorApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NewUnlockActivity extends SubFatherActivity{

	protected TextView contentEdittext;
	/**
	 * Display only. The withdrawal date is shown but not submitted.
	 */
	private TextView  dateTextview;
	protected TextView inforTextView;
	protected LinearLayout containerLinearlayout;
	protected TextView saveButton,confirmButton;
	protected String agreeId;
	protected String isSign;
	/**
	 * Read from the ID extra and sent as guarantee_id on submit.
	 */
	private String guaranteeId;
	protected List<PartyContain> partycontainList=new LinkedList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.new_guarant_unlock_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.unlock);
		inforTextView=(TextView) getView(R.id.show_infor_textview);
		containerLinearlayout=(LinearLayout) getView(R.id.container_linearlayout);
		contentEdittext=(TextView) getView(R.id.content_edittext);
		dateTextview = (TextView) getView(R.id.date_textView);
		saveButton=(TextView) getView(R.id.save_button);
		confirmButton=(TextView) getView(R.id.confirm_button);
	}

	@Override
	protected void initData() {
		getrequestCompData();
		initListener();
	}
	
	private void initListener() {
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSign="0";
				submitData();
			}
		});
		
		confirmButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSign="1";
				submitData();
			}
		});
		
	}
	

	/**
	 * 提交
	 */
	protected void submitData() {
		String partnerList=getPartnerList();
		if(TextUtils.isEmpty(partnerList)){
			ToastUtils.showToast(context, "请输入金额");
		}else {
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("agree_id", agreeId);
		params.put("partner_list", partnerList);
		params.put("guarantee_id",guaranteeId);
		String content=contentEdittext.getText().toString();
		if(content!=null){
			params.put("content", content);
		}
		// This screen sends the flag under is_sign, not the sign key the guarantee screens use.
		params.put("is_sign", isSign);
		
		super.postWithNameAndSis(IConstant.NEW_UNLOCK_URL,params);
		}
	}
	
	@Override
	protected void correcttResponse(String response) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Rows with a blank amount are skipped, and amounts go out exactly as typed. Row "0" with 10
	 * and target "1", plus a blank row "1", gives "0|10|1". Returns null only when there are no
	 * rows. If every amount is blank it returns "", which submitData also rejects.
	 */
	@Nullable
	protected String getPartnerList() {
		if(partycontainList.isEmpty()){
			return null;
		}
		StringBuilder sb=new StringBuilder();
		for (PartyContain partyContain: partycontainList) {
			String money=partyContain.getEditText().getText().toString();
			if(!TextUtils.isEmpty(money)){
			sb.append(partyContain.getParty()).append("|").append(money).append("|")
			.append(partyContain.getToParty()).append(",");
			}
		}
		// no amount entered at all: nothing to trim
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}

	protected void getrequestCompData() {
		HashMap<String, String> params=new HashMap<>();
		// Username and sid are added here because this request goes straight through VolleyUtil.
		params.put("username", SaveUserInfoUtil.getUserName(context));
		params.put("sid", SaveUserInfoUtil.getUserSid(context));
		guaranteeId=getIntent().getStringExtra("ID");
		params.put("guarantee_id", guaranteeId);
		// The load reply is handled in this callback rather than by correcttResponse, which closes
		// the screen.
		VolleyUtil.getInstance(context).volley_post(IConstant.GUARANT_DETAILS_URL, params, new VolleyUtil.OnCompleteListener() {
			@Override
			public void correct(String str) {
				guarantDetails(str);
			}

			@Override
			public void error(VolleyError error) {
				// On failure only a toast is shown, and the form stays without rows.
				ToastUtils.showToast(context, "获取担保详情失败");
				
			}
		});
		
	}
	
	private void guarantDetails(String response) {
		Gson gson=new Gson();
		GuarantDetailsBean data=gson.fromJson(response, GuarantDetailsBean.class);
		GuarantDetailsBean.ListEntity dataEntity=data.getList();
		// Taken from the details reply and sent as agree_id on submit.
		agreeId=dataEntity.getAgre_id();
		inforTextView.setText("担保（编号"+guaranteeId+")\n主协议（编号"+agreeId+")");
		dateTextview.setText("提现日期："+dataEntity.getMoney_date());
		List<PartnersEntity> partylist=dataEntity.getPartners();
		for (PartnersEntity partner : partylist) {
				showPartyData(partner,partylist);
		}
	}
	
	/**
	 * Each row gets its own copy of the partner list, so removing this row's partner affects only
	 * its own spinner. The amount starts at money_last, and the target starts as the row's own
	 * party. An untouched row with 10 for party "0" therefore sends "0|10|0".
	 */
	private void showPartyData(final PartnersEntity partner, List<PartnersEntity> partylist) {
		final List<PartnersEntity> listCopy=new LinkedList<>();
		listCopy.addAll(partylist);
		final View subview=LayoutInflater.from(context).inflate(R.layout.new_guarant_unlock_item_layout, null);
		TextView fangView=(TextView) subview.findViewById(R.id.company_name);
		final ImageView turnView=(ImageView) subview.findViewById(R.id.turn_imageview);
		EditText monetEdit=(EditText) subview.findViewById(R.id.monet_edittext);
		final View selectView=subview.findViewById(R.id.select_layout);
		final Spinner selectSpinner=(Spinner) subview.findViewById(R.id.payment_spinner);
		fangView.setText(getFang(partner));
		monetEdit.setText(partner.getMoney_last());
		final PartyContain partyContain=new PartyContain(partner.getAgree_party(), monetEdit,partner.getAgree_party());
		partycontainList.add(partyContain);
		
			turnView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled so the spinner is set up only once per row.
					turnView.setEnabled(false);
					selectView.setVisibility(View.VISIBLE);
					// Takes this row's partner out of the choices before the adapter is built.
					listCopy.remove(partner);
					ArrayAdapter<PartnersEntity> arr_adapter=new ArrayAdapter<PartnersEntity>(context,  
		                    android.R.layout.simple_spinner_item, listCopy);
					arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					selectSpinner.setAdapter(arr_adapter);
					// With a single partner nothing is left to choose, and the target stays the
					// row's own party.
					if(!listCopy.isEmpty()){
						// Matches the spinner's initial first entry before any selection event
						// arrives.
						partyContain.setToParty(listCopy.get(0).getAgree_party());
					}
				}
			});
		
		selectSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				 // The adapter shows listCopy in order, so position indexes it directly.
				 partyContain.setToParty(listCopy.get(position).getAgree_party());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		containerLinearlayout.addView(subview);
	}

	/**
	 * Alternative loader that reads the agreement JSON held by the application object instead of
	 * requesting the guarantee.
	 */
	protected void getCompData() {
		String details=((RenbeLorApplication)context.getApplication()).getProtoldetails();
		Gson gson=new Gson();
		DetailsBean data=gson.fromJson(details, DetailsBean.class);
		agreeId=data.getId();
		guaranteeId=getIntent().getStringExtra("ID");
		inforTextView.setText("担保（编号"+guaranteeId+")\n主协议（编号"+agreeId+")");
		List<Partner> partyList=data.getPartner_list();
		for (Partner partner : partyList) {
				showParty(partner,partyList);
		}
	}

	/**
	 * Same row logic as showPartyData for agreement partners, except that no starting amount is
	 * filled in.
	 */
	private void showParty(final Partner partner, List<Partner> partyList) {
		final List<Partner> listCopy=new LinkedList<>();
		listCopy.addAll(partyList);
		final View subview=LayoutInflater.from(context).inflate(R.layout.new_guarant_unlock_item_layout, null);
		TextView fangView=(TextView) subview.findViewById(R.id.company_name);
		final ImageView turnView=(ImageView) subview.findViewById(R.id.turn_imageview);
		EditText monetEdit=(EditText) subview.findViewById(R.id.monet_edittext);
		final View selectView=subview.findViewById(R.id.select_layout);
		final Spinner selectSpinner=(Spinner) subview.findViewById(R.id.payment_spinner);
		fangView.setText(getFang(partner));
		final PartyContain partyContain=new PartyContain(partner.getAgree_party(), monetEdit,partner.getAgree_party());
		partycontainList.add(partyContain);
		
			turnView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					turnView.setEnabled(false);
					selectView.setVisibility(View.VISIBLE);
					listCopy.remove(partner);
					ArrayAdapter<Partner> arr_adapter=new ArrayAdapter<Partner>(context,  
		                    android.R.layout.simple_spinner_item, listCopy);
					arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					selectSpinner.setAdapter(arr_adapter);
					partyContain.setToParty(listCopy.get(0).getAgree_party());
				}
			}); 
		
		selectSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				 partyContain.setToParty(listCopy.get(position).getAgree_party());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		containerLinearlayout.addView(subview);
	}

	/**
	 * Uses the same party labels as the guarantee form but always appends company and real name
	 * joined by "-". Party "1" with "X" and "Y" gives "乙方: X-Y".
	 */
	protected String getFang(Partner partner) {
		String agree_party=partner.getAgree_party();
		String fang=null;
		switch (agree_party == null ? "" : agree_party) {
		case "0":
			fang="甲方: ";
			break;
		case "1":
			fang="乙方: ";
			break;
		case "2":
			fang="丙方：";
			break;
		case "3":
			fang="丁方：";
			break;
		default:
			try {
				fang="第"+(Integer.valueOf(agree_party)+1)+"方：";
			} catch (NumberFormatException e) {
				fang="";
			}
			break;
		}
		String name=partner.getCompany_name()+"-"+partner.getUser_real_name();
		if(name!=null){
			fang+=name;
		}
		return fang;
	}

}
