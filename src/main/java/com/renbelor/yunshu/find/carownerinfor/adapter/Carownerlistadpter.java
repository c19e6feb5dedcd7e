/*
 * Turns each Carowner.ResultEntity into one list row. It inflates a row once and caches its views
 * in a ViewHolder kept in the row's tag. Every call then refills the photo, summary, trimmed send
 * and receive areas, name and update time.
 */
package com.renbelor.yunshu.find.carownerinfor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Carowner;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.ImageUtils;

import java.util.List;

public class Carownerlistadpter extends BaseListAdapter<Carowner.ResultEntity> {
    public Carownerlistadpter(Context context) {
        super(context);
    }

    public Carownerlistadpter(Context context, List<Carowner.ResultEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row; otherwise the recycled row's tag already holds its
        // ViewHolder.
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adaper_carowner_layout, parent, false);
            vh = new ViewHolder();
            vh.imageView = (ImageView) findView(convertView, R.id.icon_image);
            vh.summary = (TextView) findView(convertView, R.id.summary_text);
            vh.send = (TextView) findView(convertView, R.id.send_text);
            vh.receive = (TextView) findView(convertView, R.id.receive_text);
            vh.timeText = (TextView) findView(convertView, R.id.show_time_text);
            vh.nameText=(TextView)findView(convertView,R.id.name_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Carowner.ResultEntity item = getItem(position);
        String lo=item.getPhoto();
        // Both branches call the image loader, null photo included, so a recycled row's image view
        // always gets a new request.
        if(lo!=null){
            imageLoader.displayImage(lo, vh.imageView, ImageUtils.xieyiImageLoader());
        }
        else{
            imageLoader.displayImage(null, vh.imageView, ImageUtils.xieyiImageLoader());
        }
        setText(vh.summary,item.getSummary());
        String send=item.getSend_area_names();
        // For example, "abcdefGZ,SH" is shown as "GZSH".
        if(TextUtils.isEmpty(send)==false){
           // Drops the first six characters and removes all commas. A non-empty value shorter than
           // six characters becomes empty.
           setText(vh.send,send.substring(Math.min(6, send.length())).replace(",", ""));
        }
        else{
            // An empty or null value goes to setText unchanged.
            setText(vh.send,send);
        }
        String receive=item.getReceive_area_names();
        if(TextUtils.isEmpty(receive)==false){
            // Same trimming as the send area.
            setText(vh.receive,receive.substring(Math.min(6, receive.length())).replace(",",""));
        }
        else{
            setText(vh.receive,receive);
        }
        setText(vh.nameText,item.getService_real_name());
        setText(vh.timeText,item.getUpdate_time());
        return convertView;
    }

    /**
     * Holds a row's child views so that a recycled row skips findViewById.
     */
    private class ViewHolder {
        public ImageView imageView;
        public TextView summary;
        public TextView send;
        public TextView receive;
        public TextView timeText;
        public TextView nameText;
    }
}
