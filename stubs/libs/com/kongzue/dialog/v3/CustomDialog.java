// Stand-in for DialogV3's CustomDialog (com.kongzue.dialog.v3), which no registry serves: an android.app.Dialog showing a layout bound through OnBindView.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {
    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private boolean fullScreen;

    private CustomDialog(AppCompatActivity context) {
        super(context);
    }

    /** Inflates the layout, hands it to onBind and shows it at once, centred on a transparent window. */
    public static CustomDialog show(AppCompatActivity context, int layoutId, OnBindView onBindView) {
        CustomDialog d = new CustomDialog(context);
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        if (onBindView != null) onBindView.onBind(d, v);
        if (d.dismissed || context.isFinishing()) return d;
        d.dialog = new Dialog(context);
        d.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.dialog.setContentView(v);
        d.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.applyCancelable();
        d.dialog.show();
        d.applyWindow();
        return d;
    }

    public CustomDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        applyWindow();
        return this;
    }

    /** ALIGN.DEFAULT centres the dialog. */
    public CustomDialog setAlign(ALIGN align) {
        // The align argument is ignored, and the window is centred for any value, whereas the
        // library places the dialog by it.
        applyWindow();
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }

    private void applyWindow() {
        if (dialog == null) return;
        int size = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(size, size);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }
}
