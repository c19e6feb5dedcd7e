package com.renbelor.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Address;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.view.AddressPopupWindow;

import java.util.List;

/**
 * Grid cells of the area window. Tapping an area that has children steps into it; tapping a
 * leaf chooses it.
 */
public class PopGridAddressAdapter extends BaseListAdapter<Address> {

	private final AddressPopupWindow window;

	public PopGridAddressAdapter(Activity context, List<Address> list, AddressPopupWindow window) {
		super(context, list);
		this.window = window;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, parent, false);
		}
		final Address address = getItem(position);
		TextView name = findView(convertView, R.id.area_name);
		name.setText(address.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null, empty or "0" is_end means the area has children, as in AddressAdapter.
				String tag = address.getIs_end();
				if (TextUtils.equals(tag, "0") || TextUtils.isEmpty(tag)) {
					window.setUpdateData(address, true);
				} else {
					window.saveAddress(address);
				}
			}
		});
		return convertView;
	}
}
