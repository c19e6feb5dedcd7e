/*
 * Read-only detail page for a find-car posting, built on the goods detail page. initData sets the
 * title and requests the posting by the PROTOCOL_ID extra. setData parses the reply as
 * CarListBean, fills text, image, vehicle type and audio, sets the status label and locks the
 * address fields. An accepted posting's reply is parsed again as GoodsBean, and gotEditPage hands
 * the stored details string to EditCarActivity.
 */
package com.renbelor.yunshu.home.findcar.activity;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.CarListBean;
import com.renbelor.bean.GoodsBean;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.WidgetAttr;
import com.renbelor.yunshu.home.ownerfindgoods.activity.HomeFindGoodsDetailsActivity;

import java.util.HashMap;
import java.util.List;

public class HomeFindCardetailActivity extends HomeFindGoodsDetailsActivity{
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_finnd_show_cars;
	}

	@Override
	protected void initData() {
		// super.initData is not called; setting the title and sending the detail request are the
		// only setup done here.
		settTitle();
		getInfor();
	}
	protected void settTitle() {
			topBarView.renderView(R.string.ower_find_car);
	}
	@Override
	protected void getInfor() {
		// The id goes into the inherited field before the request, so later steps such as editing
		// work on the same posting.
		id = getIntent().getStringExtra("PROTOCOL_ID");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		postWithNameAndSis(IConstant.FIND_CARS_DETAILS, map);
		
	}
	@Override
	protected void setData(String infor){
		Gson gson = new Gson();
		CarListBean bean =gson.fromJson(infor, CarListBean.class);
		CarListBean.InfoEntity data = bean.getInfo();
		titleTextview.setText(data.getDescription());
		sLocationEdit.setText(data.getSend_address());
		eLocationEdit.setText(data.getReceive_address());
		List<UpLoadBean> imagesList = data.getImage();
		if(imagesList!=null&&!imagesList.isEmpty()){
			String oriUrl = imagesList.get(0).getAttachment_url();
			ImageLoader.getInstance().displayImage(oriUrl,staffAvatar, ImageUtils.companyImageLoader());
		}else{
			// With no image, the launcher icon is set in its place.
			staffAvatar.setImageResource(R.drawable.ic_launcher);
		}
		String[] types = getResources().getStringArray(R.array.vehicle_array);
		// Maps the 1-based truck_type onto vehicle_array: "2" gives types[1], while "0" gives -1
		// and is clamped to the first entry.
		int index = Integer.valueOf(data.getTruck_type()).intValue()-1;
		if(index<0){
			index = 0;
		}
		vehicleType.setText(types[index]);
		
		List<UpLoadBean> audioList = data.getAudio();
		if(audioList!=null&&!audioList.isEmpty()){
			for(int i=0;i<audioList.size();i++){
				addAttach(audioList.get(i));
			}
		}
		setStatus(statusText,data,infor);
		setNoInput(data);
	}
	private void setAgree(CarListBean.InfoEntity data) {
		String isSig = data.getUser_is_sign();
		CheckBox checkBoxkbox = (CheckBox) getView(R.id.checkbox_agree);
		checkBoxkbox.setClickable(false);
		if (TextUtils.equals(isSig, "1")) {
			checkBoxkbox.setChecked(true);
		}
		EditText remarkEdit = (EditText) getView(R.id.remark_edittext);
		WidgetAttr.setNoInput(remarkEdit);
		String remark = data.getCargo_remark();
		if (!TextUtils.isEmpty(remark)) {
			remarkEdit.setText(remark);
		}
		setAttionAgree(data);
	}

	protected void setAttionAgree(CarListBean.InfoEntity data) {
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
	protected void setNoInput(CarListBean.InfoEntity data) {
		WidgetAttr.setNoInput(sLocationEdit);
		WidgetAttr.setNoInput(eLocationEdit); 
	}
	protected void setStatus(TextView textView,CarListBean.InfoEntity data,String infor){
		String statuscode = data.getStatus();
		String status;
		// "0" sets its label and attaches listeners through intListener. "1" sets its label and
		// builds the edit layout from the raw reply. Any other code gets the default label with no
		// extra setup.
		switch (statuscode) {
		case "0":
			status = "未接单";
			intListener();
			break;
		case "1":
			status = "已接单";
			setEditLayout(infor);
			break;

		default:
			status = "未处理";
			break;
		}
		textView.setText(status);
	}
	protected void setEditLayout(String infor){
		Gson gson =new Gson();
		// The whole reply is parsed again as GoodsBean so that the inherited setEditLayout
		// overload, which takes GoodsInfo, can be reused.
		GoodsBean bean = gson.fromJson(infor, GoodsBean.class);	
		GoodsBean.GoodsInfo infobean = bean.getInfo();
		setEditLayout(infobean);
	}
	@Override
	public void gotEditPage() {
		// The editor opens only once details is set. Type "public" makes a successful save open a
		// fresh copy of this page, and finish removes the old copy.
		if (details != null) {
			EditCarActivity.lauchself(context,details,"public");
			finish();
		}
	}
}
