/*
 * Renders each car-owner entry as a single summary line made of its title and its id in brackets,
 * then appends a signed-order marker when the entry's agree id is anything other than "0". It
 * reuses the parent adapter's inflater, item lookup and text helper, and keeps the summary view in
 * a holder tagged on the row so recycled rows skip the view lookup.
 */
package com.renbelor.yunshu.find.findcarmarket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Carowner;

public class CargohelpAdapter extends Findcarlistadpter {
    public CargohelpAdapter(Context context) {
        super(context);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adaper_cargohelp_layout, parent, false);
            holder = new ViewHolder();

            holder.summary = (TextView) findView(convertView, R.id.summary_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Carowner.ResultEntity data = getItem(position);

        String title=data.getTitle()+"   (" +data.getId()+")";

        String agreeId=data.getAgree_id();
        // TextUtils.equals("0", null) is false, so an entry with a null agree id also gets the
        // marker.
        if(!TextUtils.equals("0",agreeId)){
            title=title+"   已签单";
        }


        setText(holder.summary,title);


        return convertView;


    }

    private class ViewHolder {
        public TextView summary;

    }


}
