/*
 * Binds a list of official-group entries to rows that show each group's name and logo. Rows are
 * inflated once and then reused: a ViewHolder stored as the row's tag caches the two child views,
 * so getView looks them up only when convertView is null. The data list, inflater and image loader
 * are inherited from BaseListAdapter.
 */
package com.renbelor.chat.officialgroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.GroupChatlist;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.ImageUtils;

import java.util.List;

/**
 * 类描述：  官方群列表adapt
 */

public class GroupAdapter extends BaseListAdapter<GroupChatlist.GroupsEntity> {
    public GroupAdapter(Context context) {
        super(context);
    }

    public GroupAdapter(Context context, List<GroupChatlist.GroupsEntity> datas) {
        super(context, datas);
    }
    /**
     * Holds a row's views so a recycled row skips findViewById; one holder is attached to each
     * inflated row through setTag.
     */
    private class ViewHolder {
        public TextView nametextView;
        public ImageView lognImageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row layout's params without
            // adding the row to the list yet.
            convertView = inflater.inflate(R.layout.adpter_officialgroup_chatl_layout, parent, false);
            holder = new ViewHolder();
            holder.nametextView = (TextView) convertView.findViewById(R.id.group_nametextView);
            holder.lognImageView = (ImageView) convertView.findViewById(R.id.grouplogo_imageView);
            convertView.setTag(holder);
        } else {
            // The cast holds only because every row inflated above gets a ViewHolder as its tag.
            holder = (ViewHolder) convertView.getTag();
        }
        GroupChatlist.GroupsEntity data = getItem(position);
        String photo=data.getLogo();
      // Loads the logo URL into the reused ImageView with the shared display options from
      // ImageUtils.
      imageLoader.displayImage(photo,holder.lognImageView, ImageUtils.xieyiImageLoader());
        holder.nametextView.setText(data.getGroup_name());
        return convertView;
    }

}
