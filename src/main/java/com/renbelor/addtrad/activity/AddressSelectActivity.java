/*
 * Supplies AdressListFragment, the drill-down area list, as this activity's content through
 * setFragment.
 */
package com.renbelor.addtrad.activity;

import android.support.v4.app.Fragment;

import com.renbelor.addtrad.fragment.AdressListFragment;
import com.renbelor.fatherclass.AbstractListFragmentActivity;

public class AddressSelectActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return AdressListFragment.newInstance();
	}

}
