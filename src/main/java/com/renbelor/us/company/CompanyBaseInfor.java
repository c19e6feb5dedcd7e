/*
 * Shows the signed-in user's company registration details and links to related screens. initView
 * binds the views. initData then posts the stored sid and username to the company-info endpoint
 * and wires the recommend-person and share-stock links. A successful response is used twice: it is
 * parsed into the text fields, and the raw JSON is kept by the edit link's click handler. That
 * handler passes the JSON to ModifyCompInfor and closes this screen.
 */
package com.renbelor.us.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.account.RemonndPersonActivity;
import com.renbelor.bean.CompanyInfoBean;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.FragmentType;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

import java.util.HashMap;

/**
 * 企业基本信息
 * 
 */
public class CompanyBaseInfor extends SubFatherActivity {

	private ImageLoader imageLoader;
	private View recommendPerson;
	private View shareStockText;
	private ImageView companyLogo;

	@Override
	protected int getLayoutId() {
		return R.layout.company_base_information_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.register_infor);
		imageLoader = ImageLoader.getInstance();
		
		companyLogo = (ImageView) getView(R.id.company_logo_imageview);
		
		recommendPerson = getView(R.id.recommend_person_text);
		shareStockText = getView(R.id.share_stock_text);
	}

	@Override
	protected void initData() {
		// The request is asynchronous, so the edit link gets its listener only after the response
		// arrives, not when initData returns.
		getCompanyInfor();

		setOtherInfor();
		
		viewclickListener();
	}
	
	private void viewclickListener() {
		recommendPerson.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(RemonndPersonActivity.class);
			}
		});
		
		shareStockText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				FragmentActivity.lauchself(context, FragmentType.SHARE_STOCK);
			}
		});
	}

	private void setOtherInfor() {
		
	}

	/**
	 * Session parameters come from the stored sid and username. Only the success callback acts on
	 * the reply.
	 */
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
						
						// Until a response arrives, this class has attached no listener to the
						// edit text. Attaching it here means it always carries the latest JSON.
						modifyCompanyInfor(object);
						
						setCompanyInfor(object);
					}
				});
	}
	
	protected void modifyCompanyInfor(final String infor) {
		TextView inforSet = (TextView) getView(R.id.infor_setting_text);
		inforSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// The raw JSON lets the edit screen prefill its form without a second request.
				ModifyCompInfor.lauchThisActivity(context,infor);
				
				// Finishing here means this screen is not left underneath the edit screen.
				finish();
			}
		});
	}

	/**
	 * Gson maps the JSON onto CompanyInfoBean, and each getter fills one text view.
	 */
	protected void setCompanyInfor(String object) {
		Gson gson = new Gson();
		CompanyInfoBean infor = gson.fromJson(object, CompanyInfoBean.class);
		
		imageLoader.displayImage(infor.getLogo(), companyLogo,ImageUtils.companyImageLoader());

		setText(R.id.register_number_text, infor.getNo());
		setText(R.id.register_name_text, infor.getName());
		setText(R.id.register_short_name_text, infor.getName_short());
		setText(R.id.leader_name_text, infor.getLegal_man());
		setText(R.id.email_text, infor.getEmail());
		setText(R.id.telephone_text, infor.getTel());
		setText(R.id.address_text, infor.getAddress());
		String type =null;
		// Maps the type code to a label; for example, "1" shows 个人. Any code other than 0, 1 or 2
		// leaves type null.
		switch (infor.getType()) {
		case "0":
			type="其他";
			break;
		case "1":
			type="个人";
			break;
		case "2":
			type="团体";
			break;
		}
		setText(R.id.type_text, type);
	}
	
}
