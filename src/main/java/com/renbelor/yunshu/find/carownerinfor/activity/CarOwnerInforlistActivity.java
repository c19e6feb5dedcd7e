/*
 * Hosts the car-owner listing by handing the inherited list activity a CarOwnerListFragment, built
 * without arguments.
 */
package com.renbelor.yunshu.find.carownerinfor.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.yunshu.find.carownerinfor.fragment.CarOwnerListFragment;

public class CarOwnerInforlistActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return CarOwnerListFragment.newInstance();
	}

}
