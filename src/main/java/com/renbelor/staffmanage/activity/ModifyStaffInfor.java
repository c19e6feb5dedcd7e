/*
 * Edit screen that reuses the new-staff form, fills it from the JSON passed in STAFF_INFOR, and
 * sends the form to the modify address instead of the add address. Username, passwords and staff
 * number are locked, and setting userId switches the shared checkContent into edit mode.
 */
package com.renbelor.staffmanage.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.StaffBean;
import com.renbelor.bean.StaffInfor;
import com.renbelor.util.IConstant;

public class ModifyStaffInfor extends NewStaffActivity {

	@Override
	protected void initData() {
		// The parent must run first: it attaches the radio listeners, so checking the stored sex
		// and status below also updates sexType and jobStatus.
		super.initData();
		getStaffInfor();
	}

	private void getStaffInfor() {
		String str = getIntent().getStringExtra("STAFF_INFOR");
		Gson gson = new Gson();
		StaffInfor infor = gson.fromJson(str, StaffInfor.class);
		StaffBean data = infor.getInfo();
		usernameEdit.setText(data.getUsername());
		// "******" is six characters, so it passes the six-character minimum and matches the
		// confirmation, which lets an edit reach the request without a new password.
		passwordEdit.setText("******");
		confirmpasswordEdit.setText("******");
		numberEdit.setText(data.getNo());
		nameEdit.setText(data.getName());
		setDonotEdit(usernameEdit);
		setDonotEdit(passwordEdit);
		setDonotEdit(confirmpasswordEdit);
		setDonotEdit(numberEdit);
		departEdit.setText(data.getDepart());
		postEdit.setText(data.getPost());
		startdateText.setText(data.getStart_date());
		enddateText.setText(data.getEnd_date());
		// String.valueOf never yields null, so the switch cannot throw; a value other than "1" or
		// "2" leaves the parent's default choice in place.
		switch (String.valueOf(data.getSex())) {
		case "1":
			choicesexGroup.check(R.id.man_radiobutton);
			break;

		case "2":
			choicesexGroup.check(R.id.woman_radiobutton);
			break;
		}

		switch (String.valueOf(data.getStatus())) {
		case "0":
			choicejobstatusGroup.check(R.id.offjob_radiobutton);
			break;

		case "1":
			choicejobstatusGroup.check(R.id.onjob_radiobutton);
			break;
		}
		// A staff member already marked as receiver stays checked and cannot be unchecked here, so
		// saving sends is_receiver "1" again.
		if (TextUtils.equals(data.getIs_receiver(), "1")) {
			isDefaultOrder.setChecked(true);
			isDefaultOrder.setClickable(false);
		}
		// A non-empty userId makes checkContent leave out the password and send this id.
		userId = data.getId();
	}

	@Override
	protected String getRequestUrl() {
		return IConstant.STAFF_MODIFY;
	}

	private void setDonotEdit(EditText edit) {
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
	}

	@Override
	protected int setTitleId() {
		return R.string.modify_satff_infor;
	}
}
