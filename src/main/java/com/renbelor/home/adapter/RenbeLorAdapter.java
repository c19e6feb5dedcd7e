/*
 * Renders SingleXieBean records as list rows with a logo, public number, title, short company
 * name, message, refresh time, a star-rating image and an optional location icon. getView reuses
 * recycled rows through a holder kept in the view's tag, then rebinds every field so a row shows
 * only the current item's data. The star and text helpers are protected, so XieYiAdapter can reuse
 * them while drawing its own layout. The location icon opens ShowLocationActivity for the item
 * when its coordinates pass a range check.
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
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.location.activity.ShowLocationActivity;
import com.renbelor.util.ImageUtils;

import java.util.List;

public class RenbeLorAdapter extends BaseListAdapter<SingleXieBean>{

    public RenbeLorAdapter(Context context) {
        super(context);
    }

    public RenbeLorAdapter(Context context, List<SingleXieBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its eight child views are looked up once; the holder set as
        // the tag lets recycled rows skip findViewById.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.adaper_renbelor_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.xieyiNumber = (TextView)convertView.findViewById(R.id.xieyi_number_text);
            viewHolder.locatImage = (ImageView)findView(convertView, R.id.loca_imageview);
            viewHolder.xieyiIcon = (ImageView)convertView.findViewById(R.id.xieyi_icon_image);
            viewHolder.xieyiName = (TextView) convertView.findViewById(R.id.xieyi_name_text);
            viewHolder.xieyiJianChen = (TextView)convertView.findViewById(R.id.xieyi_jiancheng_text);
            viewHolder.xieyiTime = (TextView)convertView.findViewById(R.id.xieyi_time_text);
            viewHolder.xieyiContent = (TextView) convertView.findViewById(R.id.xieyi_content_text);
            viewHolder.starImage = (ImageView)findView(convertView, R.id.xieyi_star_image);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        SingleXieBean item = getItem(position);
        imageLoader.displayImage(item.getAgree_logo(), viewHolder.xieyiIcon, ImageUtils.xieyiImageLoader());
        fillContent(viewHolder.xieyiNumber,"公开号:"+item.getId());
        fillContent(viewHolder.xieyiName, item.getTitle());
        fillContent(viewHolder.xieyiJianChen,item.getCompany_name_short());
        String message = item.getAgree_message();
        // TextUtils.isEmpty is true for both null and "", so either case shows the null_hint_text
        // string instead, and a recycled row never keeps the previous item's message.
        if (!TextUtils.isEmpty(message)) {
            fillContent(viewHolder.xieyiContent, message);
        }else {
            fillContent(viewHolder.xieyiContent, context.getResources().getString(R.string.null_hint_text));
        }
        fillContent(viewHolder.xieyiTime, item.getRefresh_time());
        setCompanyStar(item.getAgree_rank(), viewHolder.starImage);
        setLocation(viewHolder.locatImage, item);
        return convertView;
    }

    /**
     * Shows the icon only when area_lat is non-empty, latitude is above 0 and longitude is above
     * 70; for example lat "31.2" with lon "121.5" shows it, while lon "60" or an empty lat hides
     * it. Both values are parsed with Double.valueOf, and area_lon is parsed only after area_lat
     * has passed.
     */
    private void setLocation(ImageView locatImage, final SingleXieBean item) {
        if (TextUtils.isEmpty(item.getArea_lat())){
            locatImage.setVisibility(View.GONE);
        }else {
            if (Double.valueOf(item.getArea_lat())<=0
                    ||Double.valueOf(item.getArea_lon())<=70){
                locatImage.setVisibility(View.GONE);
            }else {
                locatImage.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, replacing the one from the item this
                // recycled row showed before, so a tap opens the current item.
                locatImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowLocationActivity.lauchActiivty(context, item);
                    }
                });
            }
        }
    }

    /**
     * Maps the rank strings "0" to "5" to the matching star drawable; any other string, such as
     * "6" or "", falls to the default and shows zero stars.
     */
    protected void setCompanyStar(String starLevel, ImageView starImage) {
        int id = 0;
        switch (starLevel){
            case "0":
                id = R.drawable.icon_star_zero;
                break;
            case "1":
                id = R.drawable.icon_star_one;
                break;
            case "2":
                id = R.drawable.icon_star_two;
                break;
            case "3":
                id = R.drawable.icon_star_three;
                break;
            case "4":
                id = R.drawable.icon_star_four;
                break;
            case "5":
                id = R.drawable.icon_star_five;
                break;
            default:
                id = R.drawable.icon_star_zero;
                break;
        }
        starImage.setImageResource(id);
    }

    protected void fillContent(TextView textView, String text) {
        textView.setText(text);
    }

    private class ViewHolder{
        public TextView xieyiNumber;
        public ImageView locatImage;
        public ImageView xieyiIcon;
        public TextView xieyiName;
        public TextView xieyiJianChen;
        public TextView xieyiTime;
        public TextView xieyiContent;
        public ImageView starImage;
    }
}
