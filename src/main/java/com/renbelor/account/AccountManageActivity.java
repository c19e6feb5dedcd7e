/*
 * Hosts AccountManageFragment in its container and publishes the live activity through the static
 * instance field, so other code can reach it while it exists.
 */
package com.renbelor.account;

import android.os.Bundle;

import com.renbelor.R;
import com.renbelor.account.fragment.AccountManageFragment;
import com.renbelor.fatherclass.FatherActivity;

public class AccountManageActivity extends FatherActivity {

    public static AccountManageActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_manage);
        instance = this;
        // The fragment is added only on first creation. After a restore, the fragment manager
        // brings the saved fragment back itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AccountManageFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points to this object, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
