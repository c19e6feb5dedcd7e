/*
 * Builds each row of the guarantee-loan list from one Rows item. getView fills the text fields
 * directly, then calls setIcon to choose a status drawable from is_sign and setTips to put two
 * counters into their views through the inherited showNumber. setIcon and setTips are protected so
 * a subclass can change the icons and the counter mapping while reusing the rest of getView.
 */
package com.renbelor.ensurecash.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Rows;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;

import java.util.List;

/**担保放款列表
 * */
public class SureMoneyAdapter extends BaseListAdapter<Rows> {

	public SureMoneyAdapter(Context context, List<Rows> data) {
		super(context, data);
	}

	public SureMoneyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so each getView
		// call builds a new view tree.
		View view = inflater.inflate(R.layout.adaper_sure_layout, parent, false);
		TextView numberText = findView(view, R.id.number_text);
		TextView inflowText = findView(view, R.id.inflow_text);
		TextView outflowText = findView(view, R.id.outflow_text);
		TextView typeText = findView(view, R.id.type_text);
		TextView dateText = findView(view, R.id.date_text);
		ImageView imageIcon = findView(view, R.id.image_icon);
		TextView showNumber = findView(view, R.id.show_number_text);
		TextView unlockNumber = findView(view, R.id.show_unlock_number_text);

		Rows data = getItem(position);
		setText(numberText, data.getAgree_money_id());
		setText(inflowText, data.getMoney_in());
		setText(outflowText, data.getMoney_out());
		setText(dateText, data.getUpdate_time());
		setText(typeText, data.getContent_self());
		setIcon(imageIcon, data.getIs_sign(), data.getTotal_last());
		setTips(data, showNumber,unlockNumber);

		return view;
	}

	
	protected void  setTips(Rows data,TextView showNumber,TextView unlockNumber){
		// Integer.valueOf throws NumberFormatException on a null or non-numeric count;
		// money_son_times goes to unlockNumber and money_times goes to showNumber.
		showNumber(Integer.valueOf(data.getMoney_son_times()), unlockNumber);
		showNumber(Integer.valueOf(data.getMoney_times()), showNumber);
	}
	
	protected void setIcon(ImageView imageIcon, String is_sign, String balance) {
		// The id stays 0 when is_sign matches no case, or when it is "3" with a balance that is
		// not above zero; for example, is_sign "3" with balance "0.00" passes 0 to
		// setImageResource.
		int id = 0;
		switch (is_sign) {
		case "0":
			id = R.drawable.icon_blue_zero;
			break;
		case "1":
			id = R.drawable.icon_blue_one;
			break;
		case "2":
			id = R.drawable.icon_blue_two;
			break;
		case "3":
			// Double.valueOf parses the total_last string, so a null or non-numeric balance throws
			// here, but only when is_sign is "3".
			if (Double.valueOf(balance) > 0)
				id = R.drawable.icon_red_three;
			break;
		}
		imageIcon.setImageResource(id);
	}

	/**
	 * Maps type codes "1" to "4" to labels and adds a second line for the confirmation state; for
	 * example, type "2" with is_sign "0" gives "实时转移\n未确认".
	 */
	private void setType(TextView typeText, String type, String is_sign) {
		String joinType = null;
		switch (type) {
		case "1":
			joinType = "平台托管";
			break;
		case "2":
			joinType = "实时转移";
			break;
		case "3":
			joinType = "托管解锁";
			break;
		case "4":
			joinType = "托管转移";
			break;
		}
		// TextUtils.equals accepts null, so only the exact value "0" counts as unconfirmed, and
		// any other value, null included, shows 已确认.
		if (TextUtils.equals(is_sign, "0"))
			joinType += "\n未确认";
		else
			joinType += "\n已确认";
		typeText.setText(joinType);
	}

	void setBackgroud(View view) {
		view.setBackgroundColor(context.getResources().getColor(R.color.single_item_color));
	}

	@Override
	protected void setText(TextView textview, String text) {
		textview.setText(text);
	}

	@Override
	protected <T extends View> T findView(View view, int id) {
		try {
			return (T) view.findViewById(id);
		} catch (ClassCastException ex) {
			Log.e("test", "Could not cast View to concrete class.", ex);
			ex.printStackTrace();
			throw ex;
		}
	}
}
