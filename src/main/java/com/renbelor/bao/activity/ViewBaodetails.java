/*
 * Browses protocol information; choosing item position 1 opens BaoDetailsActivity with this
 * screen's bundle and a slide-left transition.
 */
package com.renbelor.bao.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renbelor.R;
import com.renbelor.protocol.activity.ViewProtocalActivity;

/**
 * 浏览协议信息
 * 
 * 
 */
public class ViewBaodetails extends ViewProtocalActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

	}

	@Override
	protected void selectedItem(int position) {
		// Positions other than 1 do nothing.
		switch (position) {
		case 1:
			startActivity(new Intent(context, BaoDetailsActivity.class).putExtras(getBundle()));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		}
	}

}
