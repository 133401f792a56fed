// Stand-in for DialogV3's BaseDialog (com.kongzue.dialog.util), which no registry serves: the common part of the stand-in dialogs, each an android.app.Dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseDialog {
    public enum ALIGN { DEFAULT }

    protected final AppCompatActivity context;
    protected Dialog dialog;
    protected boolean cancelable = true;
    /** Set by doDismiss; a show() whose bind callback dismissed the dialog shows nothing. */
    protected boolean dismissed;

    protected BaseDialog(AppCompatActivity context) {
        this.context = context;
    }

    public void doDismiss() {
        dismissed = true;
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (IllegalArgumentException ignored) { // the activity's window is already gone
        }
    }

    protected void applyCancelable() {
        if (dialog == null) return;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    protected int dp(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
