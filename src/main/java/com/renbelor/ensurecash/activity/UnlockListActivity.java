/*
 * Hosts the unlock list by setting a layout and, only on first creation, adding an
 * UnlockListFragment built from the bundle, so recreation does not stack a duplicate fragment.
 */
package com.renbelor.ensurecash.activity;

import android.os.Bundle;

import com.renbelor.R;
import com.renbelor.ensurecash.fragment.UnlockListFragment;
import com.renbelor.fatherclass.FatherActivity;

public class UnlockListActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_list_activity_layout);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, UnlockListFragment.newInstance(getBundle())).commit();
		}
	}

}
