/*
 * Shows UsCardFragment inside the host layout of AbstractListFragmentActivity, creating a new
 * fragment instance on each setFragment call.
 */
package com.renbelor.account;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.home.fragment.UsCardFragment;

public class MyCardActivity extends AbstractListFragmentActivity {

    @Override
    protected Fragment setFragment() {
        return UsCardFragment.newInstance();
    }

}
