/*
 * Hosts the nearby-protocol card list by supplying a new RenbeLorCardFragment to the list-activity
 * base.
 */
package com.renbelor.bao.activity;

import android.support.v4.app.Fragment;

import com.renbelor.bao.fragment.RenbeLorCardFragment;
import com.renbelor.fatherclass.AbstractListFragmentActivity;

/**
 * 附近协例列表
 * 
 *
 */
public class RenbeLorListActivity extends AbstractListFragmentActivity {
	@Override
	protected Fragment setFragment() {
		return RenbeLorCardFragment.newInstance();
	}
}
