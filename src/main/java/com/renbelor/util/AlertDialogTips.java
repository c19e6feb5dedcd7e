/*
 * Shows an "incomplete information" dialog with two buttons. Confirming opens ModifyCompInfor with
 * the marker "empty_nuber", and cancelling only closes the dialog.
 */
package com.renbelor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renbelor.R;
import com.renbelor.us.company.ModifyCompInfor;

public class AlertDialogTips {
    public static void showTipsDlg(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示:信息不完善")
                .setMessage("请完善公司信息")
                .setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ModifyCompInfor.lauchThisActivity(context, "empty_nuber");
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            // Left empty because an AlertDialog button closes the dialog by itself.
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).show();
    }
}
