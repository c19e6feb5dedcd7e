/*
 * Lists phone contacts with a check box per row and tracks which ones the user picks. stateList
 * remembers checked or unchecked per list position so recycled rows show the right state.
 * phoneInfoSet holds the picked contacts themselves, and getIdList hands a copy of that selection
 * to the caller. Both structures are updated together by the check listener bound in getView.
 */
package com.renbelor.mingpian.cardholder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.mingpian.cardholder.other.PhoneInfo;
import com.renbelor.util.StateClass;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PhoneContactsAdapter extends BaseListAdapter<PhoneInfo>
{
    /**
     * Indexed by list position; updateData must add entries before getView reads them by that
     * index.
     */
    protected ArrayList<StateClass> stateList = new ArrayList<StateClass>();
    /**
     * A set, so checking the same contact twice keeps it once, by PhoneInfo's equals and hashCode.
     */
    protected Set<PhoneInfo> phoneInfoSet = new HashSet<PhoneInfo>();
    public LinkedList<PhoneInfo> idList;
    
    public PhoneContactsAdapter(Context context)
    {
        super(context);
    }
    
    public PhoneContactsAdapter(Context context, List<PhoneInfo> data)
    {
        super(context, data);
    }
    
    public LinkedList<PhoneInfo> getIdList()
    {
        // A fresh copy of the current selection is stored in idList and returned. Its order
        // follows HashSet iteration, not list position.
        idList = new LinkedList<PhoneInfo>(phoneInfoSet);
        return idList;
    }
    
    @Override
    public void updateData(List<PhoneInfo> data)
    {
        // Appends one unchecked state per incoming item before the base adapter takes the data, so
        // each new position has a slot.
        for (int i = 0; i < data.size(); i++)
        {
            stateList.add(new StateClass(StateClass.TYPE_NOCHECKED));
        }
        super.updateData(data);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adaper_mingpian_phone_llayout, parent, false);
            viewHolder.nameText = (TextView) findView(convertView, R.id.name);
            viewHolder.numberText = (TextView) findView(convertView, R.id.number);
            viewHolder.checkBox = (CheckBox) findView(convertView, R.id.check_box);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhoneInfo data = getItem(position);
        setText(viewHolder.nameText, data.getName());
        setText(viewHolder.numberText, data.getNumber());
        checkChangeListener(viewHolder.checkBox, data, position);
        return convertView;
    }
    
    protected void checkChangeListener(CheckBox checkbox, final PhoneInfo data, final int index)
    {
        // The listener is replaced before any setChecked call below. Those calls then update the
        // set and state for this row, not for the row the recycled check box showed before.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    phoneInfoSet.add(data);
                    stateList.get(index).type = StateClass.TYPE_CHECKED;
                }
                else
                {
                    phoneInfoSet.remove(data);
                    stateList.get(index).type = StateClass.TYPE_NOCHECKED;
                }
            }
        });
        
        // A contact flagged "1" is marked checked and added to the selection each time its row is
        // bound. That setChecked also fires the listener just set.
        if (TextUtils.equals(data.getIs_check(), "1"))
        {
            checkbox.setChecked(true);
            stateList.get(index).type = StateClass.TYPE_CHECKED;
            phoneInfoSet.add(data);
        }
        
        // restore the remembered state, since the check box may be recycled from another row
        if (stateList.get(index).type == StateClass.TYPE_CHECKED)
        {
            checkbox.setChecked(true);
        }
        else
        {
            checkbox.setChecked(false);
        }
    }
    
    class ViewHolder
    {
        TextView nameText;
        TextView numberText;
        CheckBox checkBox;
    }
    
}
