/*
 * Renders TipsBean rows (title, explanation, count) into a recycled tip-row layout, caching the
 * row's views in a ViewHolder stored as the view tag. Only the row at position 1 shows the add
 * icon, and the image is hidden on every other row.
 */
package com.renbelor.protocol.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.TipsBean;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.Log;

import java.util.List;

public class ViewAdapterTip extends BaseListAdapter<TipsBean> {

	private Activity context;

	public ViewAdapterTip(Context context) {
		super(context);
	}

	public ViewAdapterTip(Context context, List<TipsBean> list) {
		super(context, list);
		// The cast requires an Activity; the one-argument constructor leaves this field null.
		this.context = (Activity) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adpter_view_protocol_tips_layout, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.textView = (TextView) convertView
				.findViewById(R.id.item_name_text);
			viewHolder.explainView = (TextView) convertView
				.findViewById(R.id.explaintext);
			viewHolder.tipsView = (TextView) convertView
				.findViewById(R.id.show_tips_text);
			viewHolder.imageView = (ImageView) convertView
				.findViewById(R.id.imageView);

			convertView.setTag(viewHolder);

		} else {
			// Recycled rows reuse the holder, so every field below must be set on each call or
			// stale values from another position remain.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Log.v("test", "position = " + position);
		TipsBean data = getItem(position);
		viewHolder.textView.setText(data.getTitle());
		viewHolder.explainView.setText(data.getExplan());
		showNumber(data.getNumber(), viewHolder.tipsView);
		if (position == 1) {
			if (viewHolder.imageView.getVisibility() == View.GONE) {
				viewHolder.imageView.setVisibility(View.VISIBLE);
			}
			viewHolder.imageView.setBackgroundResource(R.drawable.icon_add_black);
		} else {
			// Hiding explicitly matters because a view recycled from position 1 would otherwise
			// keep its icon.
			viewHolder.imageView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView textView;
		public TextView explainView;
		public TextView tipsView;
		public ImageView imageView;
	}

}
