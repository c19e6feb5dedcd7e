/*
 * Binds goods list rows for a list view. Each row shows the first image, id, addresses, summary,
 * status label and update time. Views are looked up once per inflated row and cached in a
 * ViewHolder kept in the row's tag, so recycled rows skip findView.
 */
package com.renbelor.yunshu.home.ownerfindgoods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Goodslist;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.ImageUtils;

import java.util.List;

public class GoodsAdapter extends BaseListAdapter<Goodslist.SingleGoods> {
    public GoodsAdapter(Context context) {
        super(context);
    }

    public GoodsAdapter(Context context, List<Goodslist.SingleGoods> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in its tag is reused.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.adaper_goods_layout, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) findView(convertView, R.id.icon_image);
            holder.id = (TextView) findView(convertView, R.id.id_textview);
            holder.send = (TextView) findView(convertView, R.id.send_text);
            holder.receive = (TextView) findView(convertView, R.id.receive_text);
            holder.summary = (TextView) findView(convertView, R.id.summary_text);
            holder.status = (TextView) findView(convertView, R.id.status_text);
            holder.timeText=(TextView)findView(convertView,R.id.show_time_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goodslist.SingleGoods data = getItem(position);
        List<UpLoadBean> imags = data.getImage();
        // Loading a null URL when there are no images resets the image view, so a recycled row
        // does not keep the previous item's picture.
        if (null != imags && !imags.isEmpty()) {
            imageLoader.displayImage(imags.get(0).getAttachment_url(), holder.imageView, ImageUtils.xieyiImageLoader());
        } else {
            imageLoader.displayImage(null, holder.imageView, ImageUtils.xieyiImageLoader());
        }
        setText(holder.id, data.getId());
        setText(holder.send, data.getSend_address());
        setText(holder.receive, data.getReceive_address());
        setText(holder.summary, data.getSummary());
        //状态码的处理
        setStatus(holder.status, data.getStatus(),data.getTel());
        // Only the first ten characters of the update time are shown; for example, a 19-character
        // timestamp keeps its leading ten characters.
        setText(holder.timeText,data.getUpdate_time().substring(0,10));
        return convertView;
    }

    private void setStatus(TextView summary, String statuscode,String tel) {
        String status;
        switch (statuscode) {
            case "0":
                status = "未接单";
                break;
            case "1":
                // Accepted items show the contact phone after the label, separated by one space.
                status = "已接单 "+tel;
                break;
            default:
                status = "未处理";
                break;
        }
        summary.setText(status);
    }

    /**
     * Caches the row's child views; an instance is created once per inflated row and read back
     * through getTag.
     */
    private class ViewHolder {
        public TextView timeText;
        public ImageView imageView;
        public TextView summary;
        public TextView id;
        public TextView send;
        public TextView receive;
        public TextView status;
    }
}
