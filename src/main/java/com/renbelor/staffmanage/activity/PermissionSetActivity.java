/*
 * Hosts a PermissionFragment, handing it getBundle's result; when opened from the staff detail
 * screen, the intent extras carry STAFF_NUMBER, NAME and USER_ID.
 */
package com.renbelor.staffmanage.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.staffmanage.fragment.PermissionFragment;

/**
 * 设置用户权限
 * 
 */
public class PermissionSetActivity extends
		AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return PermissionFragment.newInstance(getBundle());
	}
}
