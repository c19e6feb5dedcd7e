/*
 * Hosts one refreshable list fragment, chosen by the TYPE string extra: the pay list, the
 * guarantee list or the unlock list, each built from getBundle(). lauchself is the entry point: it
 * puts the type and the caller's bundle into one intent and starts this activity.
 */
package com.renbelor.pay2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.guarantee.fragment.GuarantListFragment;
import com.renbelor.guarantee.fragment.UnlockListFragment;
import com.renbelor.pay2.fragment.PaylistFragment;
import com.renbelor.util.FragmentType;

public class PaylistActivity extends AbstractListFragmentActivity {

    @Override
    protected Fragment setFragment() {
        String type = getIntent().getStringExtra(FragmentType.TYPE);
        RefreshFragment frag = null;
        // A missing TYPE extra makes this String switch throw NullPointerException, and an
        // unmatched type leaves frag null.
        switch (type) {
            case FragmentType.PAY_LIST:
                frag = PaylistFragment.newInstance(getBundle());
                break;
            case FragmentType.GUARANT_LIST:
                frag=GuarantListFragment.newInstance(getBundle());
                break;
            case FragmentType.UNLOCK_LIST:
                frag=UnlockListFragment.newInstance(getBundle());
                break;
        }
        return frag;
    }
    public static void lauchself(Context context, String type, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra(FragmentType.TYPE, type);
        // putExtras runs after putExtra, so a bundle key equal to FragmentType.TYPE would replace
        // the chosen type.
        intent.putExtras(bundle);
        intent.setClass(context, PaylistActivity.class);
        context.startActivity(intent);
    }

}
