/*
 * Reuses SureMoneyAdapter's row building for the unlock list. It overrides only setTips, which
 * swaps the two counters between the views, and setIcon, which uses red drawables.
 */
package com.renbelor.ensurecash.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Rows;

import java.util.List;

/**解锁放款列表
 * */
public class UnlockAdapter extends SureMoneyAdapter {

	public UnlockAdapter(Context context, List<Rows> data) {
		super(context, data);
	}

	public UnlockAdapter(Context context) {
		super(context);
	}

	@Override
	protected void setTips(Rows data, TextView showNumber, TextView unlockNumber) {
		// This is the reverse of the parent's mapping: money_times fills unlockNumber and
		// money_son_times fills showNumber.
		showNumber(Integer.valueOf(data.getMoney_times()), unlockNumber);
		showNumber(Integer.valueOf(data.getMoney_son_times()), showNumber);
	}

	@Override
	protected void setIcon(ImageView imageIcon, String is_sign, String balance) {
		// Unlike the parent, "3" never gets an icon, so balance is ignored and unmatched codes
		// also pass 0.
		int id = 0;
		switch (is_sign) {
		case "0":
			id = R.drawable.icon_red_zero;
			break;
		case "1":
			id = R.drawable.icon_red_one;
			break;
		case "2":
			id = R.drawable.icon_red_two;
			break;
		case "3":
			break;
		}
		imageIcon.setImageResource(id);
	}
}
