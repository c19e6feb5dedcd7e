/*
 * Hosts the transport-record list. The static launch helper puts a "status" string into the intent
 * extras, and setFragment builds the list fragment from those extras through getBundle.
 */
package com.renbelor.yunshu.home.ownerfindgoods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.yunshu.home.ownerfindgoods.fragment.TransrecordListFragmnet;

public class TransRecordsListActivity extends AbstractListFragmentActivity {
    @Override
    protected Fragment setFragment() {
        return TransrecordListFragmnet.newInstance(getBundle());
    }

    /**
     * Starts this screen from the given activity, passing the status filter under the key
     * "status".
     */
    public static void launch(Activity context, String status) {
        Intent intent = new Intent();
        intent.setClass(context, TransRecordsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
