/*
 * Shows the details of a guarantee-money agreement, fetched from the server, and lets the user ask
 * to edit it, sign it or open its unlock list. Each time the screen resumes, it clears the four
 * container layouts and sends two requests. The partner request goes through the parent class's
 * post helper and comes back in correcttResponse. The detail request uses a VolleyUtil callback
 * that calls setDetails. The field addressUrl is set just before the partner post, so that
 * correcttResponse knows which parser to use. The edit and sign buttons post an action and, only
 * on status "1", open the matching follow-up screen.
 */
package com.renbelor.ensurecash.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.attach.activity.AttachActivity;
import com.renbelor.attach.activity.AttachDetailsActivity;
import com.renbelor.bean.Attachment_list;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.ContentBean;
import com.renbelor.bean.MoneyDetailBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.PartnerListBean;
import com.renbelor.bean.RecordTime;
import com.renbelor.bean.Rows;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AttachDeleteView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SureDetail extends SubFatherActivity {
	/**
	 * Sent as the "type" parameter of the partner-list request in getPartners.
	 */
	protected static final String TYPE = "2";
	protected String action;
    private String detailJson;
    private static final String PALTFORM_TRUST="1";
 	LinkedList<String> fileIdList = new LinkedList<String>();
	/** 附件请求码 */
	protected int requestCode = 13;
	/**
	 * Tag stored in addressUrl before the partner post, so correcttResponse can tell which
	 * response it is handling.
	 */
	protected static final int PARTNERS = 0x1;
	protected EditText nameEdit;
	protected TextView contentText;
	protected TextView ruleText;
	protected View addAttach;
	protected String id;
	protected String msgId;
	protected int addressUrl;
	private LinearLayout xieyiListLayout;
	private LinearLayout attachLayout;
	private LinearLayout cashListLayout;
	private LinearLayout timeLayout;
	private TextView typeText;

	@Override
	protected int getLayoutId() {
		return R.layout.sure_cash_detail_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.protocol_ensure_money);
		xieyiListLayout = (LinearLayout) getView(R.id.xieyi_fang_layout);
		cashListLayout = (LinearLayout) getView(R.id.sure_cash_layout);
		ruleText = (TextView) getView(R.id.xieyi_rule_edit);
		typeText = (TextView) getView(R.id.type_text);
		contentText = (TextView) getView(R.id.xieyi_content_text);
		addAttach = getView(R.id.add_attach_text);
		attachLayout = (LinearLayout) getView(R.id.xieyi_attach_layout);
		timeLayout = (LinearLayout) getView(R.id.sure_time_layout);
	}

	protected void setInputType() {
		setCannotInput(nameEdit);
	}

	@SuppressLint("NewApi")
	protected void setCannotInput(EditText edit) {
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		edit.setBackground(null);
		addAttach.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cashListLayout.getChildCount() > 0) {
			cashListLayout.removeAllViews();
		}
		if (timeLayout.getChildCount() > 0) {
			timeLayout.removeAllViews();
		}
		if(xieyiListLayout.getChildCount() > 0){
			xieyiListLayout.removeAllViews();
		}
		if(attachLayout.getChildCount() > 0){
			attachLayout.removeAllViews();
		}
		getPartners();
		getSureDetail();
		initListener();
		handleProtocol();
	}

	@Override
	protected void initData() {
		// Only getPartners reads this field. getSureDetail and handlePost read the same money id
		// from the bundle again.
		id = getBundle().getString(IConstant.PROTOCOL_MONEY_ID);
	}

	private void getSureDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", SaveUserInfoUtil.getUserSid(context));
		params.put("username", SaveUserInfoUtil.getUserName(context));
		params.put("money_id", getBundle().getString(IConstant.PROTOCOL_MONEY_ID));
		VolleyUtil.getInstance(context).volley_post(IConstant.AGREE_DETAIL_GET, params, new VolleyUtil.OnCompleteListener() {

			@Override
			public void error(VolleyError error) {
				ToastUtils.show(context, "网络请求失败，请稍后重试");
			}

			@Override
			public void correct(String result) {
				setDetails(result);
			}
		});
	}

	/**
	 * Status "1" means success. Only then is the raw JSON kept in detailJson, the unlock button
	 * shown and each section filled. Any other status shows the server's msg as a toast and
	 * changes no views.
	 */
	protected void setDetails(String argument) {
		Gson gson = new Gson();
		MoneyDetailBean contentBean = gson.fromJson(argument, MoneyDetailBean.class);
		if (TextUtils.equals(contentBean.getStatus(), "1")) {
			detailJson = argument;
			ContentBean contentMain = contentBean.getList();			
			showUnlockButon();
			typeText.setText(getTransType(contentMain.getType()));
			ruleText.setText(contentMain.getContent());
			String cont = contentMain.getContent_self();
			// An empty or null remark shows the placeholder text "no remark yet" instead of a
			// blank field.
			if (TextUtils.isEmpty(cont)) {
				contentText.setText("暂无备注消息");
			} else {
				contentText.setText(cont);
			}
			List<Rows> rows = contentMain.getRows();
			for (Rows row : rows) {
				showCahLayout(row);
			}
			List<Attachment_list> attachList = contentMain.getAttachment_list();
			if (!attachList.isEmpty()) {
			for(int i = 0; i < attachList.size(); i++){
				setAttachSection(attachList.get(i));
				}
			}
			List<RecordTime> records = contentMain.getRecords();
			for (RecordTime record : records) {
				showTimeTableLayout(record);
			}
		} else {
			ToastUtils.show(context, contentBean.getMsg());
		}
	}
	/**
	 * Each attachment becomes its own row. Tapping it opens the detail screen with the attachment
	 * id and the business type "agreemoney".
	 */
	private void setAttachSection(final Attachment_list data) {
		AttachDeleteView childView = new AttachDeleteView(context);
		attachLayout.addView(childView);
		childView.setContentBean(data, null);
		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, AttachDetailsActivity.class).putExtra("ATTACH_FILE_ID", data.getAttachment_id())
						.putExtra("BusinessType", "agreemoney"));
			}
		});
	}

	/**
	 * 显示解锁按钮
	 */
	private void showUnlockButon() {
		// The button is made visible only after a successful detail response. It forwards the
		// whole incoming bundle, money id included, to the unlock list.
		Button applyUnlock = (Button) getView(R.id.apply_unlock_button);
		applyUnlock.setVisibility(View.VISIBLE);
		applyUnlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, UnlockListActivity.class).putExtras(getBundle()));
				
			}
		});

	}

	/**
	 * 相应的担保类型显示
	 * 
	 * @param type
	 */
	private String getTransType(String type) {
		String temp = null;
		// Maps the server's guarantee-type code to a label. For example, "1" gives the
		// platform-custody label, so the text reads "保证方式：平台托管".
		switch (type) {
		case "4":
			temp = "托管转移";
			break;
		case "1":
			temp = "平台托管";
			break;
		case "2":
			temp = "实时转移";
			break;
		case "3":
			temp = "托管解锁";
			break;
		default:
			break;
		}
		return "保证方式：" + temp;
	}

	/**
	 * 获取各方
	 */
	private void getPartners() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", SaveUserInfoUtil.getUserSid(context));
		params.put("username", SaveUserInfoUtil.getUserName(context));
		params.put("type", TYPE);
		params.put("id", id);
		// addressUrl must be set before the post is sent, because correcttResponse switches on it
		// when the response arrives.
		addressUrl = PARTNERS;
		super.postWithNameAndSis(IConstant.GET_PARTNERS, params);
	}

	protected boolean isNeedLock() {
		return true;
	}

	/**
	 * Called on every resume, so the listener is simply replaced each time. Picked files come back
	 * under requestCode 13.
	 */
	protected void initListener() {
		addAttach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, AttachActivity.class), requestCode);
			}
		});

	}

	/**
	 * 显示钱
	 * 
	 * @param row
	 */

	private void showCahLayout(Rows row) {
		// Rows with an empty agree_party are skipped, so no cash line is drawn for them.
		if (!TextUtils.isEmpty(row.getAgree_party())) {
			View cashView = View.inflate(context, R.layout.single_cash_twomodify_layout, null);
			TextView nameText = (TextView) cashView.findViewById(R.id.fang_name_text);
			TextView outEdit = (TextView) cashView.findViewById(R.id.outflow_edittext);
			TextView dateText = (TextView) cashView.findViewById(R.id.date_edittext);
			nameText.setText(getFang(row.getAgree_party()));			
			outEdit.setText(row.getMoney_out());
			dateText.setText(row.getMoney_date());
			cashListLayout.addView(cashView);
		}
	}

	/**
	 * 显示时间表
	 * 
	 * @param record
	 */

	private void showTimeTableLayout(RecordTime record) {
		// Records with an empty agree_party are skipped. Each remaining record fills one row with
		// that party's create, view, update, sign and unlock times.
		if (!TextUtils.isEmpty(record.getAgree_party())) {
			View timeView = View.inflate(context, R.layout.single_time_layout, null);
			TextView nameText = (TextView) timeView.findViewById(R.id.fang_name_text);
			TextView newEdit = (TextView) timeView.findViewById(R.id.new_edittext);
			TextView viewEdit = (TextView) timeView.findViewById(R.id.view_edittext);
			TextView modifyText = (TextView) timeView.findViewById(R.id.modify_edittext);
			TextView confirmText = (TextView) timeView.findViewById(R.id.confirm_edittext);
			TextView unlockText = (TextView) timeView.findViewById(R.id.unlock_edittext);
				
			nameText.setText(getFang(record.getAgree_party()));		
			newEdit.setText(record.getMy_create_time());
			viewEdit.setText(record.getMy_view_time());
			modifyText.setText(record.getMy_update_time());
			confirmText.setText(record.getMy_sign_time());
			unlockText.setText(record.getMy_unlock_time());
			
			timeLayout.addView(timeView);
		}
	}
	private String getFang(String party){
		String fang = null;
		// Codes "0" to "3" map to fixed party names. Any other non-empty code is parsed as an
		// integer and shifted by one, so "4" becomes "第5方". An empty code gives an empty string.
		switch (party) {
		case "0":
			fang = "甲方";
			break;
		case "1":
			fang = "乙方";
			break;
		case "2":
			fang = "丙方";
			break;
		case "3":
			fang = "丁方";
			break;
		default:	
			if(!TextUtils.isEmpty(party)){
			fang = "第" + (Integer.valueOf(party) + 1) + "方";
			}else{
				fang = "";
			}
			break;
		}
			
		return fang;
	}

	/**
	 * 根据各方显示名称
	 * 
	 * @param party
	 */
	protected void showParty(Partner party) {
		String fang;
		String agreeParty = party.getAgree_party();
		switch (agreeParty) {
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
			if(!TextUtils.isEmpty(agreeParty)){			
				fang = "第" + (Integer.valueOf(agreeParty) + 1) + "方：" ;
			}else{
				fang = "";
			}
			break;
		}
		String name = party.getCompany_name();
		if(name != null)
		fang = fang + party.getCompany_name();
		TextView textView = new TextView(context);
		textView.setTextSize(16);
		textView.setText(fang);
		xieyiListLayout.addView(textView);

	}

	@Override
	protected void correcttResponse(String response) {
		Gson gson = new Gson();
		switch (addressUrl) {
		case PARTNERS:
			PartnerListBean data = gson.fromJson(response.trim(), PartnerListBean.class);
			List<Partner> partnerList = data.getList();
			for (Partner partner : partnerList) {
				showParty(partner);
			}
			break;
		}
	}

	/**
	 * Both buttons store the chosen action in the field and send it at once. "edit" and "sign" are
	 * the values selectJumpPage recognises.
	 */
	private void handleProtocol() {
		Button applyModify = (Button) getView(R.id.apply_modify_button);
		applyModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				action = "edit";
				handlePost(action);
			}
		});
		Button applyConfirm = (Button) getView(R.id.apply_confirm_button);
		applyConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action = "sign";
				handlePost(action);
			}
		});		
	}
	/**
	 * Posts the action as the "type" parameter, together with the session id, user name and money
	 * id. Navigation happens only when the server returns status "1". Any other status shows its
	 * msg, and a network error shows a retry toast.
	 */
	protected void handlePost(final String action){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", SaveUserInfoUtil.getUserSid(context));
		params.put("username", SaveUserInfoUtil.getUserName(context));
		params.put("money_id", getBundle().getString(IConstant.PROTOCOL_MONEY_ID));
		params.put("type", action);
		VolleyUtil.getInstance(context).volley_post(IConstant.HANDLE_AGREEMONEY, params, new VolleyUtil.OnCompleteListener() {			
			@Override
			public void error(VolleyError error) {				
				ToastUtils.show(context, "网络请求失败，请稍后重试");
			}			
			@Override
			public void correct(String result) {
				Gson gson = new Gson();
				CommonBean data = gson.fromJson(result, CommonBean.class);
				if(TextUtils.equals(data.getStatus(), "1")){
					selectJumpPage(action);					
				}else{
					ToastUtils.show(context, data.getMsg());
				}
			}
		});
	}

	/**
	 * "sign" opens the confirm screen and "edit" opens the modify screen, each with a copy of the
	 * current bundle. Any other value does nothing.
	 */
	protected void selectJumpPage(String type) {
		switch (type) {
		case "sign":
			startActivity(new Intent(context, ConfirmSureDetail.class).putExtras(getBundle()));
			break;
		case "edit":
			startActivity(new Intent(context, ModifySureMoneyActivity.class).putExtras(getBundle()));
			break;

		default:
			break;
		}
	}
}
