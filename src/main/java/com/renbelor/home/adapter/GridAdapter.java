/*
 * Binds a list of GridviewBean items to grid cells that each show an icon resource and a title.
 * getView inflates the cell layout only when no recycled view is offered. It keeps the two
 * looked-up views in a holder stored as the view's tag, so later calls for recycled cells skip the
 * lookups and just rebind the item at that position.
 */
package com.renbelor.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;

import java.util.List;

public class GridAdapter extends BaseListAdapter<GridviewBean> {

	public GridAdapter(Context context) {
		super(context);
	}

	public GridAdapter(Context context, List<GridviewBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adaper_home_gridview_layout,parent,false);
			viewHolder.imageView = (ImageView)findView(convertView, R.id.imageView);
			viewHolder.titleText = (TextView)findView(convertView, R.id.titile_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		GridviewBean data = getItem(position);
		viewHolder.imageView.setImageResource(data.getDrawable());
		setText(viewHolder.titleText, data.getTitile());
		return convertView;
	}
	
	
	class ViewHolder{
		ImageView imageView;
		TextView titleText;
		TextView descText;
	}

}
