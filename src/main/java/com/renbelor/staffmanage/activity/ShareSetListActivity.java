/*
 * Shows a layout with a container and places a SetStaffShareFragment in it, built from getBundle's
 * result, so the fragment gets the staff details passed to this screen.
 */
package com.renbelor.staffmanage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.staffmanage.fragment.SetStaffShareFragment;

public class ShareSetListActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.discuss_list_activity_layout);
		// Only a fresh start adds the fragment; after recreation the fragment manager restores it,
		// so it is not added twice.
		if (arg0 == null) {
			setFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container, setFragment())
					.commit();
		}
	}

	protected Fragment setFragment() {
		return SetStaffShareFragment.newInstance(getBundle());
	}
}
