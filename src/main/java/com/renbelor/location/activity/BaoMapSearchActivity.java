/*
 * Map search screen that sets its own top-bar title and, when started through launchself with the
 * dialog flag true, opens a cancel dialog carrying a payment hint.
 */
package com.renbelor.location.activity;

import android.content.Context;
import android.content.Intent;

public class BaoMapSearchActivity extends MapSearchActivity {

    /** 是否是dialog */
    private static final String DIALOG= "DIALOG";
    
    @Override
    protected void setTitle() {
        topBarView.renderView("协议宝地图");
        // A missing extra reads as false, so no dialog appears.
        boolean isDialog  =getIntent().getBooleanExtra(DIALOG, false);
        if(isDialog){
         String  titile ="找到要付款的朋友点一点->网上协议->支付  ";
          showCancelDialog(titile);
        }
    }

    public static void launchself(Context ctx,boolean isDaialog) {
        Intent intent = new Intent();
        intent.putExtra(DIALOG, isDaialog);
        intent.setClass(ctx, BaoMapSearchActivity.class);
        ctx.startActivity(intent);
    }

    
    
    
}
