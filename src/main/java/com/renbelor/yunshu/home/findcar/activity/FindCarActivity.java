/*
 * Turns the goods-posting form into the find-car form. It posts to the find-car endpoint, puts the
 * same default time in both send_time and receive_time, and opens the car detail page for the new
 * posting's id. Its right-hand label opens the posted list with status "all".
 */
package com.renbelor.yunshu.home.findcar.activity;

import android.content.Intent;

import com.renbelor.R;
import com.renbelor.util.IConstant;
import com.renbelor.view.TopBarView;
import com.renbelor.yunshu.home.ownerfindgoods.activity.FinndGoodsActivity;

import java.util.HashMap;

public class FindCarActivity extends FinndGoodsActivity {
	
	@Override
	protected void setTitle() {
		topBarView.setRightTitleWithBack(R.string.ower_find_car, R.string.record_text,
				new TopBarView.OnRightClickListener() {
					@Override
					public void onRightClick() {
						PostedfindcarListAxtivity.launch(context,"all");
					}
				});
	}
	@Override
	protected void setURL(HashMap<String, String> hashMap) {
			postWithNameAndSis(IConstant.FIND_CARS, hashMap);
	}
	@Override
	protected void setDefaultDate(HashMap<String, String> map, String time) {
		map.put("send_time", time);
		map.put("receive_time", time);
	}
	@Override
	protected void nextPage(String id) {
		startActivity(new Intent(context,HomeFindCardetailActivity.class).putExtra("PROTOCOL_ID", id));	
	}
}
