/*
 * Supplies TradeListFragment, the trade variant of the drill-down list, as content through
 * setFragment.
 */
package com.renbelor.addtrad.activity;

import android.support.v4.app.Fragment;

import com.renbelor.addtrad.fragment.TradeListFragment;
import com.renbelor.fatherclass.AbstractListFragmentActivity;

public class TradeSelectActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return TradeListFragment.newInstance();
	}

}
