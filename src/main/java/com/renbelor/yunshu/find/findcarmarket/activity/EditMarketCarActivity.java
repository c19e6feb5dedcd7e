/*
 * Lets the user edit the agreement flag and remark on a followed car-market record, while the
 * record itself is loaded by the inherited detail code. setAttionAgree fills the checkbox and
 * remark from the loaded record. The submit button posts them back with the session and the record
 * id, and the screen closes once the server accepts them.
 */
package com.renbelor.yunshu.find.findcarmarket.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renbelor.R;
import com.renbelor.bean.GoodsBean;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class EditMarketCarActivity extends MarketCarDetailsActivity {
	@Override
	protected void setTitle() {
		// The title hook also wires the submit button, so the layout's views must already be in
		// place when it runs.
		topBarView.goHome(R.string.edit_textview);
		submitRequest();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_finnd_edit_show_car_goods;
	}

	/**
	 * Replaces the parent's publisher and agree_id branching, so neither the publisher controls
	 * nor the accept panel appear on this screen.
	 */
	@Override
	protected void setStatus(TextView textView, GoodsBean.GoodsInfo data) {
		editLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setAttionAgree(GoodsBean.GoodsInfo data) {
		String serviceIsSign = data.getService_is_sign();

		CheckBox attecheckBoxkbox = getView(R.id.checkbox__attention_agree);
		// Only the string "1" checks the box; any other value, null included, leaves the layout's
		// default state.
		if (TextUtils.equals(serviceIsSign, "1")) {
			attecheckBoxkbox.setChecked(true);
		}

		EditText atteremarkEdit = getView(R.id.remark_attention_edittext);
		String attremark = data.getService_remark();
		if (!TextUtils.isEmpty(attremark)) {
			atteremarkEdit.setText(attremark);
		}

	}


	private void submitRequest() {
		View mbutton = getView(R.id.submit_button);
		mbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request();
			}
		});

	}

	private void request() {
		HashMap<String, String> map = new HashMap<>();
		CheckBox checkBoxkbox = getView(R.id.checkbox__attention_agree);
		String status;
		// Encoded as "1" or "0", the same values setAttionAgree reads back when the screen is
		// filled.
		if (checkBoxkbox.isChecked()) {
			status = "1";
		} else {
			status = "0";
		}
		map.put("service_is_sign", status);

		EditText remarkEdit = getView(R.id.remark_attention_edittext);
		String remark = remarkEdit.getText().toString();
		// An empty remark is left out of the request rather than sent as an empty string.
		if (!TextUtils.isEmpty(remark)) {
			map.put("service_remark", remark);
		}

		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		// id holds the PROTOCOL_ID extra that the inherited getInfor reads.
		map.put("id", id);

		VolleyUtil.getInstance(context).volley_post(IConstant.MODIFY_MARKETCARS_URL, map, new VolleyUtil.OnCompleteListener() {
			@Override
			public void error(VolleyError error) {
				ToastUtils.showToast(context, "保存失败，请重试");
			}

			@Override
			public void correct(String response) {
				ToastUtils.showToast(context, "修改成功");
				// Closes only on success; on error the toast asks for a retry and the form stays
				// open with its input.
				context.finish();
			}
		});
	}
}
