// Stand-in for DialogV3's WaitDialog (com.kongzue.dialog.v3), which no registry serves: shows a waiting TipDialog.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog {
    private WaitDialog() {
    }

    public static TipDialog show(AppCompatActivity context, CharSequence message) {
        TipDialog d = new TipDialog(context, message);
        d.show();
        return d;
    }
}
