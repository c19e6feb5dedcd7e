/*
 * Supplies AddressListhalfFragment as content through setFragment, passing getBundle() as its
 * arguments; the fragment expects an Address there under GridAddressAdapter.AREA.
 */
package com.renbelor.addtrad.activity;

import android.support.v4.app.Fragment;

import com.renbelor.addtrad.fragment.AddressListhalfFragment;
import com.renbelor.fatherclass.AbstractListFragmentActivity;

public class AddressListActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
	
		return AddressListhalfFragment.instance(getBundle());
	}

}
