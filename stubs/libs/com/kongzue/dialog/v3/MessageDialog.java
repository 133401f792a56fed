// Stand-in for DialogV3's MessageDialog (com.kongzue.dialog.v3), which no registry serves: an android.app.AlertDialog with title, message, custom view and ok/cancel buttons.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;

/** Settings made after show() apply to the shown dialog. A button listener returning true keeps the dialog open. */
public class MessageDialog extends BaseDialog {
    public interface OnBindView {
        void onBind(MessageDialog dialog, View v);
    }

    private CharSequence title, message, okText = "确定", cancelText;
    private OnDialogButtonClickListener okListener, cancelListener;
    private int customLayout;
    private OnBindView onBindView;
    private TextInfo titleTextInfo, messageTextInfo, buttonTextInfo;

    private MessageDialog(AppCompatActivity context) {
        super(context);
    }

    public static MessageDialog build(AppCompatActivity context) {
        return new MessageDialog(context);
    }

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message, CharSequence okText) {
        return show(context, title, message, okText, null);
    }

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText) {
        MessageDialog d = build(context).setTitle(title).setMessage(message);
        d.okText = okText;
        d.cancelText = cancelText;
        d.show();
        return d;
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return refresh();
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return refresh();
    }

    /** The layout is inflated and handed to onBind when the dialog is shown. */
    public MessageDialog setCustomView(int layoutId, OnBindView onBindView) {
        this.customLayout = layoutId;
        this.onBindView = onBindView;
        return this;
    }

    public MessageDialog setOkButton(CharSequence text, OnDialogButtonClickListener listener) {
        okText = text;
        return setOkButton(listener);
    }

    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        okListener = listener;
        return refresh();
    }

    public MessageDialog setCancelButton(CharSequence text, OnDialogButtonClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return refresh();
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }

    public MessageDialog setTitleTextInfo(TextInfo info) {
        titleTextInfo = info;
        return refresh();
    }

    public MessageDialog setMessageTextInfo(TextInfo info) {
        messageTextInfo = info;
        return refresh();
    }

    public MessageDialog setButtonTextInfo(TextInfo info) {
        buttonTextInfo = info;
        return refresh();
    }

    public void show() {
        if (context.isFinishing()) return;
        dismissed = false;
        View custom = null;
        if (customLayout != 0) {
            custom = LayoutInflater.from(context).inflate(customLayout, null);
            if (onBindView != null) onBindView.onBind(this, custom);
            if (dismissed) return;
        }
        // This uses the platform AlertDialog look whatever DialogSettings.style and theme say,
        // whereas the library draws its own layout in the globally set style.
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(colored(title, titleTextInfo))
                .setMessage(colored(message, messageTextInfo)).setView(custom);
        if (okText != null) b.setPositiveButton(okText, null);
        if (cancelText != null) b.setNegativeButton(cancelText, null);
        AlertDialog d = b.create();
        dialog = d;
        applyCancelable();
        d.show();
        wire(d.getButton(DialogInterface.BUTTON_POSITIVE), true);
        wire(d.getButton(DialogInterface.BUTTON_NEGATIVE), false);
        refresh();
    }

    private void wire(Button button, boolean ok) {
        if (button == null) return;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnDialogButtonClickListener l = ok ? okListener : cancelListener;
                if (l == null || !l.onClick(MessageDialog.this, v)) doDismiss();
            }
        });
    }

    private MessageDialog refresh() {
        if (!(dialog instanceof AlertDialog)) return this;
        AlertDialog d = (AlertDialog) dialog;
        if (title != null) d.setTitle(colored(title, titleTextInfo));
        if (message != null) d.setMessage(colored(message, messageTextInfo));
        Button[] buttons = {d.getButton(DialogInterface.BUTTON_POSITIVE), d.getButton(DialogInterface.BUTTON_NEGATIVE)};
        CharSequence[] texts = {okText, cancelText};
        for (int i = 0; i < 2; i++) {
            if (buttons[i] == null) continue;
            if (texts[i] != null) buttons[i].setText(texts[i]);
            if (buttonTextInfo != null && buttonTextInfo.getFontColor() != null) buttons[i].setTextColor(buttonTextInfo.getFontColor());
        }
        return this;
    }

    private static CharSequence colored(CharSequence s, TextInfo info) {
        if (s == null || info == null || info.getFontColor() == null) return s;
        SpannableString sp = new SpannableString(s);
        sp.setSpan(new ForegroundColorSpan(info.getFontColor()), 0, sp.length(), 0);
        return sp;
    }
}
