/*
 * Hosts the list of followed cars: the shared list-fragment activity gets its content from
 * setFragment, which returns a new AttentionCarFragment.
 */
package com.renbelor.yunshu.find.findcarmarket.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.yunshu.find.findcarmarket.fragment.AttentionCarFragment;

public class AttentionlistActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return AttentionCarFragment.newInstance();
	}
}
