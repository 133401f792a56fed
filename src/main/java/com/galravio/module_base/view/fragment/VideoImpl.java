/*
 * Handles a web view's request to show a video full screen. onShowCustomView puts the video view
 * in a black, full-size layer on the window's decor view, hides the web view, sets the full-screen
 * window flag and switches to landscape. onHideCustomView undoes each step, returns to portrait
 * and notifies the stored callback. fullScreenLayout being non-null marks the full-screen state,
 * so calls are expected in show/hide pairs.
 */
package com.galravio.module_base.view.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页视频全屏 : 全屏时把视频画面盖在页面之上并横屏, 退出时还原
 */
public class VideoImpl {

    private final Activity activity;
    private final WebView webView;
    private FrameLayout fullScreenLayout;
    private IX5WebChromeClient.CustomViewCallback callback;

    public VideoImpl(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // A second show while already full screen, or a show with no activity, is refused by
        // reporting the view hidden at once, so the existing layer is never replaced.
        if (activity == null || fullScreenLayout != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        callback = customViewCallback;
        fullScreenLayout = new FrameLayout(activity);
        fullScreenLayout.setBackgroundColor(0xFF000000);
        fullScreenLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(fullScreenLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.INVISIBLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void onHideCustomView() {
        // Ignored when not full screen, which also keeps the callback from being used before a
        // show has stored it.
        if (fullScreenLayout == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(fullScreenLayout);
        fullScreenLayout = null;
        webView.setVisibility(View.VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        callback.onCustomViewHidden();
    }
}
