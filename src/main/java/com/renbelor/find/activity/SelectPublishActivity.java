/*
 * Hosts FindFragment from the home package as its content, without passing any arguments to it.
 */
package com.renbelor.find.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.home.fragment.FindFragment;

public class SelectPublishActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return FindFragment.newInstance();
	}

}
