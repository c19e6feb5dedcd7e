/*
 * Edit form for an existing find-car posting, reusing its parent's create form. initData runs the
 * parent setup and then fills the fields, image, vehicle type and audio attachments from the JSON
 * passed under DETAILS. Saving sends the parent's map plus the posting id to the modify endpoint.
 * On success it opens the matching detail page and closes itself.
 */
package com.renbelor.yunshu.home.findcar.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.CarListBean;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.WidgetAttr;
import com.renbelor.yunshu.find.findgoodsmarket.activity.MarketGoodsDetailActivity;

import java.util.HashMap;
import java.util.List;

public class EditCarActivity extends FindCarActivity {
	private static final String DETAILS = "DETAILS";
	private static final String TYPE = "type";
	/**
	 * Posting id read from the DETAILS JSON in setData; setURL and correcttResponse use it, so
	 * setData must run first.
	 */
	private String id;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_finnd_edit_cars;
	}

	@Override
	protected void setTitle() {
		topBarView.renderView("编辑资料");	
	}	
	@Override
	protected void initData() {
		// The parent setup runs before setData, so the stored values are the last ones written to
		// the fields.
		super.initData();
		String jsonString = getIntent().getStringExtra(DETAILS);
		setData(jsonString);
	}
	@Override
	protected void setURL(HashMap<String, String> hashMap) {
		hashMap.put("id", id);
		postWithNameAndSis(IConstant.FIND_MODIFY_CARS, hashMap);
		
	}
	protected void setData(String infor){
		Gson gson = new Gson();
		CarListBean bean =gson.fromJson(infor, CarListBean.class);
		CarListBean.InfoEntity data = bean.getInfo();
		id = data.getId();
		titleEdit.setText(data.getDescription());
		sLocationEdit.setText(data.getSend_address());
		eLocationEdit.setText(data.getReceive_address());
		List<UpLoadBean> imagesList = data.getImage();
		// Only the first image is shown; a null or empty list leaves the image view unchanged.
		if(imagesList!=null&&!imagesList.isEmpty()){
			String oriUrl = imagesList.get(0).getAttachment_url();
			ImageLoader.getInstance().displayImage(oriUrl,staffAvatar, ImageUtils.photographImageLoader());
		}
		// truck_type is a 1-based numeric string and the spinner is 0-based, so "3" selects
		// position 2.
		int index = Integer.valueOf(data.getTruck_type()).intValue()-1;
		typeSpinner.setSelection(index);
		List<UpLoadBean> audioList = data.getAudio();
		if(audioList!=null&&!audioList.isEmpty()){
			for(int i=0;i<audioList.size();i++){
				addAttach(audioList.get(i));
			}
		}
	}
	private void setAgree(CarListBean.InfoEntity data) {
		String isSig = data.getUser_is_sign();
		CheckBox checkBoxkbox = (CheckBox) getView(R.id.checkbox_agree);
		if (TextUtils.equals(isSig, "1")) {
			checkBoxkbox.setChecked(true);
		}
		EditText remarkEdit = (EditText) getView(R.id.remark_edittext);
		String remark = data.getCargo_remark();
		if (!TextUtils.isEmpty(remark)) {
			remarkEdit.setText(remark);
		}
		setAttionAgree(data);
	}

	private void setAttionAgree(CarListBean.InfoEntity data) {
		String serviceIsSign = data.getService_is_sign();
		CheckBox attecheckBoxkbox = (CheckBox) getView(R.id.checkbox__attention_agree);
		attecheckBoxkbox.setClickable(false);
		if (TextUtils.equals(serviceIsSign, "1")) {
			attecheckBoxkbox.setChecked(true);
		}
		EditText atteremarkEdit = (EditText) getView(R.id.remark_attention_edittext);
		WidgetAttr.setNoInput(atteremarkEdit);
		String attremark = data.getService_remark();
		if (!TextUtils.isEmpty(attremark)) {
			atteremarkEdit.setText(attremark);
		}
	}
	
	/**
	 * When the save succeeds, type is checked only against "market". Any other value, such as
	 * "public", opens the own-posting detail page.
	 */
	public static void lauchself(Context context ,String details,String type){
		context.startActivity(new Intent(context,EditCarActivity.class)
			.putExtra(DETAILS,details)
			.putExtra(TYPE, type));
	}
	@Override
	protected void correcttResponse(String response) {
		ToastUtils.show(context, "修改成功!");
		// After a successful save, a fresh detail page of the kind that opened the form (market or
		// own posting) opens for the same id and the form finishes, so Back does not return to it.
		startActivity(new Intent(context,TextUtils.equals(getIntent().getStringExtra(TYPE), "market")
				? MarketGoodsDetailActivity.class : HomeFindCardetailActivity.class)
		.putExtra("PROTOCOL_ID", id));
		finish();
	}
	
	@Override
	protected void showLocation(BDLocation location) {
		String address = location.getAddrStr();
		// The same point is passed to both the start and end pickers, with separate request codes
		// to tell their results apart.
		gpsAddress = address;
		SingleXieBean data = new SingleXieBean(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()),null,null);
		data.setTitle("选择位置");
		startLocation(selectStartLocation, data,requestStart);
		startLocation(endStartLocation, data,requestEnd);
	}
}
