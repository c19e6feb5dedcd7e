/*
 * Renders each Address as a single grid-cell TextView. Tapping a cell opens AddressListActivity
 * with that Address serialized under AREA and finishes the current activity, so the grid screen is
 * replaced by the list screen for that area.
 */
package com.renbelor.addtrad.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.addtrad.activity.AddressListActivity;
import com.renbelor.bean.Address;

import java.util.List;

public class GridAddressAdapter extends AddressAdapter {

	public GridAddressAdapter(Context context, List<Address> data) {
		super(context, data);
	}

	/**
	 * Bundle key for the chosen Address; AddressListhalfFragment reads its argument back with the
	 * same key.
	 */
	public static final String  AREA= "AREA_ID";
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is not reused, so the layout's root
		// must be a TextView for the cast.
		TextView textview =(TextView) inflater.inflate(R.layout.grid_item_layout, parent,
				false);
		final Address address = getItem(position);
		

		final String addreName = address.getName();
		textview.setText(addreName);

		textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(AREA, address);
				context.startActivity(new Intent(context, AddressListActivity.class)
						.putExtras(bundle));
				// context is the Activity held by AddressAdapter, so finish closes the grid screen
				// once the list screen is started.
				context.finish();
			}
		});
		return textview;
	}

}
