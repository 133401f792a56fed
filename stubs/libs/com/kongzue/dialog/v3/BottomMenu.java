// Stand-in for DialogV3's BottomMenu (com.kongzue.dialog.v3), which no registry serves: an android.app.Dialog at the bottom listing the items and a cancel row.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class BottomMenu extends BaseDialog {
    private final TextView titleView;

    private BottomMenu(AppCompatActivity context) {
        super(context);
        titleView = row(Color.GRAY);
        titleView.setVisibility(View.GONE);
    }

    /** A tap on an item dismisses the menu, then calls the listener with the item's text and index. */
    public static BottomMenu show(AppCompatActivity context, String[] items, OnMenuItemClickListener listener) {
        BottomMenu m = new BottomMenu(context);
        // The menu is a plain white list whatever DialogSettings.style says, whereas the library
        // draws it in the globally set style.
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.addView(m.titleView);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = m.row(Color.BLACK);
            item.setText(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m.doDismiss();
                    if (listener != null) listener.onClick(items[index], index);
                }
            });
            list.addView(item);
        }
        TextView cancel = m.row(Color.GRAY);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { m.doDismiss(); }
        });
        list.addView(cancel);
        if (context.isFinishing()) return m;
        m.dialog = new Dialog(context);
        m.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m.dialog.setContentView(list);
        m.applyCancelable();
        m.dialog.show();
        m.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        m.dialog.getWindow().setGravity(Gravity.BOTTOM);
        return m;
    }

    public BottomMenu setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    private TextView row(int color) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(color);
        t.setTextSize(16);
        t.setPadding(0, dp(14), 0, dp(14));
        return t;
    }
}
