/*
 * Builds a form for moving deposit money between the parties of a guarantee agreement while that
 * agreement is locked for editing. initData locks the record (unless a subclass turns locking
 * off), then asks for the partner list. correcttResponse fills the party list and both party
 * spinners, and picks default parties and amounts. The save button checks the form and posts it to
 * the URL a subclass supplies. Spinner labels are turned back into party codes through fangMap,
 * which getFang fills while the partner response is handled. onDestroy releases the lock that
 * initData took.
 */
package com.renbelor.ensurecash.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.attach.activity.AttachActivity;
import com.renbelor.attach.activity.AttachDetailsActivity;
import com.renbelor.bean.Attachment_list;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.PartnerListBean;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.LockActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AttachDeleteView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class EnsureUnlockBaseActivity extends LockActivity {

	/**
	 * Request code for the attachment picker; onActivityResult handles only results that carry
	 * this code.
	 */
	protected int requestCode = 13; 

	protected TextView ruleText;
	protected EditText contentEdit;
	protected TextView typeText;
	protected String contentRule;
	protected View addAttach;    
	protected EditText  moneyinEdit ;
	protected EditText  moneytransEdit ;
	protected EditText nameEdit;
	protected Spinner inputSpinner,outputSpinner;

	/**
	 * Maps each spinner label back to its party code, for example "乙方" to "1", so handlePost can
	 * send codes instead of labels.
	 */
	protected HashMap<String,String> fangMap = new HashMap<String,String>();
	protected static final String TYPE = "2";
	protected String id;
	protected String moneyId;
	/**
	 * Records which request the shared correcttResponse callback belongs to; only PARTNERS is
	 * handled there.
	 */
	protected int addressUrl;
	protected static final int PARTNERS = 0x00001;
	
	private LinearLayout xieyiListLayout,attachLayout;
	private String unlockId;
	/**
	 * Ids of the attachments now shown, added and removed along with their rows in attachLayout.
	 */
	LinkedList<String> fileIdList = new LinkedList<String>();


	@Override
	protected int getLayoutId() {
		return R.layout.new_surecash_unlock_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(getUnlockTitle());
		xieyiListLayout = (LinearLayout) getView(R.id.xieyi_fang_layout);
		ruleText = (TextView) getView(R.id.xieyi_rule_edit);
		typeText = (TextView) getView(R.id.type_text);
		contentEdit =  (EditText) getView(R.id.xieyi_content_edit);
		// The remark field starts as "同意"; subclasses that load saved details write over it.
		contentEdit.setText("同意");
		addAttach = getView(R.id.add_attach_text);
		attachLayout = (LinearLayout) getView(R.id.xieyi_attach_layout);
		inputSpinner = (Spinner)getView( R.id.select_input_spinner);
		outputSpinner = (Spinner)getView( R.id.select_output_spinner);
		moneyinEdit = (EditText) getView(R.id.money_in_edit);
		moneytransEdit = (EditText) getView(R.id.trans_money_edit);

	}

	/**
	 * String resource id shown in the top bar.
	 */
	protected abstract int getUnlockTitle();
	

	protected void setInputType() {
		setCannotInput(nameEdit);
	}

	/**
	 * Makes the field read-only and drops its background. It also hides the add-attachment view,
	 * so any call disables adding attachments as well.
	 */
	@SuppressLint("NewApi") protected void setCannotInput(EditText edit){
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		edit.setBackground(null);
		addAttach.setVisibility(View.GONE);
	}


	@Override
	protected void initData() {

		// 解锁的id
		if (isNeedLock()) {
			unlockId = getBundle().getString(IConstant.PROTOCOL_UNLOCK_ID);
			startLock(unlockId, getLockType());
		}
		// 保证金协议的id
		id = getBundle().getString("PROTOCOL_ID");
		// 保证金的id
		moneyId = getBundle().getString(IConstant.PROTOCOL_MONEY_ID);
			
		// The listeners are set right after the partner request is sent, so the save button is
		// live before the spinners have any items.
		getPartners();
		initListener();
		saveRequest();
	}

	/**
	 * Lock type sent with both the lock and the unlock request.
	 */
	protected abstract String getLockType();
	
	protected void unlock(String id) {
		super.unlockRequst(id, getLockType());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with startLock in initData; both depend on isNeedLock, so an override must return
		// the same value both times.
		if (isNeedLock()) {
			unlock(unlockId);
		}
	}
	
	/**
	 * Posts the partner list request for this deposit id. The reply arrives in correcttResponse,
	 * which checks addressUrl against PARTNERS.
	 */
	private void getPartners(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("type", TYPE);   //2 为保证金协议
		hashMap.put("id", moneyId); 
		addressUrl = PARTNERS;
		super.postWithNameAndSis(IConstant.GET_PARTNERS, hashMap);
	}
	
	/**
	 * @return 是否需要调用锁住在父类中定义的方法，由子类重写
	 */
	protected boolean isNeedLock(){
		// Returning false skips startLock in initData and unlock in onDestroy, and unlockId then
		// stays null.
		return true;
	}

	protected void initListener() {
		addAttach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, AttachActivity.class), requestCode);

			}
		});
	}


	/**
	 * Codes 0 to 3 get fixed labels and larger codes are numbered from one, so "4" becomes "第5方".
	 * A missing or non-numeric code gives an empty label. Each label is also recorded in fangMap
	 * for reverse lookup.
	 */
	private String getFang(String party) {
		String fang;
		switch (party == null ? "" : party) {
		case "0":
			fang = "甲方"; 
			break;
		case "1":
			fang = "乙方";;
			break;
		case "2":
			fang = "丙方"; 
			break;
		case "3":
			fang = "丁方";
			break;
		default:
			try {
				fang = "第"+(Integer.valueOf(party)+1)+"方";
			} catch (NumberFormatException e) {
				fang = "";
			}
			break;
		}
		// Labels are keys, so two parties with the same label keep only the last code. Any two
		// non-numeric codes both map from "".
		fangMap.put(fang, party);
		return fang;
	}
	

	/**
	 * Adds one plain text row to the party list, such as "第6方：" followed by the company name for
	 * code "5". Codes 0 and 1 use ": " and the others use a full-width colon.
	 */
	protected void showParty(Partner party) {
		String agreeParty = party.getAgree_party();
		String fang;
		switch (agreeParty == null ? "" : agreeParty) {
		case "0":
			fang = "甲方: "; 
			break;
		case "1":
			fang = "乙方: ";
			break;
		case "2":
			fang = "丙方："; 
			break;
		case "3":
			fang = "丁方：";
			break;
		default:
			try {
				fang = "第"+(Integer.valueOf(agreeParty)+1)+"方：";
			} catch (NumberFormatException e) {
				fang = "";
			}
			break;
		}
		String name = party.getCompany_name();
		if(name != null){
			fang += party.getCompany_name();
		}
		TextView textView = new TextView(context);
		textView.setTextSize(16);
		textView.setText(fang);
		xieyiListLayout.addView(textView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The field is compared here because the parameter of the same name hides it.
		if(requestCode == this.requestCode && resultCode == context.RESULT_OK){
			String upResult = data.getStringExtra("UPLOAD_RESULT");
			Gson gson = new Gson();
			// The picker returns the upload reply as a JSON string under "UPLOAD_RESULT". Its
			// message is shown, and it is then added as an attachment row.
			UpLoadBean upBean = gson.fromJson(upResult, UpLoadBean.class); 
			ToastUtils.show(context, upBean.getMsg()); 
			addAttach(upBean);
		}
	}

	protected void addAttach(final Attachment_list upBean) {
		final AttachDeleteView childView = new AttachDeleteView(context);
		attachLayout.addView(childView);
		fileIdList.add(upBean.getAttachment_id());
		if(isNeedDelete()){
			// With deletion on, the row's right-side click removes its id and its view together,
			// which keeps fileIdList matching what is shown.
			childView.setContentBean(upBean,null,new AttachDeleteView.OnRightClickListener() {
				@Override
				public void onRightClick() {
					// LinkedList.remove drops only the first equal id, so a duplicate upload id
					// removes one entry per click.
					fileIdList.remove(upBean.getAttachment_id());
					attachLayout.removeView(childView);
				}
			});   
		}else {
			childView.setContentBean(upBean,null);
		}

		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the attachment detail screen with the file id and the "agreemoney"
				// business type.
				startActivity(new Intent(context, AttachDetailsActivity.class)
				.putExtra("ATTACH_FILE_ID", upBean.getAttachment_id())
				.putExtra("BusinessType", "agreemoney"));
			} });
	}
	
	/**
	 * @return 是否需要删除附件，不同的上位协议中可能实现不同。
	 */
	protected boolean isNeedDelete(){
		return true;
	}
	

	@Override
	protected void correcttResponse(String response) {
		Gson gson = new Gson();
		if (addressUrl == PARTNERS) {
			PartnerListBean data = gson.fromJson(response.trim(),
					PartnerListBean.class);
			List<Partner> partnerList = data.getList();
			List<String> dataList = new ArrayList<String>();
			// Sum of every partner's remaining balance; it decides the default selection below.
			float sum = 0;
			for(Partner partner:partnerList){
				sum += Float.valueOf(partner.getMoney_last());
				showParty(partner);
				// The same list feeds both spinners, so an index means the same party in each.
				dataList.add(getFang(partner.getAgree_party()));
			}
			// 选则甲乙丙丁
			ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, dataList);
			arr_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			inputSpinner.setAdapter(arr_adapter);
			outputSpinner.setAdapter(arr_adapter);
			
			// If the first party still holds money, or nobody does, money flows out to position 1
			// and both amounts take the first party's balance. For example, balances 30 and 0 give
			// output 1 and amounts "30", and the input spinner stays at its first item. Otherwise
			// the output is position 0 and the input is the first party with a positive balance.
			// For example, balances 0, 50 and 20 give input position 1 and amounts "50".
			if(Float.valueOf(partnerList.get(0).getMoney_last())>0||sum==0){
				outputSpinner.setSelection(1);
				String money = partnerList.get(0).getMoney_last();
				moneyinEdit.setText(money);
				moneytransEdit.setText(money);
			}else{
				outputSpinner.setSelection(0);
				// Stays 0 when no balance is positive, for example when the balances are 0 and
				// -10.
				int firstLocation = 0;
				for(int i=0;i<partnerList.size();i++){
					Partner par = partnerList.get(i);
					if(Float.valueOf(par.getMoney_last())>0){
						firstLocation = i;
						break;
					}
				}
				inputSpinner.setSelection(firstLocation);
				String money = partnerList.get(firstLocation).getMoney_last();
				moneyinEdit.setText(money);
				moneytransEdit.setText(money);
			}
		}
	}
	
	private void saveRequest(){
		Button saveButton = (Button) getView(R.id.apply_save_button);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handlePost();
				

			}
		});
	}

	/**
	 * Check order is: amount taken is present, both amounts are numbers, transfer amount is not
	 * above the amount taken, and the two parties differ. Any of these failing shows a toast and
	 * sends nothing.
	 */
	protected void handlePost() {
		String moneyIn =  getInputStr(moneyinEdit);
		if(checkIsEmpty(moneyIn, "请输入取资金额")) return;
		String moneyTrans = getInputStr(moneytransEdit);
		// A blank, zero or negative transfer amount is sent as zero rather than rejected. Text that
		// is not a number, such as a lone ".", stops the save after a toast.
		try {
			if(TextUtils.isEmpty(moneyTrans)||Double.valueOf(moneyTrans)<=0.0){
				moneyTrans = "0.00";
			}
			if(Float.valueOf(moneyTrans)>Float.valueOf(moneyIn)){
				ToastUtils.show(context, "获取资金额度不能大于取资额度");
				return;
			}
		} catch (NumberFormatException e) {
			ToastUtils.show(context, "输入格式不正确，请重新输入！");
			return;
		}
		// The selected labels are looked up in fangMap to get party codes for the request.
		String infang = inputSpinner.getSelectedItem().toString();
		final String partyId = fangMap.get(infang);
		String transfang = outputSpinner.getSelectedItem().toString();
		final String transId = fangMap.get(transfang);
		// Two missing codes also count as equal, so that case is refused too.
		if(TextUtils.equals(partyId, transId)){
			ToastUtils.show(context, "资金转移双方不能相同");
			return;
		}
		String content_self = getInputStr(contentEdit);
		if(checkIsEmpty(content_self, "请输入保证金协议内容"))return;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username",SaveUserInfoUtil.getUserName(context));
		hashMap.put("money_id", getParaId());
		// contentRule is null until a subclass fills it, for example from loaded details.
		hashMap.put("content", contentRule);
		hashMap.put("content_self", content_self);
		// Amounts go out with two decimals, for example "12.5" becomes "12.50".
		hashMap.put("money_in", String.format("%.2f", Float.valueOf(moneyIn)));
		hashMap.put("trans_money", String.format("%.2f", Float.valueOf(moneyTrans))); 
		hashMap.put("party_id", partyId);
		hashMap.put("trans_id", transId);
		VolleyUtil.getInstance(context).volley_post(getUrl(), hashMap, new VolleyUtil.OnCompleteListener() {
			
			@Override
			public void error(VolleyError error) {
				ToastUtils.show(context, "保存失败，请稍后重试");
			}
			
			@Override
			public void correct(String str) {
				Gson gson = new Gson();
				CommonBean data = gson.fromJson(str, CommonBean.class);
				// Only status "1" counts as success. It sets RESULT_OK and closes the screen; any
				// other status shows the server message and keeps the form open.
				if(TextUtils.equals(data.getStatus(), "1")){
					ToastUtils.show(context, data.getMsg());
					setResult(RESULT_OK);
					finish();
				}else{
					ToastUtils.show(context, data.getMsg());
				}
			}
		});
	}

	/**
	 * Endpoint that handlePost sends the save to.
	 */
	protected abstract String getUrl();
	
	/**
	 * Id sent as "money_id" in the save request.
	 */
	protected abstract String getParaId();


}
