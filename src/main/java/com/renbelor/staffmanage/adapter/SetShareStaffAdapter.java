/*
 * Binds StaffBean rows that show number, name, sex label, department and post, each with a check
 * box whose state is kept per position rather than in the recycled view. stateList holds a checked
 * flag per position, setId holds the checked user ids, and serverCheckApplied lets the server's
 * is_check preset apply only once per position. getView hands the box to checkChangeListener,
 * setCheckAll changes every position at once, and getIdList exports setId for saving. updateData
 * must add stateList entries before a position is bound, because binding indexes into stateList.
 */
package com.renbelor.staffmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.StaffBean;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.StateClass;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 员工列表适配器
 */
public class SetShareStaffAdapter extends BaseListAdapter<StaffBean> {
    public SetShareStaffAdapter(Context context, List<StaffBean> list) {
        super(context, list);
    }

    public SetShareStaffAdapter(Context context) {
        super(context);
    }


    /**
     * Checked flag per list position, indexed directly by position, so it needs at least
     * getCount() entries before rows bind.
     */
    protected ArrayList<StateClass> stateList = new ArrayList<>();
    /**
     * User ids of the checked staff; being a set, checking the same user twice keeps a single
     * copy.
     */
    protected Set<String> setId = new HashSet<>();
    /**
     * Every box passed to checkChangeListener, appended on each bind, so a recycled box can appear
     * more than once; setCheckAll walks this list.
     */
    public List<CheckBox> checkBoxList = new ArrayList<>();
    public LinkedList<String> idList;
    /**
     * Positions whose server is_check value has already been applied or overridden.
     */
    protected Set<Integer> serverCheckApplied = new HashSet<>();

    public LinkedList<String> getIdList() {
        // Returns a fresh copy of setId in the set's iteration order, not the order of checking;
        // the field is overwritten on each call.
        idList = new LinkedList<>(setId);
        return idList;
    }

    @Override
    public void updateData(List<StaffBean> list) {

        // Appends one unchecked state per incoming item without clearing earlier ones. Example:
        // passing 10 items, then the same 10 plus 10 more, leaves 30 entries; positions 0 to 19
        // use the first 20, so earlier choices keep their index.
        for (int i = 0; i < list.size(); i++) {
            stateList.add(new StateClass(StateClass.TYPE_NOCHECKED));
        }

        super.updateData(list);


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        // Recycled rows reuse the holder stored in the view's tag instead of looking up the child
        // views again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adaper_share_staff_layout, parent, false);
            viewHolder.numberText = findView(convertView, R.id.number_text);
            viewHolder.nameText = findView(convertView, R.id.name_text);
            viewHolder.sexText = findView(convertView, R.id.sex_text);
            viewHolder.departText = findView(convertView, R.id.depart_text);
            viewHolder.postText = findView(convertView, R.id.post_text);
            viewHolder.checkbox = findView(convertView, R.id.select_checkbox);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        StaffBean data = getItem(position);

        setText(viewHolder.numberText, data.getNo());

        Log.v("kan", "运行---》" + position);
        checkChangeListener(viewHolder.checkbox, data, position);
        setText(viewHolder.nameText, data.getName());

        setText(viewHolder.sexText, setSex(data.getSex()));

        setText(viewHolder.departText, data.getDepart());

        setText(viewHolder.postText, data.getPost());

        return convertView;
    }

    class ViewHolder {
        TextView numberText;
        TextView nameText;
        TextView sexText;
        TextView departText;
        TextView postText;
        CheckBox checkbox;
    }

    protected void checkChangeListener(final CheckBox check, final StaffBean data, final int index) {
        checkBoxList.add(check);
        final String userId = data.getUser_id();

        // The listener is replaced before any setChecked call below, so changing a recycled box
        // updates this row's userId and index, not those of the position it showed before.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    setId.add(userId);
                    stateList.get(index).type = StateClass.TYPE_CHECKED;
                } else {
                    setId.remove(userId);
                    stateList.get(index).type = StateClass.TYPE_NOCHECKED;
                }

            }
        });

        // is_check "1" from the server turns the box on and records the id. This happens only on
        // the first bind of the position, so the user's later choice is kept through scrolling.
        if (TextUtils.equals(data.getIs_check(), "1") && serverCheckApplied.add(index)) {
            check.setChecked(true);
            stateList.get(index).type = StateClass.TYPE_CHECKED;
            Log.v("kan", "data.getUser_id()---》" + userId);
            setId.add(userId);
        }


        // The box finally mirrors stateList; if that changes the box, the listener writes the same
        // state back and adds or removes userId in setId, keeping both in step.
        if (stateList.get(index).type == StateClass.TYPE_CHECKED) {
            check.setChecked(true);
        } else {
            check.setChecked(false);

        }
    }

    /**
     * Maps "1" to male and "2" to female. "0" gives an empty label and any other value gives null.
     * A null sex also gives null.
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
        // Casts the found view to the caller's type; a ClassCastException caught here is logged
        // under the tag test and rethrown.
        try {
            return (T) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("test", "Could not cast View to concrete class.", ex);
            ex.printStackTrace();
            throw ex;
        }
    }

    public void setCheckAll(boolean isCheck) {

        for (int i = 0; i < getCount(); i++) {
            // Marking every position as applied stops a later first bind from re-applying the
            // server's is_check over this choice.
            serverCheckApplied.add(i);
            // State and setId are updated for all items, including rows not yet bound.
            stateList.get(i).type = isCheck ? StateClass.TYPE_CHECKED : StateClass.TYPE_NOCHECKED;
            String userId = getItem(i).getUser_id();
            if (isCheck) {
                setId.add(userId);
            } else {
                setId.remove(userId);
            }
        }

        // Bound boxes are set too; a box whose state changes fires its listener, which repeats the
        // update for the position it last showed.
        for (final CheckBox chekBox : checkBoxList) {
            chekBox.setChecked(isCheck);
        }

    }

}
