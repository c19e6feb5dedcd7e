/*
 * Shows the top-level areas as stacked sections. Once the activity is created it posts one
 * AREA_LIST request with area_id "0", and the reply, delivered through FatherFragment's
 * correcttResponse hook, is parsed into Address entries. Each entry becomes a block with its name
 * and a grid of its children appended to rootView. Tapping a section name saves that area, the
 * clear view saves null, and tapping a grid cell moves on to the list screen through
 * GridAddressAdapter.
 */
package com.renbelor.addtrad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.addtrad.adapter.GridAddressAdapter;
import com.renbelor.bean.Address;
import com.renbelor.bean.AddressList;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.List;

public class AddressGridFragment extends FatherFragment {

	private ViewGroup rootView;
	
	private View mClear;

	/**
	 * Requested area id; "0" asks for the top level and nothing in this class changes it.
	 */
	protected String areaid = "0";

	public static AddressGridFragment newInstance() {
		AddressGridFragment frag = new AddressGridFragment();
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept as a ViewGroup because setData appends the area sections directly to it.
		rootView = (ViewGroup) inflater.inflate(
				R.layout.address_grid_fragment_layout, container, false);
		topBarView =(TopBarView) rootView.findViewById(R.id.topBarView);
		mClear = findView(rootView, R.id.clear_condition);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView needs topBarView from onCreateView, and initListener then starts the request,
		// so the response always arrives after the views exist.
		initView();
		initListener();
	}

	private void initListener() {
		mClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing null to saveAddress is the clear-condition action, as opposed to saving
				// a concrete area.
				saveAddress(null);
			}
		});
		getAreaData();
	}

	private void getAreaData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("area_id", areaid);
		// getUrl joins AREA_LIST with the parameters, and volley_post sends it; the reply comes
		// back through correcttResponse.
		String url = super.getUrl(IConstant.AREA_LIST, hashMap);
		super.volley_post(url);
	}

	@Override
	protected void correcttResponse(String response) {
		setData(response);
	}

	private void setData(String response) {
		Gson gson = new Gson();
		AddressList data = gson.fromJson(response, AddressList.class);
		List<Address> list = data.getList();
		int number = list.size();
		// An empty list adds no sections.
		if(number != 0){
			for (int i = 0; i < number; i++) {
				View view = View.inflate(context, R.layout.single_address_layout, null);

				TextView countName = (TextView) view.findViewById(R.id.county_name);

				GridView gridview = (GridView) view.findViewById(R.id.gridview);

				final Address adress = list.get(i);

				countName.setText(adress.getName());
				
				countName.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Saves the parent area itself, while its children are chosen through the
						// grid below.
						saveAddress(adress);
					}
				});

				List<Address> sonList = adress.getSon();

				// The children list is handed to the adapter as-is; each cell click starts the
				// list screen for that child.
				GridAddressAdapter adapter = new GridAddressAdapter(context,
						sonList);

				gridview.setAdapter(adapter);

				// Sections are appended after the root's existing children in reply order; a
				// second reply would append another full set.
				rootView.addView(view);

			}
		}
		
	}

	private void initView() {
		topBarView.renderView(R.string.area_text);
	}


}
