/*
 * Binds Address rows in a list where the user can either pick an area or drill into its children.
 * Tapping a name returns the choice to the hosting Activity as a result and closes it. Tapping the
 * icon, which is shown only for addresses not marked as an end node, hands the id to the Refresh
 * callback so the owning fragment can reload with that area's children.
 */
package com.renbelor.addtrad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Address;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;

import java.util.List;

public class AddressAdapter extends BaseListAdapter<Address> {
	protected Activity context;

	protected Refresh refresh;

	public void setRefresh(Refresh refresh) {
		this.refresh = refresh;
	}

	public AddressAdapter(Context context, List<Address> data) {
		super(context,data);
		// The cast means the Context must be an Activity; any other Context throws
		// ClassCastException here.
		this.context = (Activity) context;
	}

	public AddressAdapter(Context context) {
		super(context);
		this.context = (Activity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_layout, parent,
					false);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.name);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Address address = getItem(position);
		final String addreName = address.getName();
		holder.name.setText(addreName);
		holder.name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String id = address.getId();
				Intent intent = new Intent();
				intent.putExtra("ADDRESS_NAME", addreName);
				intent.putExtra("ADDRESS_ID", id);
				// String concatenation of getId_link() and the id, with no separator added here,
				// so the caller receives the link path ending in the picked id.
				intent.putExtra("ADDRESS_ID_LINK",
						address.getId_link()+id);
				// The result and finish go to the Activity given to the constructor, so the caller
				// that started it for a result receives the three extras.
				AddressAdapter.this.context.setResult(Activity.RESULT_OK,
						intent);
				AddressAdapter.this.context.finish();
			}
		});

		String tag = address.getIs_end();

		// An is_end of "0", empty or null means the area has children and gets the drill-down
		// icon; any other value hides it.
		if (TextUtils.equals(tag, "0") || TextUtils.isEmpty(tag)) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// setRefresh must have been called before the icon is tapped, since refresh is
					// only assigned there.
					refresh.areaId(address.getId());
				}
			});
		} else {
			// Hiding is set explicitly because a recycled row may still show the icon from an
			// earlier non-end address.
			holder.icon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the two child views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView name;

		public ImageView icon;

	}

	public interface Refresh {
		public void areaId(String id);
	}

}
