/*
 * Reuses the publish form to edit an existing goods entry. The entry arrives as JSON in the
 * "DETAILS" extra and fills the inherited fields, spinner, attachments and optional panel. On
 * submit, the user-sign flag, remark and stored id are added and the form posts to the modify
 * endpoint instead of the publish one. After a successful change it opens the entry's detail
 * screen and closes.
 */
package com.renbelor.yunshu.home.ownerfindgoods.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.GoodsBean;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.WidgetAttr;

import java.util.HashMap;
import java.util.List;

/**
 * 修改
 * 
 * @ClassName: EditGoodsActivity
 * 
 */
public class EditGoodsActivity extends FinndGoodsActivity {
	private static final String TYPE = "type";
	/**
	 * Set from the parsed entry in setData and sent back as "id" on submit, so initData must run
	 * before any submit.
	 */
	private String id;
	private static final String DETAILS="DETAILS";
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_finnd_edit_goods;
	}

	@Override
	protected void initData() {
		// The parent setup runs first so the views and listeners exist before the loaded data is
		// written into them. Because setTitle is overridden, this call also shows the edit title.
		super.initData();
		String jsonString = getIntent().getStringExtra(DETAILS);
		setData(jsonString);
	}

	@Override
	protected void setTitle() {
		topBarView.renderView("编辑资料");
	}

	/**
	 * json文件解析
	 * 
	 * @param infor
	 * @return void 返回类型
	 */
	private void setData(String infor) {
		Gson gson = new Gson();
		// Only the first image is shown, in the photo view.
		GoodsBean bean = gson.fromJson(infor, GoodsBean.class);
		GoodsBean.GoodsInfo data = bean.getInfo();
		id = data.getId();
		titleEdit.setText(data.getDescription());
		sLocationEdit.setText(data.getSend_address());
		eLocationEdit.setText(data.getReceive_address());
		List<UpLoadBean> imagesList = data.getImage();
		
		if (imagesList!=null && !imagesList.isEmpty()) {
			String oriUrl = imagesList.get(0).getAttachment_url();
			ImageLoader.getInstance().displayImage(oriUrl, staffAvatar,
					ImageUtils.photographImageLoader());
		}
		
		// truck_type must be a numeric string, because the parent stores the spinner position plus
		// one. Here "3", for example, selects position 2, which reverses that mapping.
		int index = Integer.valueOf(data.getTruck_type()) - 1;
		typeSpinner.setSelection(index);
		
		List<UpLoadBean> audioList = data.getAudio();
		// Each saved audio entry goes through addAttach, so its id rejoins the attachment list and
		// is sent again in "aids" unless the user deletes it.
		if (audioList!=null && !audioList.isEmpty()) {
			for (int i = 0; i < audioList.size(); i++) {
				addAttach(audioList.get(i));
			}
		}
		String editType = getIntent().getStringExtra(TYPE);
		// The "type" extra decides which field mapping fills the optional panel. Only "market"
		// takes the market variant.
		if (TextUtils.equals(editType, "market")) {
			otherInforFrameLayout.setEditMarketGoodsData(data);
		}else{
			otherInforFrameLayout.setEditGoodsData(data);
		}
		
		setAgree( data);
	}
	private void setAgree(GoodsBean.GoodsInfo data) {
		String isSig = data.getUser_is_sign();
		CheckBox checkBoxkbox = (CheckBox) getView(R.id.checkbox_agree);
		// The box is only ticked here, never cleared, so it keeps its layout default unless the
		// flag is "1".
		if (TextUtils.equals(isSig, "1")) {
			checkBoxkbox.setChecked(true);
		}

		EditText remarkEdit = (EditText) getView(R.id.remark_edittext);
		String remark = data.getRemark();
		if (!TextUtils.isEmpty(remark)) {
			remarkEdit.setText(remark);
		}
		
		setAttionAgree( data);
	}
	
	/**只能显示
	 * @param data 设定文件
	 * @return void 返回类型
	 */
	private void setAttionAgree(GoodsBean.GoodsInfo data) {
		String serviceIsSign = data.getService_is_sign();
		CheckBox attecheckBoxkbox = (CheckBox) getView(R.id.checkbox__attention_agree);
		// The service-side agreement checkbox and remark are shown from the data but locked, and
		// setURL never reads them.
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

	// 开启
	public static void lauchself(Context context, String infromation,String type) {
		// Callers must pass the entry JSON and the edit type, because initData and setData read
		// both extras.
		context.startActivity(new Intent(context, EditGoodsActivity.class)
				.putExtra(DETAILS,infromation).putExtra(TYPE, type));
	}

	/**
	 * 设定URL
	 */

	@Override
	protected void setURL(HashMap<String, String> hashMap) {
		// Runs after the parent has built the shared fields. Its override adds the edit-only keys
		// and posts to the modify endpoint rather than publishing a new entry.
		CheckBox checkBoxkbox = (CheckBox) getView(R.id.checkbox_agree);
		String user_is_sign = null;
		if (checkBoxkbox.isChecked()) {
			user_is_sign = "1";
		} else {
			user_is_sign = "0";
		}
		hashMap.put("user_is_sign", user_is_sign);

		EditText remarkEdit = (EditText) getView(R.id.remark_edittext);
		String remark = remarkEdit.getText().toString();
		if (!TextUtils.isEmpty(remark)) {
			hashMap.put("remark", remark);
		}

		hashMap.put("id", id);

		postWithNameAndSis(IConstant.FIND_MODIFY_GOODSINFOR, hashMap);
	}

	@Override
	protected void correcttResponse(String response) {
		// Unlike publishing, the detail screen reuses the stored id rather than reading one from
		// the response.
		ToastUtils.show(context, "修改成功!");
		// 跳转到详情页面
		startActivity(new Intent(context, HomeFindGoodsDetailsActivity.class)
				.putExtra("PROTOCOL_ID", id));
		finish();
	}

	@Override
	protected void showLocation(BDLocation location) {
		
		
		// Unlike the parent, this override does not call initAddresInfor, so the loaded send and
		// receive addresses are not overwritten by the current location. Only the GPS address and
		// the two map pickers are updated.
		String address = location.getAddrStr();
		gpsAddress=address;
    	SingleXieBean data = new SingleXieBean( String.valueOf(location.getLatitude()),
    			String.valueOf(location.getLongitude()), null, null);
    	data.setTitle("选择位置");
    	startLocation(selectStartLocation, data, requestStart);
    	startLocation(endStartLocation, data, requestEnd);
		
	}
}
