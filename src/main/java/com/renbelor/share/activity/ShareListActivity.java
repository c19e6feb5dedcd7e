/*
 * Opens the staff share list by handing the abstract list activity a StaffShareFragment built by
 * that fragment's own factory.
 */
package com.renbelor.share.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.share.fragment.StaffShareFragment;

public class ShareListActivity extends
		AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return StaffShareFragment.newInstance();
	}
}
