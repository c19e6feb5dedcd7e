/*
 * Shows one area's children as two panes. The left list holds the sub-areas returned for the
 * Address passed in under GridAddressAdapter.AREA, and the right list holds the children of
 * whichever left entry is selected, starting with the first. initView reads the argument,
 * getAreaData posts an AREA_LIST request for that area's id, and correcttResponse fills both
 * lists. Tapping the header name saves the passed area itself, and tapping a right-hand entry
 * saves that child.
 */
package com.renbelor.addtrad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

public class AddressListhalfFragment extends FatherFragment {

	private TextView provinceName;

	private ListView listView;

	private ListView sublistView;

	/**
	 * Area passed in through the arguments; getAreaData uses its id, so initView must set it
	 * first.
	 */
	private Address fromaddress;

	/**
	 * Left-pane entry whose children fill sublistView; shared between the left list's click
	 * listener and setsubList.
	 */
	private Address address;

	public AddressListhalfFragment() {
	}

	/**
	 * The bundle must carry a Serializable Address under GridAddressAdapter.AREA.
	 */
	public static FatherFragment instance(Bundle bundle) {
		FatherFragment frag = new AddressListhalfFragment();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.address_listhalf_layout,
				container, false);
		topBarView =(TopBarView) root.findViewById(R.id.topBarView);

		provinceName = (TextView) findView(root, R.id.province_name);

		listView = (ListView) findView(root, R.id.list_view);

		sublistView = (ListView) findView(root, R.id.sublist_view);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: getAreaData, reached through initListener, reads fromaddress, which
		// initView sets.
		initView();
		initListener();
	}

	private void initListener() {
		getAreaData();
	}

	private void initView() {
		// If the arguments hold no Address under AREA, fromaddress is null and the getName call
		// below throws.
		fromaddress = (Address) getArguments().getSerializable(
				GridAddressAdapter.AREA);

		topBarView.renderView(R.string.area_text);
		provinceName.setText(fromaddress.getName());

		provinceName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveAddress(fromaddress);
			}
		});
	}

	private void getAreaData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		String areaid = fromaddress.getId();
		hashMap.put("area_id", areaid);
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
		final List<Address> list = data.getList();
		int number = list.size();
		// An empty reply leaves both lists without adapters.
		if (number != 0) {
			// The first entry is preselected so the right pane shows its children as soon as the
			// data arrives.
			address = list.get(0);

			setsubList();

			// ArrayAdapter with only a layout resource needs that layout's root to be a TextView,
			// and it shows each Address through toString().
			ArrayAdapter<Address> adapter = new ArrayAdapter<Address>(context,
					R.layout.textview_item_layout, list);

			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Updates the shared selection and rebuilds the right pane for it.
					AddressListhalfFragment.this.address = list
							.get(position);
					setsubList();
				}
			});
		}
	}

	protected void setsubList() {
		final List<Address> sonList = address.getSon();
		ArrayAdapter<Address> subadapter = new ArrayAdapter<Address>(context,
				R.layout.textview_item_layout, sonList);

		sublistView.setAdapter(subadapter);

		// Posted so the scroll back to the top runs after the list has handled the new adapter,
		// instead of keeping the previous selection position.
		sublistView.post(new Runnable() {
			public void run() {
				sublistView.setSelection(0);
			}
		});

		// The listener is replaced on every rebuild and captures the current sonList, so positions
		// match the adapter just set.
		sublistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Address son = sonList.get(position);
				saveAddress(son);
			}

		});
	}

}
