/*
 * Turns each SingleDiscuss into one list row. getView inflates a row once, caches its child views
 * in a ViewHolder kept in the row's tag, and refills those views on every call. The list's
 * discussion fragment supplies the data through the parent's updateData.
 */
package com.renbelor.xieshang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.SingleDiscuss;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.ImageUtils;

import java.util.List;

/**
 * 单个协议讨论的适配器
 * 
 * 
 */
public class DiscussAdapter extends BaseListAdapter<SingleDiscuss> {

	public DiscussAdapter(Context context) {
		super(context);
	}

	public DiscussAdapter(Context context, List<SingleDiscuss> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a new row must be inflated; otherwise the recycled row's tag
		// already holds its ViewHolder.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adaper_discuss_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.xieyiNumber = (TextView) convertView.findViewById(R.id.xieyi_number_text);
			viewHolder.xieyiIcon = (ImageView) convertView.findViewById(R.id.xieyi_icon_image);
			viewHolder.xieyiName = (TextView) convertView.findViewById(R.id.xieyi_name_text);
			viewHolder.xieyiJianChen = (TextView) convertView.findViewById(R.id.xieyi_jiancheng_text);
			viewHolder.xieyiTime = (TextView) convertView.findViewById(R.id.xieyi_time_text);
			viewHolder.xieyiContent = (TextView) convertView.findViewById(R.id.xieyi_content_text);
			viewHolder.showNumber = (TextView) convertView.findViewById(R.id.show_number_text);
			viewHolder.starImage = findView(convertView, R.id.xieyi_star_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SingleDiscuss item = getItem(position);
		
		// The id is shown with a prefix, so an id of 12 reads "NO:12".
		fillContent(viewHolder.xieyiNumber,"NO:" + item.getId());
		fillContent(viewHolder.xieyiName, item.getName());
		
		// The attachment count goes inside brackets, so 3 attachments read "附件[3]".
		fillContent(viewHolder.xieyiJianChen, "附件[" + item.getAttachment_num() + "]");
		imageLoader.displayImage(item.getUser_logo(), viewHolder.xieyiIcon, ImageUtils.xieyiImageLoader());
		fillContent(viewHolder.xieyiContent, item.getContent());
		fillContent(viewHolder.xieyiTime, item.getUpdate_time());
		
		
		
		// An empty or null message count is shown as 0. Any other value is parsed as an integer,
		// so a non-numeric value throws NumberFormatException here.
		String num= item.getMessage_times();
		if (TextUtils.isEmpty(num)) {
			showNumber(0, viewHolder.showNumber);
		} else {
			showNumber(Integer.valueOf(num), viewHolder.showNumber);
		}

		return convertView;
	}

	/**
	 * Returns the view found by id, typed as the caller expects. A ClassCastException caught here
	 * is logged and then rethrown, so the caller still sees the failure.
	 */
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

	protected void fillContent(TextView text, String value) {
		text.setText(value);
	}

	/**
	 * Holds a row's child views so that a recycled row skips findViewById.
	 */
	private class ViewHolder {
		public TextView xieyiNumber;
		public ImageView xieyiIcon;
		public TextView xieyiName;
		public TextView xieyiJianChen;
		public TextView xieyiTime;
		public TextView xieyiContent;
		public TextView showNumber;
		public ImageView starImage;
	}
}
