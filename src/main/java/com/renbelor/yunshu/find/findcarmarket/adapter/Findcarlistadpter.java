/*
 * Binds car-owner entries to list rows showing a photo, the id, the send and receive addresses, a
 * vehicle-type summary, the company name and a time, and it wires a phone icon to the dialer. The
 * type given at construction picks the time and phone fields for each row. A type of 1 selects
 * date_start and tel. Any other value selects create_time and send_tel, including the default 0
 * left by the constructors that take no type. Rows are recycled through a holder stored as the
 * view tag. CargohelpAdapter extends this class but supplies its own getView.
 */
package com.renbelor.yunshu.find.findcarmarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbelor.R;
import com.renbelor.bean.Carowner;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.ImageUtils;

import java.util.List;

public class Findcarlistadpter extends BaseListAdapter<Carowner.ResultEntity> {

    private int type;
    public Findcarlistadpter(Context context, int type) {
        super(context);
        this.type=type;
    }

    public Findcarlistadpter(Context context, List<Carowner.ResultEntity> data) {
        super(context, data);
    }

    public Findcarlistadpter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up only once; a recycled row gets
        // the same holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adaper_findcar_layout, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) findView(convertView, R.id.icon_image);
            holder.summary = (TextView) findView(convertView, R.id.summary_text);
            holder.send = (TextView) findView(convertView, R.id.send_text);
            holder.receive = (TextView) findView(convertView, R.id.receive_text);
            holder.timeText = (TextView) findView(convertView, R.id.show_time_text);
            holder.nameText = (TextView) findView(convertView, R.id.name_text);
            holder.telImage = findView(convertView, R.id.tel_image);
            holder.idTextView = (TextView) findView(convertView, R.id.id_textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Carowner.ResultEntity data = getItem(position);
        String photo = data.getPhoto();
        if (photo != null) {
            imageLoader.displayImage(photo, holder.imageView, ImageUtils.xieyiImageLoader());
        } else {
            imageLoader.displayImage(null, holder.imageView, ImageUtils.xieyiImageLoader());

        }
        holder.idTextView.setText(data.getId());
        setText(holder.send, data.getSend_address());
        setText(holder.receive, data.getReceive_address());
        setcartype(holder.summary,data);
        setText(holder.nameText, data.getCompany_name());
        // The listener is set again on every bind, so a recycled row dials the number of the entry
        // it now shows rather than the earlier one; the final data is captured by the anonymous
        // listener.
        if(type==1){
            setText(holder.timeText, data.getDate_start());
            holder.telImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callPhone(data.getTel());
                }
            });
        }else {
            setText(holder.timeText, data.getCreate_time());
            holder.telImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callPhone(data.getSend_tel());
                }
            });
        }


        return convertView;
    }
    /**
     * A null or empty number only shows a toast. Otherwise ACTION_DIAL opens the dialer with the
     * number filled in from a "tel:" URI, without placing the call.
     */
    protected void callPhone(String number) {
        if(TextUtils.isEmpty(number)){
            Toast.makeText(context,"号码为空，请检查",Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            context.startActivity(intent);
        }



    }


    private class ViewHolder {
        public TextView idTextView;
        public   TextView nameText;

        public   TextView timeText;

        public TextView receive;

        public TextView  send;

        public TextView  summary;

         public ImageView  imageView;
        public View telImage;

    }


    /**
     * Maps the numeric truck_type string to an entry of vehicle_array and prefixes it to the
     * title. The value is 1-based: "3" gives index 2, and "0" gives -1, which is clamped to 0. The
     * value must parse as an integer and must not exceed the array length.
     */
    void setcartype(TextView view, Carowner.ResultEntity data){
        String[]arr=context.getResources().getStringArray(R.array.vehicle_array);
        int len=(Integer.valueOf(data.getTruck_type()))-1;
        if(len<0){
            len=0;
        }
        view.setText(arr[len]+"， "+data.getTitle());
    }
}
