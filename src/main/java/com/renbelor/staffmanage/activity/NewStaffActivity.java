/*
 * Form screen for adding a staff member, also extended by the edit screen. initView finds the
 * widgets, then initData sets default choices and dates and wires the save button. A tap on save
 * runs checkContent, which checks the fields in a fixed order and posts a map only when every
 * check passes. The post goes to getRequestUrl through the parent's volley_post. A successful
 * response returns RESULT_OK to the caller and closes the screen.
 */
package com.renbelor.staffmanage.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.GrapVerifiCodeActivity;
import com.renbelor.util.DateUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 添加员工信息
 * 
 */
public class NewStaffActivity extends GrapVerifiCodeActivity {

	/**
	 * Protected so the edit subclass can fill and lock these widgets.
	 */
	protected EditText usernameEdit, passwordEdit, confirmpasswordEdit,
			numberEdit, nameEdit, departEdit, postEdit;
	protected RadioGroup choicesexGroup, choicejobstatusGroup;
	protected TextView startdateText, enddateText;
	protected CheckBox isDefaultOrder;

	/**
	 * Both date texts share these three fields: after initData they hold the end-date default
	 * (today plus two years), and a pick in either dialog overwrites them.
	 */
	private int startyear, startmonth, startday;
	/**
	 * Request values: sex "1" or "2", and job status "1" on the job or "0" off the job; each stays
	 * null until a matching button is checked.
	 */
	private String sexType, jobStatus;
	/**
	 * Empty when adding; set by the edit screen, where it turns on edit mode in checkContent.
	 */
	protected String userId;

	@Override
	protected int getLayoutId() {
		return R.layout.new_staff_layout;
	}

	@Override
	protected void initView() {
		super.initView();
		topBarView.renderView(setTitleId());
		usernameEdit = (EditText) getView(R.id.username_text);
		passwordEdit = (EditText) getView(R.id.password_text);
		confirmpasswordEdit = (EditText) getView(R.id.confirmpassword__text);
		numberEdit = (EditText) getView(R.id.number_text);
		nameEdit = (EditText) getView(R.id.realname_text);
		departEdit = (EditText) getView(R.id.depart_text);
		postEdit = (EditText) getView(R.id.post_text);
		choicesexGroup = (RadioGroup) getView(R.id.choice_sex_group);
		choicejobstatusGroup = (RadioGroup) getView(R.id.choice_status_group);
		startdateText = (TextView) getView(R.id.starttime_edittext);
		enddateText = (TextView) getView(R.id.endtime_edittext);
		isDefaultOrder = (CheckBox) getView(R.id.default_ordermember);
	}

	protected int setTitleId() {
		return R.string.new_satff_infor;
	}

	@Override
	protected void initData() {
		// Defaults are read before the listeners are attached, so sexType and jobStatus match the
		// layout's checked buttons even if the user never taps them.
		choiceListen();
		selectDate(startdateText, 0);
		selectDate(enddateText, 2);
		initListener();
	}

