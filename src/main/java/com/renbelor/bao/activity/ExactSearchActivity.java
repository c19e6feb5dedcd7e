/*
 * Collects exact-search criteria (public number, title, short name, trade, area, road and a supply
 * or need choice), turns them into a query map and hands it back through the application object.
 * Trade and area are picked in child activities whose results fill a name-to-id map, so the screen
 * keeps display names and looks up ids only when the search is built. When ResultFragment.Map
 * already holds criteria, those criteria supply is_sell and the trade, and the trade label cannot
 * be re-picked. onDestroy clears that static state so the next opening starts blank.
 */
package com.renbelor.bao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.addtrad.activity.AddressSelectActivity;
import com.renbelor.addtrad.activity.TradeSelectActivity;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.find.fragment.ResultFragment;
import com.renbelor.util.ToastUtils;
import com.renbelor.whole.RenbeLorApplication;

import java.util.HashMap;

/**
 * 精确搜索
 * 
 */
public class ExactSearchActivity extends SubFatherActivity {

	// 公示号码、标题、简称、行业分类、地址区域、道路名称
	private EditText publicId;
	private EditText titileEdit;
	private EditText nameEdit;
	/**
	 * Looks up the same view id as selectTrade, so its text is the chosen trade name.
	 */
	private TextView sortEdit;
	private TextView areaEdit;
	private EditText roadEdit;
	/**
	 * Supply choice sent as is_sell: "1" for supply, "0" for need, and null for no limit, which
	 * leaves the key out of the query.
	 */
	private String isSell;
	public static HashMap<String, String> MAP = new HashMap<String, String>();
	private RadioGroup choiceGroup;

	@Override
	protected int getLayoutId() {
		return R.layout.exact_search_layout;
	}

	private TextView	selectTrade;

	private TextView	selectArea;

	@Override
	protected void initView() {
		selectArea = (TextView) getView(R.id.select_area);
		selectTrade = (TextView) getView(R.id.select_trade);
		publicId = (EditText) getView(R.id.public_number_edit);
		titileEdit = (EditText) getView(R.id.title_edit);
		nameEdit = (EditText) getView(R.id.short_name_edit);
		sortEdit = (TextView) getView(R.id.select_trade);
		areaEdit = (TextView) getView(R.id.select_area);
		roadEdit = (EditText) getView(R.id.road_name_edit);
		choiceGroup = (RadioGroup) getView(R.id.choice_group);
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.exact_search);

		// With prefilled criteria only the radio button is set and no change listener is attached;
		// in this branch is_sell is taken from ResultFragment.Map when searching.
		if (!ResultFragment.Map.isEmpty()) {
			String isSell = ResultFragment.Map.get("is_sell");
			setSeletRadio(isSell);
		} else {
			selectSupplyNeed();
		}
		listener();
	}

	private void setSeletRadio(String isSell) {
		// Any value other than "0" or "1" leaves id at 0 before it is passed to check.
		int id = 0;
		switch (isSell) {
			case "0":
				id = R.id.require_radiobutton;
				break;
			case "1":
				id = R.id.supply_radiobutton;
				break;

			default:
				break;
		}
		choiceGroup.check(id);
	}

	private void selectSupplyNeed() {

		// Reads the current selection first so isSell matches a button checked by default before
		// any change event fires.
		int checkid = choiceGroup.getCheckedRadioButtonId();
		switch (checkid) {
		case R.id.supply_radiobutton:
			isSell = "1";
			break;
		case R.id.require_radiobutton:
			isSell = "0";
			break;

		case R.id.nolimit_radiobutton:
			isSell = null;
			break;

		default:
			break;
		}
		choiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.supply_radiobutton:
					isSell = "1";
					break;
				case R.id.require_radiobutton:
					isSell = "0";
					break;

				case R.id.nolimit_radiobutton:
					isSell = null;
					break;

				default:
					break;
				}
			};

		});

	}

	/**
	 * Distinct request codes let onActivityResult tell an area result (12) from a trade result
	 * (14).
	 */
	protected int	requestCodeAddres	= 12;

	protected int	requestCodeTrade	= 14;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ResultFragment.Map and trade are static, so without clearing them the next opening would
		// still be prefilled and keep the trade locked.
		ResultFragment.Map.clear();
		ResultFragment.trade = null;
	}

	private void listener() {
		// 选择行业分类
		if (!ResultFragment.Map.isEmpty()) {
			// With prefilled criteria the trade label shows ResultFragment.trade and gets no click
			// listener, so the trade cannot be changed here.
			selectTrade.setText(ResultFragment.trade);
		} else {
			selectTrade.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(context, TradeSelectActivity.class), requestCodeTrade);
				}
			});
		}

		// 地址选择
		selectArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, AddressSelectActivity.class), requestCodeAddres);
			}
		});

		// 搜索按钮
		View view = getView(R.id.search_button);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkInputContent();
			}
		});

	}

	protected void checkInputContent() {
		// 公示号码、标题、简称、行业分类、地址区域、道路名称
		String id = getInputStr(publicId);
		String title = getInputStr(titileEdit);
		String shortName = getInputStr(nameEdit);
		String sort = getInputStr(sortEdit);
		String area = getInputStr(areaEdit);
		String road = getInputStr(roadEdit);

		// Only non-empty inputs become keys, and area and trade names are turned into ids through
		// addressMap. Example: title "abc" and an area picked with name "X" and id "7" give
		// {keyword=abc, area_ids=7}.
		HashMap<String, String> map = new HashMap<String, String>();

		if (!TextUtils.isEmpty(id)) map.put("id", id);
		if (!TextUtils.isEmpty(title)) map.put("keyword", title);
		if (!TextUtils.isEmpty(shortName)) map.put("company_short_name", shortName);
		if (!TextUtils.isEmpty(area)) map.put("area_ids", addressMap.get(area));
		if (!TextUtils.isEmpty(road)) map.put("address", road);

		if (!ResultFragment.Map.isEmpty()) {
			// Prefilled criteria are merged last, replacing any same-named key taken from the
			// inputs.
			map.putAll(ResultFragment.Map);
		} else {

			if (!TextUtils.isEmpty(isSell)) map.put("is_sell", isSell);
			if (!TextUtils.isEmpty(sort)) map.put("industry_cat_id", addressMap.get(sort));
		}

		// With no criteria at all the screen stays open and a toast asks for a condition.
		if (map.isEmpty()) {
			ToastUtils.showToast(context, "请输入查找条件");
		} else {
			RenbeLorApplication app = (RenbeLorApplication) context.getApplication();
			// The map travels through the application object; RenbeLorCardFragment reads it from
			// there after receiving RESULT_OK.
			app.setMap(map);
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Maps each picked display name to its id for both area and trade results, so a later pick
	 * with the same name replaces the stored id.
	 */
	HashMap<String, String>	addressMap	= new HashMap<String, String>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored unless RESULT_OK, and the two pickers return their ids under
		// different extra keys.
		if (resultCode == RESULT_OK) {
			if (requestCode == requestCodeAddres) {
				String name = data.getStringExtra("ADDRESS_NAME");
				String id = data.getStringExtra("ADDRESS_ID_LINK");
				addressMap.put(name, id);
				selectArea.setText(name);
			}
			if (requestCode == requestCodeTrade) {
				String name = data.getStringExtra("ADDRESS_NAME");
				String id = data.getStringExtra("ADDRESS_ID");
				addressMap.put(name, id);
				selectTrade.setText(name);
			}
		}
	}
}
