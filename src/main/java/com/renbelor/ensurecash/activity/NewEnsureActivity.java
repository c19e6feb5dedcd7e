/*
 * Builds the screen for a new guarantee-money agreement. After the title and the inherited setup,
 * setRule fills in the rule text. Each Partner passed to showParty gets two rows: a labelled party
 * row in xieyiListLayout, and a cash row in cashListLayout with a matching ProtocolCash in
 * cashDataList. A party's close button removes all three together, and finds the cash entry by its
 * current position. Locking is turned off and the lock type is empty; getIdMap sends the protocol
 * id under the key "agree_id".
 */
package com.renbelor.ensurecash.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Partner;
import com.renbelor.core.ToastUtils;
import com.renbelor.protocol.bean.ProtocolCash;
import com.renbelor.util.IConstant;

import java.util.HashMap;
import java.util.Map;

public class NewEnsureActivity extends SureCashBaseActivityTwoModify{
	@Override
	protected boolean isNeedLock() {
		return false;
	}
	@Override
	protected void initData() {
		// The title is set before the inherited initData runs, and setRule runs only after it.
		topBarView.renderView(R.string.new_sure_money);
		super.initData();
		setRule();
	}
	@Override
	protected String getUrl() {
		return IConstant.AGREE_MONEY;
	}
	@Override
	protected void showParty(Partner party) {
		final String agreeParty = party.getAgree_party();
		String fang;
		// Indexes "0" to "3" get fixed labels; any other index is shown as its number plus one, so
		// "4" becomes "第5方：". A missing or non-numeric index gives no party label.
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
		// The cash row gets only the party label, because the company name is added to fang after
		// this call.
		showCahLayout(fang, agreeParty);
		// The cash row just appended is the last child; it is kept as a view reference so its
		// position can be looked up at removal time, after other rows may have moved.
		final View cashView = cashListLayout.getChildAt(cashListLayout.getChildCount() - 1);
		String name = party.getCompany_name();
		if (name != null) {
			fang = fang  + party.getCompany_name();
		}
		final View childView = View.inflate(context, R.layout.xieyifang_delete_view_layout, null);
		TextView textView = (TextView) childView.findViewById(R.id.fang_text);
		final View closeImage = childView.findViewById(R.id.close_imagebutton);
		textView.setText(fang);
		// The party marked as the current user ("1") cannot be removed, so its close button is
		// hidden.
		if (TextUtils.equals(party.getIs_me(), "1")) {
			closeImage.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		lp.setMargins(10, 5, 10, 5);
		xieyiListLayout.addView(childView, lp);
		
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal is refused while the party layout holds fewer than three children, so at
				// least two parties remain.
				if (xieyiListLayout.getChildCount()<3) {
					ToastUtils.show(context, "协议方最少有两方");
					return;
				}
				xieyiListLayout.removeView(childView);
				// The cash row's current position is used in both cashListLayout and cashDataList.
				int index = cashListLayout.indexOfChild(cashView);
				cashListLayout.removeViewAt(index);
				cashDataList.remove(index);
			}
		});
	}

	/**
	 * Adds one cash row for a party. It appends to cashDataList and cashListLayout at the same
	 * moment, so the entry at index i in the list matches child i in the layout.
	 */
	private void showCahLayout(String fang, String agreeParty) {
		View cashView = View.inflate(context, R.layout.single_cash_twomodify_layout, null);
		TextView nameText = (TextView)cashView.findViewById(R.id.fang_name_text);
		EditText outEdit = (EditText)cashView.findViewById(R.id.outflow_edittext);
		TextView dateText = (TextView)cashView.findViewById(R.id.date_edittext);
		nameText.setText(fang);
		setDate(dateText);
		cashDataList.add(new ProtocolCash(agreeParty, outEdit, dateText));
		cashListLayout.addView(cashView);
	}
	@Override
	protected Map<String, String> getIdMap() {
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("agree_id", id);
		return hashMap;
	}
	@Override
	protected String getLockType() {
		return "";
	}

}