	private void selectDate(final TextView textView, int offset) {
		// The year is shifted by offset, so the start date defaults to today and the end date to
		// the same day two years later.
		Calendar myCalendar = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();
		myCalendar.setTime(myDate);
		startyear = myCalendar.get(Calendar.YEAR) + offset; // 获取年份
		// The month is zero-based, as Calendar and DatePickerDialog both use it, so it passes
		// between them unchanged.
		startmonth = myCalendar.get(Calendar.MONTH);
		startday = myCalendar.get(Calendar.DAY_OF_MONTH);
		textView.setText(DateUtil.fillDate(startyear, startmonth, startday));

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog dpd = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int myyear,
									int monthOfYear, int dayOfMonth) {
								textView.setText(DateUtil.fillDate(myyear,
										monthOfYear, dayOfMonth));
								// The picked date is stored so the next dialog opens at it.
								startyear = myyear;
								startmonth = monthOfYear;
								startday = dayOfMonth;
							}
						}, startyear, startmonth, startday);
				dpd.show();
			}
		});
	}

	private void choiceListen() {
		setdefaultChoice();
		choicesexGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.man_radiobutton:
							sexType = "1";
							break;

						case R.id.woman_radiobutton:
							sexType = "2";
							break;
						}
					}
				});

		choicejobstatusGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.onjob_radiobutton:
							jobStatus = "1";
							break;

						case R.id.offjob_radiobutton:
							jobStatus = "0";
							break;
						}
					}
				});
	}

	/**
	 * 设置默认值
	 */
	protected void setdefaultChoice() {
		// An unchecked group returns an id that matches no case, which leaves the value null.
		int checkid = choicesexGroup.getCheckedRadioButtonId();
		switch (checkid) {
		case R.id.man_radiobutton:
			sexType = "1";
			break;

		case R.id.woman_radiobutton:
			sexType = "2";
			break;
		}

		int checkjobid = choicejobstatusGroup.getCheckedRadioButtonId();
		switch (checkjobid) {
		case R.id.onjob_radiobutton:
			jobStatus = "1";
			break;

		case R.id.offjob_radiobutton:
			jobStatus = "0";
			break;
		}
	}

	private void initListener() {
		Button button = (Button) getView(R.id.save_button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkContent();
			}
		});
	}

	/**
	 * 检查输入内容是否符合规范
	 */
	protected void checkContent() {
		String username = getInputStr(usernameEdit);
		String password = getInputStr(passwordEdit);
		String confirmpassword = getInputStr(confirmpasswordEdit);
		String number = getInputStr(numberEdit);
		String name = getInputStr(nameEdit);
		String depart = getInputStr(departEdit);
		String post = getInputStr(postEdit);
		String verifyCode = getInputStr(verifyEdit);

		// Checks run in order: username present with at least five characters, both passwords
		// present, password at least six characters, passwords equal, number present, name
		// present, then the verification code when needed; the request is built only after every
		// check passes.
		if (!checkIsEmpty(username, "用户名为空")) {
			if (username.length() < 5)
				ToastUtils.show(context, "用户名至少五个字符");
			else if (!checkIsEmpty(password, "密码为空")
					&& !checkIsEmpty(confirmpassword, "确认密码为空")) {
				if (password.length() < 6)
					ToastUtils.show(context, "密码至少六个字符");
				else {
					if (!TextUtils.equals(password, confirmpassword))
						ToastUtils.show(context, "密码和确认密码不一致");
					else if (!checkIsEmpty(number, "工号为空")) {
						if (checkIsEmpty(number, "工号为空"))
							ToastUtils.show(context, "密码和确认密码不一致");
						else if (!checkIsEmpty(name, "姓名为空")
								&& (!isNeedVerify || !checkIsEmpty(verifyCode,
										"请输入验证码"))) {
							// The map always carries the session sid and username next to the form
							// fields.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("sid", SaveUserInfoUtil.getUserSid(context));
							map.put("username",
									SaveUserInfoUtil.getUserName(context));
							map.put("uname", username);
							// The edit screen's "******" stands for the unchanged password: only a new staff member sends one
							if (TextUtils.isEmpty(userId))
							map.put("password", password);
							map.put("no", number);
							map.put("name", name);
							map.put("sex", sexType);
							// Department and post are sent only when they are filled in, while the
							// two dates are always sent as shown.
							if (!TextUtils.isEmpty(depart))
								map.put("depart", depart);
							if (!TextUtils.isEmpty(post))
								map.put("post", post);
							map.put("status", jobStatus);
							String mStart = startdateText.getText().toString();
							map.put("start_date", mStart);
							String mEnd = enddateText.getText().toString();
							map.put("end_date", mEnd);
							String is_receiver;
							if (isDefaultOrder.isChecked()) {
								is_receiver = "1";
							} else {
								is_receiver = "0";
							}
							map.put("is_receiver", is_receiver);
							// The image code is sent only when the parent screen requires
							// verification, matching the check above.
							if(isNeedVerify){
								map.put("img_code", verifyCode);
							}
							// The id is what tells the modify request which staff member to
							// change.
							if (!TextUtils.isEmpty(userId)) {
								map.put("id", userId);
							}
							volley_post(getRequestUrl(), map);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Subclasses override this address; the edit screen returns the modify address.
	 */
	protected String getRequestUrl(){
		return IConstant.ADD_STAFF;
	}
	
	@Override
	protected void correcttResponse(String response) {
		super.correcttResponse(response);
		// RESULT_OK lets the staff detail screen reload the member after an edit.
		setResult(RESULT_OK);
		finish();
	}
}
