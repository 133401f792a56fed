/*
 * Refresh header for SmartRefreshLayout made of one centred text view whose caption follows the
 * refresh state callbacks and ends on a success or failure message.
 */
package com.galravio.module_base.view.MyWidgetView.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galravio.module_base.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 自定义刷新头 : 按刷新状态显示文字
 */
public class CustomHeader extends SimpleComponent implements RefreshHeader {

    private final TextView textView;

    public CustomHeader(Context context) {
        super(context, null, 0);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.app_theme_assist_text_color));
        // 16dp of vertical padding converted to pixels, e.g. 32px at density 2, gives the header
        // its height.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                textView.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                textView.setText("释放立即刷新");
                break;
            case Refreshing:
                textView.setText("正在刷新...");
                break;
            // Other states leave the previous caption in place.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        textView.setText(success ? "刷新完成" : "刷新失败");
        // The returned 300 is the delay in milliseconds the layout waits, showing the result text,
        // before closing the header.
        return 300;
    }
}
