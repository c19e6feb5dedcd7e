/*
 * Supplies TradeSortFragment, the two-level trade category picker, as content through setFragment.
 */
package com.renbelor.addtrad.activity;

import android.support.v4.app.Fragment;

import com.renbelor.addtrad.fragment.TradeSortFragment;
import com.renbelor.fatherclass.AbstractListFragmentActivity;

public class RradActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return TradeSortFragment.newInstance();
	}

}
