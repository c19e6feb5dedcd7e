/*
 * Hosts a CashListFragment in the container view, passing along the activity's bundle.
 */
package com.renbelor.ensurecash.activity;

import android.os.Bundle;

import com.renbelor.R;
import com.renbelor.ensurecash.fragment.CashListFragment;
import com.renbelor.fatherclass.FatherActivity;

/**
 * 保证金列表
 */
public class CashListActivity extends FatherActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_list_activity_layout);
		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores the existing one and adding again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container,
							CashListFragment.newInstance(getBundle())).commit();
		}
	}

}
