/*
 * Shows the logged-in user's contact details read-only. initData posts the saved sid and username
 * to USER_INFOR; correcttResponse fills the views from the parsed UserInfoBean and then stores the
 * raw JSON with saveContactInfor, which ModifyContactInforActivity reads back to prefill its form.
 * The modify button opens that editor and closes this screen.
 */
package com.renbelor.us;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.UserInfoBean;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 联系信息
 * 
 */
public class ContactInforActivity extends SubFatherActivity {

	private ImageLoader imageLoader;
	private ImageView staffAvatar;
	private TextView phoneEdit;
	private TextView emailEdit;
	private TextView addressEdit;
	private View modifyButton;

	@Override
	protected int getLayoutId() {
		return R.layout.person_contact_infor_manager_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.contact_information);
		imageLoader = ImageLoader.getInstance();
		staffAvatar = (ImageView) getView(R.id.staff_head_image);
		modifyButton = getView(R.id.modify_button);

	}

	@Override
	protected void initData() {
		getUserInfo();
		modifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(ModifyContactInforActivity.class);
				// Finished right after the editor is started, so Back from the editor skips this
				// screen.
				finish();

			}

		});
	}

	private void getUserInfo() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		// The reply arrives in correcttResponse.
		super.volley_post(IConstant.USER_INFOR, hashMap);
	}

	@Override
	protected void correcttResponse(String response) {
		setData(response);
		// The raw reply is cached after display so the edit screen can prefill without another
		// request.
		SaveUserInfoUtil.saveContactInfor(context, response);

	}

	private void setData(String contactInfor) {
		Gson gson = new Gson();
		UserInfoBean data = gson.fromJson(contactInfor, UserInfoBean.class);
		// The avatar loads asynchronously with the shared staff display options.
		imageLoader.displayImage(data.getUavatar(), staffAvatar, ImageUtils.staffImageLoader());
		setText(R.id.user_name_text, "用户名：" + data.getStaff_username());
		setText(R.id.staff_no_text, "工号 ：" + data.getStaff_no());
		setText(R.id.staff_name_text, "姓名：" + data.getStaff_name());
		setText(R.id.staff_nickname_text, data.getStaff_nickname());
		setText(R.id.staff_depart_text, "部门：" + data.getStaff_depart());
		setText(R.id.staff_post_text, "职位：" + data.getStaff_post());
		setText(R.id.staff_phone_text, data.getStaff_tel());
		setText(R.id.staff_email_text, data.getStaff_email());
		setText(R.id.staff_address_text, data.getStaff_address());
		String status = null;
		// A null staff_status falls through to the default case.
		switch (String.valueOf(data.getStaff_status())) {
		case "1":
			status = "正常";
			break;

		case "2":
			status = "冻结";
			break;
		default:
			break;
		}
		setText(R.id.staff_status_text, "状态：" + status);
		String sex = "";
		// Sex code "1" shows 男 and "2" shows 女; any other value leaves the label as "性别：" alone.
		switch (String.valueOf(data.getStaff_sex())) {
		case "1":
			sex = "男";
			break;

		case "2":
			sex = "女";
			break;
		default:
			break;
		}
		setText(R.id.staff_sex_text, "性别：" + sex);

	}
}
