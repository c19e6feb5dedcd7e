/*
 * An edit form for the company registration info. It prefills from JSON in the COMPANY_INFOR
 * extra, or fetches that JSON when the extra is the marker "empty_nuber". The radio group sets a
 * type code. The save button validates the fields and posts them with the inherited
 * postWithNameAndSis. The inherited response hook correcttResponse shows the server message and
 * closes the screen. Logo changes go through SetCompanyLogoPhoto, using the inherited click
 * listener and mAvatarImage together with the URL and options supplied by getChangeUrl and
 * setOptions.
 */
package com.renbelor.us.company;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.CompanyInfoBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 修改 企业基本信息
 * 
 */
public class ModifyCompInfor extends SetCompanyLogoPhoto {

	private RadioGroup choiceGroup;
	private EditText addressEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	private EditText leaderEdit;
	private EditText shortnameEdit;
	private EditText nameEdit;
	private ImageLoader imageLoader;
	private ImageView companyLogo;

	/**
	 * 10 means no type was chosen. The radio buttons set 0, 1 or 2, and checkContent sends type
	 * only when it is below 10.
	 */
	private int type = 10;
	private EditText numberEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.modify_company_base_information_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.register_infor_modify);
		
		companyLogo = (ImageView) getView(R.id.company_logo_imageview);
		imageLoader = ImageLoader.getInstance();

		nameEdit = (EditText) getView(R.id.register_name_text);
		shortnameEdit = (EditText) getView(R.id.register_short_name_text);
		leaderEdit = (EditText) getView(R.id.leader_name_text);
		emailEdit = (EditText) getView(R.id.email_text);
		phoneEdit = (EditText) getView(R.id.telephone_text);
		addressEdit = (EditText) getView(R.id.address_text);

		choiceGroup = (RadioGroup) getView(R.id.choice_group);

		numberEdit = (EditText) getView(R.id.register_number_text);
		
		// Routes logo taps to the inherited photo listener and stores the logo view in the
		// inherited mAvatarImage field.
		companyLogo.setOnClickListener(userPhotoClickListeners);
		mAvatarImage = companyLogo;
	}

	@Override
	protected void initData() {
		
		String infor = getIntent().getStringExtra("COMPANY_INFOR");
		
		// The marker value triggers a fresh server fetch. Any other value is parsed directly as
		// company JSON.
		if (TextUtils.equals(infor, "empty_nuber")) {
			getCompanyInfor();
		}else{
			setCompanyInfor(infor);
		}
		
		// On the prefilled path, setCompanyInfor calls check() before this listener exists, so
		// type stays 10 until the user taps a button. On the fetch path, Volley delivers the
		// response later, so check() does set type.
		choiceListen();

		saveOnClick();
		
	}
	
	private void getCompanyInfor() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));

		VolleyUtil.getInstance(context).volley_post(
				IConstant.COMPANY_BASE_INFOR, map,
				new VolleyUtil.OnCompleteListener() {

					@Override
					public void error(VolleyError error) {

					}

					@Override
					public void correct(String object) {
						setCompanyInfor(object);
					}
				});
	}

	private void choiceListen() {
		choiceGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Mirrors setCompanyInfor's mapping in reverse: other is 0, person is 1
						// and group is 2.
						switch (checkedId) {
						case R.id.other_radiobutton:
							type = 0;
							break;
						case R.id.person_radiobutton:
							type = 1;
							break;
						case R.id.group_radiobutton:
							type = 2;
							break;

						}
					}
				});

	}

	private void saveOnClick() {
		Button button = (Button) getView(R.id.save_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkContent();
			}
		});
	}

	/**
	 * Whatever the result, the server's msg is shown as a toast and the screen closes.
	 */
	@Override
	protected void correcttResponse(String result) {
		Gson gson = new Gson();
		CommonBean data = gson.fromJson(result.trim(), CommonBean.class);
		ToastUtils.show(context, data.getMsg());

		finish();
	}

	/**
	 * Validates the four required fields in order and stops at the first failure with a toast.
	 * Each must be 2 to 32 characters, inclusive: a 1-character registration number is rejected,
	 * 32 characters pass and 33 fail.
	 */
	protected void checkContent() {
		String number = getInputStr(numberEdit);
		String name = getInputStr(nameEdit);
		String shortname = getInputStr(shortnameEdit);
		String leader = getInputStr(leaderEdit);

		// A true result from checkIsEmpty ends validation before any length check.
		if (checkIsEmpty(number, "请输入注册号"))
			return;
		int lennamenuber = number.length();
		if (lennamenuber < 2 || lennamenuber > 32) {
			ToastUtils.show(context, "注册号2-32位" + "字符");
			return;
		}

		if (checkIsEmpty(name, "请输入注册名称"))
			return;
		int lenname = name.length();
		if (lenname < 2 || lenname > 32) {
			ToastUtils.show(context, "注册名称2-32位" + "字符");
			return;
		}

		if (checkIsEmpty(shortname, "请输入注册简称"))
			return;
		int lenshort = shortname.length();
		if (lenshort < 2 || lenshort > 32) {
			ToastUtils.show(context, "注册简称2-32位" + "字符");
			return;
		}

		if (checkIsEmpty(leader, "请输入负责人"))
			return;
		int lenleader = leader.length();
		if (lenleader < 2 || lenleader > 32) {
			ToastUtils.show(context, "负责人2-32位" + "字符");
			return;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("no", number);
		map.put("name", name);
		map.put("name_short", shortname);
		map.put("legal_man", leader);

		// Optional fields are added only when non-empty, so a cleared field is omitted from the
		// request rather than sent blank.
		String email = getInputStr(emailEdit);
		String phone = getInputStr(phoneEdit);
		String address = getInputStr(addressEdit);
		
		if (!TextUtils.isEmpty(email)) {
			map.put("email", email);
		}
		if (!TextUtils.isEmpty(phone)) {
			map.put("tel", phone);
		}
		if (!TextUtils.isEmpty(address)) {
			map.put("address", address);
		}
		// Skips type while it still holds the 10 sentinel.
		if (type<10) {
			map.put("type", String.valueOf(type));
		}
		
		super.postWithNameAndSis(IConstant.COMPANY_BASE_INFOR_SETTING, map);
    }
	
	/**
	 * Fills the edit fields from the JSON and checks the radio button matching type "0", "1" or
	 * "2".
	 */
	protected void setCompanyInfor(String object) {
		Gson gson = new Gson();
		CompanyInfoBean infor = gson.fromJson(object, CompanyInfoBean.class);
		infor.getNo();

		imageLoader.displayImage(infor.getLogo(), companyLogo,ImageUtils.companyImageLoader());
		setText(R.id.register_number_text, infor.getNo());
		setText(R.id.register_name_text, infor.getName());
		setText(R.id.register_short_name_text, infor.getName_short());
		setText(R.id.leader_name_text, infor.getLegal_man());
		setText(R.id.email_text, infor.getEmail());
		setText(R.id.telephone_text, infor.getTel());
		setText(R.id.address_text, infor.getAddress());
		int id = 0;
		switch (infor.getType()) {
		case "0":
			id =R.id.other_radiobutton;
			break;
		case "1":
			id =R.id.person_radiobutton;
			break;
		case "2":
			id =R.id.group_radiobutton;
			break;
		}
		choiceGroup.check(id);
	}

	/**
	 * The extra holds either company JSON or the "empty_nuber" marker that initData checks.
	 */
	public static void lauchThisActivity(Context context,String companyinfor) {
		context.startActivity(new Intent(context, ModifyCompInfor.class)
		.putExtra("COMPANY_INFOR", companyinfor));
	}
	
	/**
	 * The logo-upload endpoint used by the inherited photo handling.
	 */
	@Override
	protected String getChangeUrl() {
		return IConstant.MODIFY_COMPANY_AVATAR;
	}

	/**
	 * The same display options used to show the company logo on the details screen.
	 */
	@Override
	protected DisplayImageOptions setOptions() {
		return ImageUtils.companyImageLoader();
	}

}
