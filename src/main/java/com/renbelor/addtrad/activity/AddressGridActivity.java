/*
 * Supplies AddressGridFragment as this activity's content through the setFragment override of
 * AbstractListFragmentActivity.
 */
package com.renbelor.addtrad.activity;

import android.support.v4.app.Fragment;

import com.renbelor.addtrad.fragment.AddressGridFragment;
import com.renbelor.fatherclass.AbstractListFragmentActivity;

public class AddressGridActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return AddressGridFragment.newInstance();
	}

}
