/*
 * Staff detail screen that asks the server for one staff member by the USER_ID extra and fills
 * labelled text views from the reply. The same reply wires three links. Share setting and
 * permission setting both get one bundle of number, name and user id. Edit info gets the raw JSON
 * and opens with request code 28. When the edit screen returns RESULT_OK, the member is fetched
 * again and the view is rebuilt.
 */
package com.renbelor.staffmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.StaffBean;
import com.renbelor.bean.StaffInfor;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;

import java.util.HashMap;

/**
 * 员工信息
 * 
 */
public class StaffInforActivity extends SubFatherActivity {

	/**
	 * 28 is matched in onActivityResult to recognise the edit screen's result.
	 */
	protected int requestCode = 28;

	@Override
	protected int getLayoutId() {
		return R.layout.staff_base_information_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.staff_list);
	}

	@Override
	protected void initData() {
		getStaffInfor();

	}

	private void getStaffInfor() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", getBundle().getString("USER_ID"));
		super.postWithNameAndSis(IConstant.STAFF_GET, map);
	}

	@Override
	protected void correcttResponse(String response) {
		setStaffInfor(response);
		// The raw response string is handed on so the edit screen parses the same JSON without
		// another request.
		modifyStaffInfor(response);
	}

	private void setStaffInfor(String str) {
		Gson gson = new Gson();
		StaffInfor infor = gson.fromJson(str, StaffInfor.class);
		StaffBean data = infor.getInfo();
		setText(R.id.user_name_text, "用户名：" + data.getUsername());
		setText(R.id.staff_no_text, "工号 ：" + data.getNo());
		setText(R.id.staff_name_text, "姓名：" + data.getName());
		setText(R.id.staff_nickname_text, data.getNickname());
		setText(R.id.staff_depart_text, "部门：" + data.getDepart());
		setText(R.id.staff_post_text, "职位：" + data.getPost());

		setText(R.id.staff_phone_text, data.getTel());
		setText(R.id.staff_email_text, data.getEmail());
		setText(R.id.staff_address_text, data.getAddress());
		setText(R.id.contract_period_text,
				"合同期限：" + data.getStart_date() + " - " + data.getEnd_date());

		String status = null;
		// String.valueOf keeps a null status from throwing in the switch.
		switch (String.valueOf(data.getStatus())) {
		case "0":
			status = "离职";
			break;

		case "1":
			status = "在职";
			break;
		}
		setText(R.id.staff_status_text, "状态：" + status);

		String sex = null;
		switch (String.valueOf(data.getSex())) {
		case "1":
			sex = "男";
			break;

		case "2":
			sex = "女";
			break;

		// Any sex value other than "1" or "2", including null, shows as unknown.
		default:
			sex = "未知";
			break;
		}
		setText(R.id.staff_sex_text, "性别：" + sex);
		// USER_ID is the staff member's user id, as the staff list hands it to this screen
		setClickListener(data.getNo(), data.getName(), data.getUser_id());
	}

	private void setClickListener(String number, String name, String userid) {
		// One final bundle is shared by both click listeners, so both screens get the same staff
		// number, name and user id.
		final Bundle bundle = new Bundle();
		bundle.putString("STAFF_NUMBER", number);
		bundle.putString("NAME", name);
		bundle.putString("USER_ID", userid);

		TextView shareSet = (TextView) getView(R.id.share_setting_text);
		shareSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ShareSetListActivity.class)
						.putExtras(bundle));
			}
		});

		TextView perssionSet = (TextView) getView(R.id.perssion_set_text);
		perssionSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, PermissionSetActivity.class)
						.putExtras(bundle));
			}
		});
	}

	protected void modifyStaffInfor(final String str) {
		// The JSON is captured when the reply arrives, so after a reload the link opens the edit
		// screen with the newest data.
		TextView inforSet = (TextView) getView(R.id.infor_setting_text);
		inforSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(context, ModifyStaffInfor.class).putExtra(
								"STAFF_INFOR", str), requestCode);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The parameter hides the field of the same name, so this.requestCode is the stored 28;
		// any other request or a cancelled edit leaves the shown data as it is.
		if(requestCode == this.requestCode  && resultCode == RESULT_OK){
			getStaffInfor();
		}
	}
}
