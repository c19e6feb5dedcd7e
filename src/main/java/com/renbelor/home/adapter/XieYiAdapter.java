/*
 * Lists SingleXieBean records in a different row layout from its parent: a "NO:" number, a string
 * built from three flag fields, title, agreement short name, logo, message, update time, star
 * rating, a number display and a chat view tied to the item. It overrides getView completely with
 * its own private holder and reuses only the parent's setCompanyStar and fillContent, plus the
 * inherited loader and inflater.
 */
package com.renbelor.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.util.ImageUtils;
import com.renbelor.view.ChatTextView;

import java.util.List;

public class XieYiAdapter extends RenbeLorAdapter{

	/**
	 * Passed unchanged as the second argument of ChatTextView.setProtocolId for every row.
	 */
	private static final String GROUP_TYPE = "2";

	public XieYiAdapter(Context context) {
		super(context);
	}

	public XieYiAdapter(Context context, List<SingleXieBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView==null){
			convertView = inflater.inflate(R.layout.adaper_xieyi_layout,parent,false);
			viewHolder = new ViewHolder();
			viewHolder.xieyiNumber = (TextView)convertView.findViewById(R.id.xieyi_number_text);
			viewHolder.xieyiChars = (TextView)convertView.findViewById(R.id.xieyi_chars_text);
			viewHolder.xieyiIcon = (ImageView)convertView.findViewById(R.id.xieyi_icon_image);
			viewHolder.xieyiName = (TextView) convertView.findViewById(R.id.xieyi_name_text);
			viewHolder.xieyiJianChen = (TextView)convertView.findViewById(R.id.xieyi_jiancheng_text);
			viewHolder.xieyiTime = (TextView)convertView.findViewById(R.id.xieyi_time_text);
			viewHolder.xieyiContent = (TextView) convertView.findViewById(R.id.xieyi_content_text);
			viewHolder.showNumber = (TextView) convertView.findViewById(R.id.show_number_text);
			viewHolder.starImage = (ImageView)findView(convertView, R.id.xieyi_star_image);
			viewHolder.chatTextView = (ChatTextView) findView(convertView, R.id.chat_textview);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		SingleXieBean item = getItem(position);
		String itemId = item.getId();
		setTitle(viewHolder.xieyiNumber,itemId,item.getFrom_id());
		String cahrs = item.getIs_sign()+item.getIs_display()+item.getAgree_party_owner();
		fillContent(viewHolder.xieyiChars,cahrs);
		fillContent(viewHolder.xieyiName, item.getTitle());
		fillContent(viewHolder.xieyiJianChen,item.getAgree_short_name());
		imageLoader.displayImage(item.getAgree_logo(), viewHolder.xieyiIcon, ImageUtils.xieyiImageLoader());
		String message = item.getAgree_message();
		// Null or empty messages fall back to null_hint_text, so a recycled row never keeps the
		// previous message.
		if (!TextUtils.isEmpty(message)) {
			fillContent(viewHolder.xieyiContent, message);
		}else {
			fillContent(viewHolder.xieyiContent, context.getResources().getString(R.string.null_hint_text));
		}
		fillContent(viewHolder.xieyiTime, item.getUpdate_time());
		setCompanyStar(item.getAgree_rank(), viewHolder.starImage);
		showNumber(item.getNumber(),viewHolder.showNumber);
		// Rebinds the chat view to this row's item id and user id on every call, so a recycled
		// row's chat view points at the current item.
		viewHolder.chatTextView.setProtocolId(itemId, GROUP_TYPE, item.getUser_id());
		return convertView;
	}

	/**
	 * Writes "NO:" followed by the id; for example, id "123" gives "NO:123". from_id is not read
	 * here.
	 */
	protected void setTitle(TextView xieyiNumber, String id, String from_id) {
		fillContent(xieyiNumber,"NO:"+id);
	}

	/**
	 * Behaves the same as the parent's fillContent and is kept as the single point where row text
	 * is set.
	 */
	@Override
	protected void fillContent(TextView textView, String text) {
		textView.setText(text);
	}

	private class ViewHolder{
		public TextView xieyiNumber;
		public TextView xieyiChars;
		public ImageView xieyiIcon;
		public TextView xieyiName;
		public TextView xieyiJianChen;
		public TextView xieyiTime;
		public TextView xieyiContent;
		public TextView showNumber;
		public ImageView starImage;
		public ChatTextView chatTextView;
	}
}
