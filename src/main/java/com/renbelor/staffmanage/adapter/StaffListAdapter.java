/*
 * Binds StaffBean rows for a read-only staff list: each call inflates a new row and fills number,
 * name, sex label, department and post, keeping no check state or selection.
 */
package com.renbelor.staffmanage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.StaffBean;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;

import java.util.List;

/**
 * 员工列表适配器
 */
public class StaffListAdapter extends BaseListAdapter<StaffBean> {
    public StaffListAdapter(Context context, List<StaffBean> list) {
        super(context, list);
    }

    public StaffListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Log.v("kan", "staff  position" + position);
        // convertView is ignored and a fresh row is inflated each time, so nothing from a previous
        // position carries over.
        convertView = inflater.inflate(R.layout.adaper_staff_layout, parent, false);
        TextView numberText = findView(convertView, R.id.number_text);
        TextView nameText = findView(convertView, R.id.name_text);
        TextView sexText = findView(convertView, R.id.sex_text);
        TextView departText = findView(convertView, R.id.depart_text);
        TextView postText = findView(convertView, R.id.post_text);
        StaffBean data = getItem(position);

        setText(numberText, data.getNo());

        setText(nameText, data.getName());

        // For sex "2" the cell shows 女, for "1" it shows 男, and for "0" it is blank.
        setText(sexText, setSex(data.getSex()));

        setText(departText, data.getDepart());

        setText(postText, data.getPost());

        return convertView;
    }

    /**
     * Maps "1" to male and "2" to female. "0" gives an empty label and other values give null. A
     * null sex also gives null.
     */
    private String setSex(String sex) {
        String sexName = null;
        // A null sex becomes the empty string first, because switching on a null String throws
        // NullPointerException; the empty string matches no case.
        switch (sex == null ? "" : sex) {
            case "0":
                sexName = "";
                break;
            case "1":
                sexName = "男";
                break;
            case "2":
                sexName = "女";
                break;
        }
        return sexName;
    }

    /**
     * Paints the row with the single_item_color resource.
     */
    void setBackgroud(View convertView) {
        convertView.setBackgroundColor(context.getResources().getColor(R.color.single_item_color));
    }

    @Override
    protected void setText(TextView view, String text) {
        view.setText(text);
    }

    @Override
    protected <T extends View> T findView(View view, int id) {
        try {
            // Unchecked generic cast to the caller's view type; a ClassCastException caught here
            // is logged under the tag test and rethrown.
            return (T) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("test", "Could not cast View to concrete class.", ex);
            ex.printStackTrace();
            throw ex;
        }
    }

}
