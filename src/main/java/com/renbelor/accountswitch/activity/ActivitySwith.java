/*
 * Hosts account switching by handing the parent activity a new AccountListFragment to show.
 */
package com.renbelor.accountswitch.activity;

import android.support.v4.app.Fragment;

import com.renbelor.accountswitch.fragment.AccountListFragment;
import com.renbelor.fatherclass.AbstractListFragmentActivity;

public class ActivitySwith extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return AccountListFragment.newInstance();
	}
}
