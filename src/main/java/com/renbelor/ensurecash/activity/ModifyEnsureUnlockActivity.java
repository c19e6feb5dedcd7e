/*
 * Edits an existing deposit-unlock agreement on top of the shared unlock form. After the base
 * class has filled the spinners from the partner list, it asks for the saved agreement details. It
 * then writes the rule text, the remark, the chosen parties and the amounts over the defaults. The
 * unlock id from the bundle serves as the lock id, the detail key and the saved "money_id", and
 * the save goes to MODIFY_UNLOCK.
 */
package com.renbelor.ensurecash.activity;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.ContentBean;
import com.renbelor.bean.MoneyDetailBean;
import com.renbelor.bean.Rows;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifyEnsureUnlockActivity extends EnsureUnlockBaseActivity {
	
	@Override
	protected void initData() {
		// Base setup sends the lock and partner requests; the detail request follows the partner list.
		super.initData();
	}

	/** The saved parties and amounts go over the defaults that the partner list sets. */
	@Override
	protected void correcttResponse(String response) {
		super.correcttResponse(response);
		getSureDetail();
	}
	
	
	@Override
	protected int getUnlockTitle() {
		return R.string.modify_ensuremoney_unlock_protocol;
	}
	
	
	private void getSureDetail() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		// The unlock id, not the deposit id, keys the detail lookup.
		hashMap.put("money_id", getBundle().getString(IConstant.PROTOCOL_UNLOCK_ID));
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



	protected  void setDetails(String str) {
	Gson gson = new Gson();
	MoneyDetailBean datail = gson.fromJson(str, MoneyDetailBean.class);
	if(!TextUtils.equals(datail.getStatus(), "1")){
		ToastUtils.show(context, datail.getMsg());
	}else{
		ContentBean contentMain = datail.getList();
		// 显示协议内容
		contentRule = contentMain.getContent(); 
		ruleText.setText(contentRule);
		String cont = contentMain.getContent_self();
		if(TextUtils.isEmpty(cont)){
			// The placeholder is real field text, so saving without editing sends it as the
			// remark.
			contentEdit.setText("暂无备注消息");
		}else {
			contentEdit.setText(cont);
		}
		
		// 获取资金选项
		String getParty = contentMain.getGetParty();
		List<Rows> rows = contentMain.getRows();
		List<String> paytyList = new ArrayList<String>();
		for(Rows row:rows){
			paytyList.add(row.getAgree_party());
		}
		if(!TextUtils.isEmpty(getParty)){
			// The position comes from the order of the detail rows. It matches the spinner only
			// when those rows list the parties in the same order as the partner list did.
			int position = paytyList.indexOf(getParty);
			inputSpinner.setSelection(position);
			moneyinEdit.setText(contentMain.getGetMoney());
		}
		// 转移资金选项
		String transParty = contentMain.getTransParty();
		if(!TextUtils.isEmpty(transParty)){
			int position = paytyList.indexOf(transParty);
			outputSpinner.setSelection(position);
			moneytransEdit.setText(contentMain.getTransMoney());
		}
	}}


	@Override
	protected String getLockType() {
		// Same lock type that ModifySureMoneyActivity uses.
		return "money_edit";
	}
	
	@Override
	protected String getParaId() {
		return getBundle().getString(IConstant.PROTOCOL_UNLOCK_ID);
	}
	@Override
	protected String getUrl() {
		return IConstant.MODIFY_UNLOCK;
	}

}
