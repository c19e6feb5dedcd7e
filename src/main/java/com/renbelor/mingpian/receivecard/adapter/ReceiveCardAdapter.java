/*
 * Renders rows of received cards, each showing a logo, name, company and a status label, reusing
 * row views through a ViewHolder stored in the view's tag. setStatus turns the status code into
 * text and colors, resetting them on every bind.
 */
package com.renbelor.mingpian.receivecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.ReceiveCardList;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.ImageUtils;

import java.util.List;

public class ReceiveCardAdapter extends BaseListAdapter<ReceiveCardList.RowsEntity>{
	public ReceiveCardAdapter(Context context) {
		super(context);
	}

	public ReceiveCardAdapter(Context context, List<ReceiveCardList.RowsEntity> data) {
		super(context, data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its holder stored as the tag; recycled rows take the holder
		// back from the tag and skip the lookups.
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView = inflater.inflate(R.layout.adaper_receivemingpian_layout,parent,false);
			viewHolder.imageView=(ImageView)findView(convertView,R.id.imageView);
			viewHolder.nameText=(TextView)findView(convertView,R.id.name);
			viewHolder.statusText= (TextView)findView(convertView,R.id.status_textView);
			viewHolder.companyText=(TextView)findView(convertView,R.id.company);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		ReceiveCardList.RowsEntity data=getItem(position);
		// imageLoader is inherited from BaseListAdapter and loads the logo URL into the row's
		// image.
		imageLoader.displayImage(data.getUser_logo(),viewHolder.imageView, ImageUtils.xieyiImageLoader());
		setText(viewHolder.nameText,data.getReal_name());
		setText(viewHolder.companyText,data.getCompany_name());
		setStatus(viewHolder.statusText,data.getStatus());
		return convertView;
	}

	private void setStatus(TextView statusText,String status){
		String statusValue=null;
		// Defaults are reset on every bind so a recycled row that showed status "1" does not keep
		// the blue background and white text.
		int bgcolorId=android.R.drawable.screen_background_light_transparent;
		int textcolor=R.color.address_title_color;
		// status must not be null, because a switch on a null String throws NullPointerException.
		// Any value other than "1", "2" or "3" leaves the text null and keeps the default colors.
		switch (status){
			case "1":
				statusValue="未接受";
				bgcolorId=R.drawable.corner_blue_bg;
				textcolor=R.color.white;
				break;
			case "2":
				statusValue="已接受";
				break;
			case "3":
				statusValue="已忽略";
				break;
		}
		// textcolor is a resource id, so it is resolved to a color value before it is applied.
		statusText.setTextColor(context.getResources().getColor(textcolor));
		statusText.setBackgroundResource(bgcolorId);
		statusText.setText(statusValue);
	}

	class ViewHolder{
		ImageView imageView;
		TextView nameText;
		TextView companyText;
		TextView statusText;
	}
}
