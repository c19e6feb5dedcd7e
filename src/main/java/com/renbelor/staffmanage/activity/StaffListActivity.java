/*
 * Hosts the staff list screen by handing the list-fragment base activity a new StaffListFragment
 * through setFragment.
 */
package com.renbelor.staffmanage.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.staffmanage.fragment.StaffListFragment;

/**
 * 员工列表
 */
public class StaffListActivity extends AbstractListFragmentActivity {
    @Override
    protected Fragment setFragment() {
        return StaffListFragment.newInstance();
    }
}
