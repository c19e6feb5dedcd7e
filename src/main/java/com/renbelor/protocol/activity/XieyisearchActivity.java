/*
 * Hosts SearchResultFragment in the list-fragment container and passes it the launch bundle, which
 * holds the "mapbean" search parameters.
 */
package com.renbelor.protocol.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.protocol.fragment.SearchResultFragment;

public class XieyisearchActivity extends AbstractListFragmentActivity {
    @Override
    protected Fragment setFragment() {
        return SearchResultFragment.newInstance(getBundle());
    }
}
