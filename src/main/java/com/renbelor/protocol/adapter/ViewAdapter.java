/*
 * Turns a list of strings into list rows, each reusing the row the list passes back when there is
 * one and filling its text view with the string at that position.
 */
package com.renbelor.protocol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;

import java.util.List;

/**
 * One text row for each string of the list.
 */
public class ViewAdapter extends BaseListAdapter<String> {

	public ViewAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing row is inflated; a recycled one keeps its layout and just gets new
			// text.
			convertView = inflater.inflate(R.layout.vw_list_item, parent, false);
		}
		setText((TextView) findView(convertView, R.id.list_item_text), getItem(position));
		return convertView;
	}
}
