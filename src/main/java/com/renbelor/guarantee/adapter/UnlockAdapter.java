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
import com.renbelor.bean.Partner;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.guarantee.bean.UnlockListBean;
import com.renbelor.whole.RenbeLorApplication;

import java.util.List;

/**
 * This is the same layout as GuarantAdapter, but for unlock requests. It shows the unlock id, the
 * requested money, and only the confirmation status with no balance.
 */
public class UnlockAdapter extends BaseListAdapter<UnlockListBean.RowsEntity> {
	private List<Partner> partyList;

	public UnlockAdapter(Context context) {
		super(context);
		getCompData((Activity) context);
	}

	/**
	 * 获取数据中的方
	 * 
	 * @param context
	 */
	private void getCompData(Activity context) {
		// The context must be an Activity whose application is RenbeLorApplication. Party names are
		// read from its stored protocol details JSON.
		RenbeLorApplication renbeLorApp = (RenbeLorApplication) context
				.getApplication();
		String details = renbeLorApp.getProtoldetails();
		Gson gson = new Gson();
		DetailsBean data = gson.fromJson(details, DetailsBean.class);
		partyList = data.getPartner_list();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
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

		UnlockListBean.RowsEntity data = getItem(position);
		// create_time must have at least 10 characters, and only that date prefix is shown.
		holder.timeText.setText(data.getCreate_time().substring(0, 10)
				+ "        NO: " + data.getGuarantee_unlock_id());
		List<UnlockListBean.RowsEntity.GupartnersEntity> partners = data.getGupartners();
		int number = partners.size();
		// This clears the partner views left from the previous item that used this recycled row.
		holder.linearLayout.removeAllViews();
		if (number != 0) {
			for (int i = 0; i < number; i++) {
				View view = View.inflate(context,
						R.layout.adapter_guarantinner_layout, null);
				TextView leftInfor = (TextView) view
						.findViewById(R.id.leftinfor_textview);
				TextView rightInfor = (TextView) view
						.findViewById(R.id.rightinfor_textview);
				UnlockListBean.RowsEntity.GupartnersEntity address = partners.get(i);
				String fang = null;
				// The name and party label come from the matching protocol Partner, looked up by
				// partner_id. A partner missing from the protocol list is not shown.
				for (Partner partner : partyList) {
					if (TextUtils.equals(partner.getPartner_id(),
							address.getPartner_id())) {
						fang = getFang(partner);
						break;
					}
				}
				if (fang == null) {
					continue;
				}
				leftInfor.setText(fang + "\n\n¥  " + address.getMoney());

				String isSign = address.getIs_sign();
				String status;
				if (TextUtils.equals("0", isSign)) {
					status = "未确认";
				} else {
					status = "已确认";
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
	 * @param partner
	 * @return
	 */
	private String getFang(Partner partner) {
		String agree_party = partner.getAgree_party();
		String fang;
		// Codes 0 to 3 map to fixed labels. Other codes must parse as integers and are shown
		// one-based, so "4" gives "第5方：". Null or non-numeric codes give no party label.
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

		// Only the company name is appended here, unlike GuarantAdapter, which adds the real name
		// too.
		String name = partner.getCompany_name();
		if (name != null) {
			fang = fang + name;
		}
		return fang;
	}

	private class ViewHolder {
		public TextView timeText;
		private LinearLayout linearLayout;
	}

}
