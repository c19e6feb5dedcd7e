/*
 * Exact-search form for the market that gathers up to four optional criteria and returns them to
 * the calling screen as a result. Only non-empty fields go into the map, so the caller can tell
 * which filters were set by which keys are present.
 */
package com.renbelor.yunshu.find.findcarmarket.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renbelor.R;
import com.renbelor.bean.SerializableMap;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;

import java.util.HashMap;

public class MartketExactSearchActivity extends SubFatherActivity {
	private EditText publicId, titileEdit, nameEdit, lengthEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.exact_market_search_layout;
	}

	@Override
	protected void initView() {
		publicId = getView(R.id.public_number_edit);
		titileEdit = getView(R.id.title_edit);
		nameEdit = getView(R.id.short_name_edit);
		lengthEdit = getView(R.id.car_length);
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.exact_search);
		listener();
	}

	private void listener() {
		View view = getView(R.id.search_button);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkInputContent();
			}
		});
	}

	protected void checkInputContent() {
		String id = getInputStr(publicId);
		String title = getInputStr(titileEdit);
		String shortName = getInputStr(nameEdit);
		String length = getInputStr(lengthEdit);

		HashMap<String, String> map = new HashMap<>();
		if (!TextUtils.isEmpty(id)) {
			map.put("id", id);
		}
		if (!TextUtils.isEmpty(title)) {
			map.put("title", title);
		}
		if (!TextUtils.isEmpty(shortName)) {
			map.put("company_name", shortName);
		}
		if (!TextUtils.isEmpty(length)) {
			map.put("length", length);
		}
		// With all four fields empty the user is asked for a condition and the screen stays open.
		if (map.isEmpty()) {
			ToastUtils.show(context, "请输入查找条件");
		} else {

			// The map is wrapped in SerializableMap so it can travel as an intent extra; the
			// caller reads it under "mapbean" along with RESULT_OK.
			SerializableMap mapbean = new SerializableMap(map);
			Intent intent = new Intent();
			intent.putExtra("mapbean", mapbean);

			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
