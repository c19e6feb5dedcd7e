/*
 * Keeps one shared spinner dialog in a static field. showProgressDlg builds and shows it only when
 * none exists, and stopProgressDlg dismisses it and clears the field so the next show builds a new
 * one.
 */
package com.renbelor.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.renbelor.R;

/**
 * 环形进度条的显示与关闭
 */
public class ProgressDlgUtil {

    static ProgressDialog progressDlg = null;

    public static void showProgressDlg(Context ctx, String strMessage) {
        // While a dialog exists, later calls do nothing, so the first message stays until
        // stopProgressDlg.
        if (null == progressDlg) {
            progressDlg = new ProgressDialog(ctx);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setTitle(ctx.getApplicationContext().getString(R.string.app_name));
            progressDlg.setMessage(strMessage);
            progressDlg.setIndeterminate(false);
            progressDlg.setIcon(R.drawable.ic_launcher);
            if (!progressDlg.isShowing()) {
                progressDlg.show();
            }
        }
    }

    public static void stopProgressDlg() {
        if (null != progressDlg) {
            progressDlg.dismiss();
            progressDlg = null;
        }
    }
}
