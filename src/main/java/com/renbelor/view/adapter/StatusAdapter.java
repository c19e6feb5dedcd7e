/*
 * Fills one status row per ProtocolStatus: the party name from the item itself and five times from
 * its SingleStatus. Rows are inflated only when the list offers no recycled view, and every call
 * sets all six fields.
 */
package com.renbelor.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.ProtocolStatus;
import com.renbelor.bean.SingleStatus;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;

import java.util.List;

/**
 * Rows of the protocol status grid: a party's name and its new, view, update, sign and open times.
 */
public class StatusAdapter extends BaseListAdapter<ProtocolStatus> {

	public StatusAdapter(Context context, List<ProtocolStatus> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adaper_status_layout, parent, false);
		}
		ProtocolStatus data = getItem(position);
		// Each item must carry a SingleStatus, since its getters below run with no null check.
		SingleStatus status = data.getSingleStatus();
		setText((TextView) findView(convertView, R.id.xieyi_fang), data.getName());
		setText((TextView) findView(convertView, R.id.new_time), status.getNew_time());
		setText((TextView) findView(convertView, R.id.view_time), status.getView_time());
		setText((TextView) findView(convertView, R.id.update_time), status.getUpdate_time());
		setText((TextView) findView(convertView, R.id.sign_time), status.getSign_time());
		setText((TextView) findView(convertView, R.id.open_time), status.getOpen_time());
		return convertView;
	}
}
