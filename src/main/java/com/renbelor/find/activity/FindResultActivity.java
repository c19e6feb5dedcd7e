/*
 * Hosts ResultFragment and gives it getBundle() as arguments, from which the fragment reads its
 * industry item.
 */
package com.renbelor.find.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.find.fragment.ResultFragment;

public class FindResultActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return ResultFragment.newInstance(getBundle());
	}

}
