// Stand-in for DialogV3's TipDialog (com.kongzue.dialog.v3), which no registry serves: an android.app.Dialog with a spinner and a message (what WaitDialog.show returns).
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    private final CharSequence message;

    TipDialog(AppCompatActivity context, CharSequence message) {
        super(context);
        this.message = message;
    }

    /** Shows (again, after doDismiss) the same dialog. */
    public void show() {
        if (context.isFinishing()) return;
        dismissed = false;
        if (dialog == null) {
            LinearLayout box = new LinearLayout(context);
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.setPadding(dp(20), dp(16), dp(20), dp(16));
            // Always a spinner, whereas the library's TipDialog can instead show a success,
            // warning or error icon.
            box.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(dp(12), 0, 0, 0);
            box.addView(text);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
        }
        applyCancelable();
        dialog.show();
    }

    public TipDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }
}
