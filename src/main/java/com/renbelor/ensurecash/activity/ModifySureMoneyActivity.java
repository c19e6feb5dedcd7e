/*
 * Edits an existing guarantee-money agreement. It loads the saved details, then shows the rule
 * text, the remark, the attachments and one editable cash row per party. Each cash row adds a
 * ProtocolCash entry to cashDataList and a view to cashListLayout at the same time, and
 * cashViewMap keys the view by party code. Party rows can be deleted; a deletion removes that
 * party's cash view and the cashDataList entry at the same position. Saves go to
 * MODIFY_AGREE_MONEY, keyed by the deposit id, under the "money_edit" lock type.
 */
package com.renbelor.ensurecash.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.Attachment_list;
import com.renbelor.bean.ContentBean;
import com.renbelor.bean.MoneyDetailBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.Rows;
import com.renbelor.core.ToastUtils;
import com.renbelor.protocol.bean.ProtocolCash;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifySureMoneyActivity extends SureCashBaseActivityTwoModify {

	/**
	 * Party code to its cash row view, used to find the row to drop when a party is deleted.
	 */
	private final Map<String, View> cashViewMap = new HashMap<String, View>();

	@Override
	protected void initData() {
		topBarView.renderView(R.string.modify_sure_money);
		moneyId = getBundle().getString(IConstant.PROTOCOL_MONEY_ID);
		// The detail request is sent before super.initData runs, and its reply arrives later
		// through the callback.
		getSureDetail();
		
		super.initData();

	}

	private void getSureDetail() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("money_id", getBundle().getString(IConstant.PROTOCOL_MONEY_ID));
		VolleyUtil.getInstance(context).volley_post(IConstant.AGREE_DETAIL_GET, hashMap, new VolleyUtil.OnCompleteListener() {

			@Override
			public void error(VolleyError error) {
				ToastUtils.show(context, "网络请求失败，请稍后重试");
			}

			@Override
			public void correct(String str) {
				setDetails(str);
			}
		});
	}
	
	@Override
	protected String getUrl() {
		return IConstant.MODIFY_AGREE_MONEY;
	}
	
	protected void setDetails(String str) {
		Gson gson = new Gson();
		MoneyDetailBean datail = gson.fromJson(str, MoneyDetailBean.class);
		if (!TextUtils.equals(datail.getStatus(), "1")) {
			ToastUtils.show(context, datail.getMsg());
		} else {
			ContentBean contentMain = datail.getList();
			// 显示协议内容
			contentRule = contentMain.getContent();
			ruleText.setText(contentMain.getContent());
			String cont = contentMain.getContent_self();
			if (TextUtils.isEmpty(cont)) {
				contentEdit.setText("暂无备注消息");
			} else {
				contentEdit.setText(cont);
			}
			
			List<Attachment_list> attachList = contentMain
					.getAttachment_list();
			// Each saved attachment is added through addAttach, as a new upload would be.
			if (!attachList.isEmpty()) {
				for (int i = 0; i < attachList.size(); i++) {
					Attachment_list attach = attachList.get(i);
					addAttach(attach);
				}
			} 

			List<Rows> rows = contentMain.getRows();
			for (Rows row:rows) {
				showCahLayout(row);
			}
		}
	}

	private void showCahLayout(Rows row) {
		View cashView = View.inflate(context,
				R.layout.single_cash_twomodify_layout, null);
		TextView nameText = (TextView) cashView.findViewById(R.id.fang_name_text);
		EditText outEdit = (EditText) cashView.findViewById(R.id.outflow_edittext);
		TextView dateText = (TextView) cashView.findViewById(R.id.date_edittext);
		// 名称
		nameText.setText(getFang(row.getAgree_party()));
		//调用金额
		outEdit.setText(row.getMoney_out());
		// 可调用截至日期
		dateText.setText(row.getMoney_date());
		setDate(dateText);
		// The entry is added to cashDataList in the same step as its view, so a position in
		// cashListLayout also finds the entry in cashDataList.
		cashDataList.add(new ProtocolCash(row.getAgree_party(), outEdit,
				dateText));
		cashListLayout.addView(cashView);
		cashViewMap.put(row.getAgree_party(), cashView);
	}
	
	
	/**
	 * Turns a party code into its label, for example "4" into "第5方".
	 */
	private  String getFang(String party) {
		String fang;
		switch (party) {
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
			fang = "第"+(Integer.valueOf(party)+1)+"方";
			break;
		}
		return fang;
	}

	@Override
	protected void setOutDate(String date) {
	}
	

	@Override
	protected void showParty(Partner party) {
		final String agreeParty = party.getAgree_party();
		String fang;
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
			fang = "第"+(Integer.valueOf(agreeParty)+1)+"方：";
			break;
		}
		String name = party.getCompany_name();
		if(name != null){
			fang += party.getCompany_name();
		}
		final View childView = View.inflate(context, R.layout.xieyifang_delete_view_layout, null);
		TextView textView = (TextView) childView.findViewById(R.id.fang_text);
		View closeImage = childView.findViewById(R.id.close_imagebutton);
		textView.setText(fang);
		// The current user's own party row has no close button, so it cannot be removed.
		if(TextUtils.equals(party.getIs_me(), "1")){
			closeImage.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(  
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
		lp.setMargins(10, 5, 10, 5);
		xieyiListLayout.addView(childView,lp);
		closeImage.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A removal goes ahead only when at least three party rows exist. With two rows
				// the count is 2, so a toast is shown and nothing changes.
				if(xieyiListLayout.getChildCount()<3){
					ToastUtils.show(context, "协议方最少有两方");
					return;
				}
				xieyiListLayout.removeView(childView);
				// The row position of this party's cash view is used in both cash lists.
				int index = cashListLayout.indexOfChild(cashViewMap.remove(agreeParty));
				if (index >= 0) {
					cashListLayout.removeViewAt(index);
					cashDataList.remove(index);
				}
				
			}
		});
	}
	
	@Override
	protected Map<String, String> getIdMap() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("money_id", getBundle().getString(IConstant.PROTOCOL_MONEY_ID));
		return hashMap;
	}
	
	@Override
	protected String getLockType() {
		return "money_edit";
	}

}
