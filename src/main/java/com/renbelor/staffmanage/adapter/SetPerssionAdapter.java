/*
 * Turns each Resource into a row showing its title and one check box per Son, and collects the ids
 * of the checked Sons in idList. Callers can fill idList beforehand to pre-check boxes, and read
 * it back with getIdList after the user edits. Rows are rebuilt from idList on every getView call,
 * so idList is the only record of the selection.
 */
package com.renbelor.staffmanage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Resource;
import com.renbelor.bean.Son;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 权限设置
 */
public class SetPerssionAdapter extends BaseListAdapter<Resource> {

    /**
     * Ids of checked Sons, in the order they were checked; it is public and shared with callers,
     * and add does not check for duplicates.
     */
    public LinkedList<String> idList = new LinkedList<>();

    public SetPerssionAdapter(Context context) {
        super(context);
    }

    public SetPerssionAdapter(Context context, List<Resource> list) {
        super(context, list);
    }

    public LinkedList<String> getIdList() {
        return idList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Log.v("kan", "position = " + position);
        // A new row is inflated on every call and convertView is ignored, so each bind starts with
        // an empty content_layout and no leftover check boxes.
        convertView = inflater.inflate(R.layout.adaper_permission_layout, parent, false);
        TextView titleText = (TextView) convertView.findViewById(R.id.titile_textview);
        final LinearLayout checkLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
        final Resource data = getItem(position);


        titleText.setText(data.getTitle());


        List<Son> sonList = data.getSon();

        // Adds one check box per Son of this Resource. Each box starts checked when idList holds its
        // id.
        for (final Son son : sonList) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setButtonDrawable(R.drawable.radio_button_select_fang);
            LinearLayout.LayoutParams checkBoxLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBoxLayout.setMargins(10, 0, 0, 0);
            checkBox.setLayoutParams(checkBoxLayout);
            checkBox.setText(son.getTitle());
            // The initial state is set before the listener is attached, so a pre-checked id is not
            // added to idList a second time.
            checkBox.setChecked(idList.contains(son.getId()));

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        idList.add(son.getId());
                    } else {
                        // remove(Object) drops only the first matching id.
                        idList.remove(son.getId());
                    }
                }
            });


            checkLayout.addView(checkBox);

        }

        return convertView;
    }


}
