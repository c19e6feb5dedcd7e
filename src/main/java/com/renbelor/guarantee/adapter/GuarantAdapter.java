/*
 * Renders guarantee list rows. At construction it parses the protocol details JSON stored in the
 * application into a partner list. getView prints each row's date prefix and guarantee id. It then
 * adds one inner view for each row partner whose partner_id appears in that list, showing its
 * party label, initial amount and sign status.
 */
package com.renbelor.guarantee.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.GuarantListdata;
import com.renbelor.bean.Partner;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.whole.RenbeLorApplication;

import java.util.List;

public class GuarantAdapter extends BaseListAdapter<GuarantListdata.RowsEntity> {

	private List<Partner> partyList;

	public GuarantAdapter(Context context) {
		super(context);
		getCompData((Activity) context);
	}

	/**
	 * 获取数据中的方
	 * 
	 * @param context
	 */
	private void getCompData(Activity context) {
		// The partner names come from the protocol details JSON held by the application, not from
		// the row data. The context must therefore be an Activity whose application is
		// RenbeLorApplication.
		RenbeLorApplication renbeLorApp = (RenbeLorApplication) context
				.getApplication();
		String details = renbeLorApp.getProtoldetails();
		Gson gson = new Gson();
		DetailsBean data = gson.fromJson(details, DetailsBean.class);
		// Used only to check whether a row partner belongs to the protocol.
		partyList = data.getPartner_list();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Standard holder reuse: a recycled view brings its holder in its tag, so lookups run only
		// on first inflation.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adaper_guarant_layout,
					parent, false);
			holder = new ViewHolder();
			holder.timeText = (TextView) findView(convertView,
					R.id.time_textview);
			holder.linearLayout = (LinearLayout) findView(convertView,
					R.id.container_linearlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GuarantListdata.RowsEntity data = getItem(position);
		// Takes the first 10 characters of create_time, so a shorter value throws
		// StringIndexOutOfBoundsException.
		holder.timeText.setText(data.getCreate_time().substring(0, 10)
				+ "        NO: " + data.getGuarantee_id());
		List<GuarantListdata.RowsEntity.GpartnersEntity> partners = data.getGpartners();
		int number = partners.size();
		// A recycled view still holds the previous row's inner views, so they are cleared before
		// refilling.
		holder.linearLayout.removeAllViews();
		if (number != 0) {
			for (int i = 0; i < number; i++) {
				View view = View.inflate(context,
						R.layout.adapter_guarantinner_layout, null);
				TextView leftInfor = (TextView) view
						.findViewById(R.id.leftinfor_textview);
				TextView rightInfor = (TextView) view
						.findViewById(R.id.rightinfor_textview);
				GuarantListdata.RowsEntity.GpartnersEntity address = partners.get(i);
				String fang = null;
				// The label comes from the row's own partner entry; the protocol list only
				// confirms that the partner_id exists.
				for (Partner partner : partyList) {
					if (TextUtils.equals(partner.getPartner_id(),
							address.getPartner_id())) {// 相等
						fang = getFang(address);

						break;
					}
				}
				// A partner missing from the protocol list gets no inner view.
				if (fang == null) {
					continue;
				}
				leftInfor.setText(fang + "\n\n¥  " + address.getMoney_init());

				String isSign = address.getIs_sign();
				String status;
				// Only "0" counts as unconfirmed. Any other value, including null, shows confirmed
				// plus money_last.
				if (TextUtils.equals("0", isSign)) {
					status = "未确认";
				} else {
					status = "已确认" + "\n\n余额：" + address.getMoney_last();
				}
				rightInfor.setText(status);
				holder.linearLayout.addView(view);
			}
		}
		return convertView;
	}

	/**
	 * 返回对应的方
	 * 
	 * @param address
	 * @return
	 */
	private String getFang(GuarantListdata.RowsEntity.GpartnersEntity address) {
		String agree_party = address.getAgree_party();
		String fang;
		// Codes 0 to 3 have fixed names. Any other code must be numeric and is shown one-based, so
		// "5" becomes "第6方：". A null or non-numeric code gives no party label.
		switch (agree_party == null ? "" : agree_party) {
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
				int index = Integer.valueOf(agree_party);
				fang = "第" + (index + 1) + "方：";
			} catch (NumberFormatException e) {
				fang = "";
			}
			break;
		}

		// String concatenation never yields null, so a missing company or name shows as the text
		// "null".
		String name = address.getCompany_name() + "-"+address.getUser_real_name();
		if (name != null) {
			fang = fang + name;
		}
		return fang;
	}

	/**
	 * Caches the date text and the inner container for one recycled row view.
	 */
	private class ViewHolder {
		public TextView timeText;
		private LinearLayout linearLayout;

	}

}
