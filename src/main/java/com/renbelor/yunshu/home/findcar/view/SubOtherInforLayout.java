/*
 * Fills the "other information" panel of a find-car form and reads it back. The inherited edit and
 * text fields can be seeded with defaults for a new entry, or filled from a CarListBean.InfoEntity
 * and then locked for display. getOtherInfor turns the current field contents into request
 * parameters. Only fields that hold text become keys, so a caller gets a partial map when the user
 * leaves optional fields blank.
 */
package com.renbelor.yunshu.home.findcar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.renbelor.R;
import com.renbelor.bean.CarListBean;
import com.renbelor.util.DateUtil;
import com.renbelor.util.NumberFormatter;
import com.renbelor.yunshu.home.ownerfindgoods.view.OtherInforFrameLayout;

import java.util.HashMap;

/**
 * 更多其他信息分局
 * 
 */

public class SubOtherInforLayout extends OtherInforFrameLayout {

	public SubOtherInforLayout(Context context) {
		super(context);
	}

	public SubOtherInforLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubOtherInforLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void initData() {
		// Only relabels the time-interval caption. The date fields themselves are set up in
		// initialData.
		timeintervaTextView.setText("发货日期");
	};

	public void initialData() {
		// Title and description start with a placeholder template that the user is expected to
		// overwrite. Until they change it, getOtherInfor sends it as typed.
		titleEdit.setText("货物-名称-仓库-");
		descEdit.setText("货物-名称-仓库-");
		// 获取当前系统的时间
		String sysDate = DateUtil.getDate();
		// The end date defaults to whatever DateUtil.checkOption derives from today's date with
		// the "next" option. Both dates are the same text format that getOtherInfor later sends.
		String next = DateUtil.checkOption("next", sysDate);
		startDate.setText(sysDate);
		endDate.setText(next);

		// Both date fields pick their value from a dialog, so the user never types a date
		// directly.
		startDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DateUtil.showDateDialog(context, startDate);
			}
		});

		endDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DateUtil.showDateDialog(context, endDate);

			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.otherinfor_sublinerlayout;
	}

	@Override
	public HashMap<String, String> getOtherInfor() {

		// All fields are read as raw text, and nothing is trimmed or validated here except the
		// unit price.
		String titleString =titleEdit.getText().toString();
		String descpString =descEdit.getText().toString();
		String nameString =nameEdit.getText().toString();
		String carlengthString =carlengthEdit.getText().toString() ;;
		String carwidthString =carwidthEdit.getText().toString() ;
		String carheightString =carheightEdit.getText().toString() ;;
		String goodsweightString =goodsweightEdit.getText().toString() ;
		String goodsamountString =goodsamountEdit.getText().toString() ;

		String animportanString =startDate.getText().toString() ;
		String animpossibilityString =endDate.getText().toString() ;
		String unitPriceEditString =unitPriceEdit.getText().toString() ;

		HashMap<String, String> hashMap = new HashMap<>();
		if (!TextUtils.isEmpty(titleString)) {
			hashMap.put("title", titleString);
		}
		if (!TextUtils.isEmpty(nameString)) {
			hashMap.put("cargo_name", nameString);
		}
		if (!TextUtils.isEmpty(descpString)) {
            hashMap.put("description", descpString);
        }
		
		if (!TextUtils.isEmpty(goodsweightString)) {
			hashMap.put("cargo_weight", goodsweightString);
		}
		if (!TextUtils.isEmpty(goodsamountString)) {
			hashMap.put("cargo_box_num", goodsamountString);
		}
		// The car length, width and height fields map to the cargo_lng, cargo_width and
		// cargo_height keys.
		if (!TextUtils.isEmpty(carlengthString)) {
			hashMap.put("cargo_lng", carlengthString);
		}
		if (!TextUtils.isEmpty(carwidthString)) {
			hashMap.put("cargo_width", carwidthString);
		}
		if (!TextUtils.isEmpty(carheightString)) {
			hashMap.put("cargo_height", carheightString);
		}
		// receive_time is added whenever send_time is, even when the end date is empty. It is left
		// out entirely when the start date is blank.
		if (!TextUtils.isEmpty(animportanString)) {
			hashMap.put("send_time", animportanString);
			hashMap.put("receive_time", animpossibilityString);
		}
		if (!TextUtils.isEmpty(unitPriceEditString)) {
			// The unit price is the only value reformatted, passed through
			// NumberFormatter.twoDecima before sending.
			String twoDecima = NumberFormatter.twoDecima(unitPriceEditString);
			hashMap.put("unit_price", twoDecima);
		}
		return hashMap;
	}

	
	@Override
	public void settGoodsinfor(CarListBean.InfoEntity data) {
		// Fills the fields first and then makes them non-editable, so the panel is display-only
		// afterwards.
		setEditCarsData(data);
		setNoInput();
	}
	
	@Override
	public void settGoodsmarketinfor(CarListBean.InfoEntity data) {
		setEditMarketCarsData(data);
		setNoInput();
	}
	@Override
	public void setEditMarketCarsData(CarListBean.InfoEntity data) {
		// The market variant reads the dimensions from getLength, getWidth and getHeight instead
		// of the cargo_* getters that setEditCarsData uses. All other fields are the same.
		setTextView(titleEdit, data.getTitle());
		setTextView(descEdit, data.getDescription());
		setTextView(nameEdit, data.getCargo_name());
		setTextView(carlengthEdit, data.getLength());
		setTextView(carwidthEdit, data.getWidth());
		setTextView(carheightEdit, data.getHeight());
		setTextView(goodsweightEdit, data.getCargo_weight());
		setTextView(goodsamountEdit, data.getCargo_box_num());

		setTextView(unitPriceEdit, data.getUnit_price());
		setTextView(startDate, data.getSend_time());
		setTextView(endDate, data.getReceive_time());
	}
	@Override
	public void setEditCarsData(CarListBean.InfoEntity data) {
		setTextView(titleEdit, data.getTitle());
		setTextView(descEdit, data.getDescription());
		setTextView(nameEdit, data.getCargo_name());
		setTextView(carlengthEdit, data.getCargo_lng());
		setTextView(carwidthEdit, data.getCargo_width());
		setTextView(carheightEdit, data.getCargo_height());
		setTextView(goodsweightEdit, data.getCargo_weight());
		setTextView(goodsamountEdit, data.getCargo_box_num());
		
		setTextView(unitPriceEdit, data.getUnit_price());
		setTextView(startDate, data.getSend_time());
		setTextView(endDate, data.getReceive_time());
		
	}

}
