/*
 * Adapter for the share screen that lets only one staff row be chosen at a time, keeping the
 * chosen user id in setId and each row's state in stateList by index; StaffShareFragment reads the
 * choice when the user taps its button.
 */
package com.renbelor.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renbelor.bean.StaffBean;
import com.renbelor.staffmanage.adapter.SetShareStaffAdapter;
import com.renbelor.util.Log;
import com.renbelor.util.StateClass;

public class ShareStaffAdapte extends SetShareStaffAdapter {

	@Override
	protected void checkChangeListener(CheckBox checkbox, StaffBean data, int index) {
		// Every bound box is collected here so that checking one row can uncheck all the others.
		checkBoxList.add(checkbox);
		final String userId = data.getId();

		if(TextUtils.equals(data.getIs_check(), "1") && !serverCheckApplied.contains(index)){
			checkbox.setChecked(true);
			setId.add(data.getId());
		}
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 单选：选中时先取消其他所有选项
				if (isChecked) {
					// Unchecking every collected box before re-checking this one is what makes the
					// list single-choice.
					for (CheckBox box : checkBoxList) {
						box.setChecked(false);
					}
					checkbox.setChecked(isChecked);
					stateList.get(index).type = StateClass.TYPE_CHECKED;
					// After a check, setId holds only this row's id, so the fragment sends at most
					// one staff member.
					if (!setId.isEmpty()) {
						setId.clear();
					}
					setId.add(userId);
				} else {
					// Unchecking removes the id and marks the row unchecked, so an empty choice
					// leaves setId without this user.
					setId.remove(userId);
					stateList.get(index).type = StateClass.TYPE_NOCHECKED;
				}
			}
		});

		// Marking the row's state as 1 keeps the server's preselection when the row is bound
		// again. It is applied only on the first bind, so the user's later choice is kept.
		if(TextUtils.equals(data.getIs_check(), "1") && serverCheckApplied.add(index)){
			checkbox.setChecked(true);
			stateList.get(index).type = StateClass.TYPE_CHECKED;
			Log.v("kan", "data.getid()---》"+userId);
			setId.add(userId);
		}
		// The stored state for this index decides what the box finally shows, whatever the earlier
		// steps set it to.
		if(stateList.get(index).type == StateClass.TYPE_CHECKED){
			checkbox.setChecked(true);
		}else {
			checkbox.setChecked(false);
		}
	}

	public ShareStaffAdapte(Context context) {
		super(context);
	}
}
