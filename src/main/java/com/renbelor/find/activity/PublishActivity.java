/*
 * Hosts the publish form, PublishFragment, and gives it getBundle() as arguments, which may hold a
 * chosen industry item.
 */
package com.renbelor.find.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.find.fragment.PublishFragment;

public class PublishActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return PublishFragment.newInstance(getBundle());
	}

}
