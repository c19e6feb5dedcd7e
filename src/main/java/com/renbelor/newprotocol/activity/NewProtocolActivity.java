/*
 * Supplies NewFragment as the single fragment shown by the list-fragment base activity.
 */
package com.renbelor.newprotocol.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.newprotocol.fragment.NewFragment;

public class NewProtocolActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return NewFragment.newInstance();
	}

}
