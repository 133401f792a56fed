/*
 * WebChromeClient for the X5 web view that hands requests to show and hide a custom view, the way
 * page video enters and leaves fullscreen, to the VideoImpl passed in; all other callbacks keep
 * the parent's behaviour.
 */
package com.galravio.module_base.view.fragment;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 网页 ChromeClient 基类 : 网页视频的全屏/退出全屏交给 VideoImpl
 */
public class BaseWebChromeClient extends WebChromeClient {

    private final VideoImpl video;

    public BaseWebChromeClient(VideoImpl video) {
        this.video = video;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        video.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        video.onHideCustomView();
    }
}
