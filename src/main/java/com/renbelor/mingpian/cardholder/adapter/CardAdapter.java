/*
 * Binds card list items to rows using the view-holder pattern. Each row shows the user's logo plus
 * name, position and company text, and inflated views are reused through their tag.
 */
package com.renbelor.mingpian.cardholder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.CardListBean;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.ImageUtils;

import java.util.List;

public class CardAdapter extends BaseListAdapter<CardListBean.Item>
{
    public CardAdapter(Context context)
    {
        super(context);
    }
    
    public CardAdapter(Context context, List<CardListBean.Item> data)
    {
        super(context, data);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // A new row is inflated and its child views cached in a ViewHolder tag only when no
        // recycled view is offered. Recycled rows reuse the cached lookups.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adaper_mingpian_layout, parent, false);
            viewHolder.imageView = (ImageView) findView(convertView, R.id.imageView);
            viewHolder.nameText = (TextView) findView(convertView, R.id.name);
            viewHolder.positionText = (TextView) findView(convertView, R.id.position);
            viewHolder.companyText = (TextView) findView(convertView, R.id.company);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CardListBean.Item data = getItem(position);
        // The logo URL is loaded by the base class's imageLoader with the display options from
        // ImageUtils.
        imageLoader.displayImage(data.getUser_logo(), viewHolder.imageView, ImageUtils.xieyiImageLoader());
        // Each value is prefixed with its label text before it is shown.
        setText(viewHolder.nameText, "姓名：" + data.getReal_name());
        setText(viewHolder.positionText, "职位：" + data.getPosition());
        setText(viewHolder.companyText, "公司：" + data.getCompany_name());
        return convertView;
    }
    
    class ViewHolder
    {
        ImageView imageView;
        TextView nameText;
        TextView positionText;
        TextView companyText;
    }
}
