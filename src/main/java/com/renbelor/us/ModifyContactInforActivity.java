/*
 * Edits the user's own contact details and avatar. The form is prefilled from the JSON that
 * ContactInforActivity cached through SaveUserInfoUtil, and submit posts the login name plus only
 * the non-empty optional fields to MODIFY_STAFF. Avatar taps use the SetCompanyLogoPhoto listener,
 * and getChangeUrl and setOptions supply the avatar upload URL and display options. LoginAgain
 * saves the submitted login name and drops the stored password before the base class's re-login.
 */
package com.renbelor.us;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.UserInfoBean;
import com.renbelor.us.company.SetCompanyLogoPhoto;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 修改联系信息
 * 
 */
public class ModifyContactInforActivity extends SetCompanyLogoPhoto {

	private ImageLoader imageLoader;
	private ImageView staffAvatar;
	private EditText phoneEdit;
	private EditText emailEdit;
	private EditText addressEdit;
	private EditText nickName;
	private View submitButton;
	/**
	 * The login name field, as opposed to username below, which holds the text last submitted so
	 * LoginAgain can save it.
	 */
	private EditText userName;
	private String username;

	@Override
	protected int getLayoutId() {
		return R.layout.modify_person_infor_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.modify_contact_information);
		imageLoader = ImageLoader.getInstance();
		userName = (EditText) getView(R.id.user_name_text);
		staffAvatar = (ImageView) getView(R.id.staff_head_image);
		submitButton = getView(R.id.submit_button);
		phoneEdit = (EditText) getView(R.id.staff_phone_text);
		emailEdit = (EditText) getView(R.id.staff_email_text);
		addressEdit = (EditText) getView(R.id.staff_address_text);
		nickName = (EditText) getView(R.id.staff_nickname_text);
		staffAvatar.setOnClickListener(userPhotoClickListeners);
		// Points the base class's avatar handling at this ImageView.
		mAvatarImage = staffAvatar;

	}

	@Override
	protected void initData() {
		// With no cached JSON, Gson returns null for a null string and setData returns, leaving
		// the form blank.
		String contactInfor = SaveUserInfoUtil.getContactInfor(context);
		setData(contactInfor);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collectContent();

			}
		});
	}

	protected void collectContent() {
		username = getInputStr(userName);
		String nickname = getInputStr(nickName);
		String phone = getInputStr(phoneEdit);
		String email = getInputStr(emailEdit);
		String address = getInputStr(addressEdit);
		// Only the login name is required; an empty optional field adds no key, so a blank phone
		// sends no tel.
		if (TextUtils.isEmpty(username)) {
			ToastUtils.showToast(context, "登录名不能为空");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uname", username);
			if (!TextUtils.isEmpty(nickname)) {
				map.put("nickname", nickname);
			}
			if (!TextUtils.isEmpty(phone)) {
				map.put("tel", phone);
			}
			if (!TextUtils.isEmpty(email)) {
				map.put("email", email);
			}
			if (!TextUtils.isEmpty(address)) {
				map.put("address", address);
			}
			// On the same path, optional keys are added only when filled.
			postWithNameAndSis(IConstant.MODIFY_STAFF, map);
		}
	}

	@Override
	protected void correcttResponse(String response) {
		Gson json = new Gson();
		CommonBean result = json.fromJson(response, CommonBean.class);
		ToastUtils.showToast(context, result.getMsg());
		// Shows the server message and closes, whatever the status.
		finish();
	}

	@Override
	public void LoginAgain() {
		// The new name is saved before super.LoginAgain() so the stored name is already current
		// when re-login runs.
		SaveUserInfoUtil.saveUserName(context, username);
		SaveUserInfoUtil.removeUserPassWord(context);
		super.LoginAgain();
		finish();
	}

	private void setData(String contactInfor) {
		Gson gson = new Gson();
		UserInfoBean data = gson.fromJson(contactInfor, UserInfoBean.class);
		if (data == null) {
			return;
		}
		imageLoader.displayImage(data.getUavatar(), staffAvatar, ImageUtils.staffImageLoader());
		// Unlike the read-only screen, the login name has no "用户名：" prefix, because this field's
		// text is submitted as uname.
		setText(R.id.user_name_text, data.getStaff_username());
		setText(R.id.staff_no_text, "工号 ：" + data.getStaff_no());
		setText(R.id.staff_name_text, "姓名：" + data.getStaff_name());
		// Editable fields get raw values so that their text can be submitted back unchanged.
		setText(R.id.staff_nickname_text, data.getStaff_nickname());
		setText(R.id.staff_depart_text, "部门：" + data.getStaff_depart());
		setText(R.id.staff_post_text, "职位：" + data.getStaff_post());
		setText(R.id.staff_phone_text, data.getStaff_tel());
		setText(R.id.staff_email_text, data.getStaff_email());
		setText(R.id.staff_address_text, data.getStaff_address());
		String status = null;
		// Unknown status codes print "null"; a null staff_status falls through to the default case.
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
		// Sex codes match ContactInforActivity: "1" shows 男, "2" shows 女, and others leave it
		// blank.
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

	@Override
	protected String getChangeUrl() {
		// The upload target for a changed avatar, supplied to the photo base class.
		return IConstant.MODIFY_STAFF_AVATAR;
	}

	@Override
	protected DisplayImageOptions setOptions() {
		// The same staff display options used when loading the avatar in setData.
		return ImageUtils.staffImageLoader();

	}
}
