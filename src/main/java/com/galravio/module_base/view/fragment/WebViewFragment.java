/*
 * Shows the page named by the injected webUrl in a Tencent X5 WebView inside a lazily loaded
 * fragment reached through ARouter. initView finds the view, and setWebView configures its
 * settings, installs a chrome client and a view client, then loads webUrl. Each in-page navigation
 * is loaded in place and its address is remembered. When the fragment is visible and a page
 * finishes at a different address, the view is sent back to the remembered address and the
 * finished address is opened in WebActivity. Visibility comes only from setUserVisibleHint.
 */
package com.galravio.module_base.view.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.galravio.module_base.R;

@Route(path = "/module_base/WebViewFragment")
public class WebViewFragment extends LazyFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_web_view;
    }

    private WebView fragmentWeb;

    /**
     * Holds the last address routed through shouldOverrideUrlLoading. It stays null until the
     * first in-page navigation, so the initial webUrl load never triggers the check in
     * onPageFinished, and that check clears it once it has acted on it.
     */
    private String shouldOverrideUrlLoadingUrl;

    /**
     * Filled under the key "webUrl" by ARouter injection; setWebView reads it when the view is
     * created, so it has to be set by then.
     */
    @Autowired(name = "webUrl")
    String webUrl;

    @Override
    protected void initView(View rootView) {
        fragmentWeb = rootView.findViewById(R.id.fragment_web);
        // Runs from initView, so the settings and both clients are in place before the first load
        // at the end of setWebView.
        setWebView();
    }

    @Override
    protected void initData(boolean isLoadMore) {

    }

    /**
     * 设置 webview
     */
    private void setWebView(){
        // The settings enable JavaScript, DOM storage and pinch zoom without on-screen buttons,
        // and fit wide pages to the screen.
        WebSettings ws = fragmentWeb.getSettings();

        /*========================================== WebSettings 参数设置开始 ========================================== */

        ws.setDefaultTextEncodingName("utf-8");//默认文本编码
        ws.setAllowFileAccess(true);//设置可以访问文件
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);//是否执行js
        ws.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开新窗口
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//NORMAL: 正常 不进行页面自适应，默认的适应算法
        ws.setSupportZoom(true);//设置可以支持缩放
        ws.setBuiltInZoomControls(true);//设置是否可以进行缩放
        ws.setDisplayZoomControls(false);//是否显示原生的缩放按钮
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应手机屏幕的内容，单列布局
        ws.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        ws.setUseWideViewPort(true);//使用宽视口

        /*========================================== WebSettings 参数设置结束 ========================================== */

        fragmentWeb.setWebChromeClient(new WebChromeClient(){


            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });

        fragmentWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //页面内跳转执行的方法 shouldOverrideUrlLoading
                Log.d("WebViewFragment","当前加载网址WebViewClient --> " + s);

                // Stored before loading so that onPageFinished can compare the address that
                // finally loads with the one that was asked for.
                shouldOverrideUrlLoadingUrl = s;
                webView.loadUrl(s);
                // Returning true stops the WebView's own handling, so the explicit loadUrl above
                // is the only load of this address.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                Log.d("WebViewFragment","数据onPageStarted"+s);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                //可见时若加载完的页面不是拦截到的网址，则退回该网址并在新页面中打开加载完的网址 (每个拦截到的网址只处理一次)
                if (isVisibleToUser && shouldOverrideUrlLoadingUrl != null && !shouldOverrideUrlLoadingUrl.equals(s)){
                    // For example, tapping a link to address A that ends up finishing at B reloads
                    // A here and opens B in WebActivity. Clearing the field first means the reload
                    // of A, finishing with a null field, does not trigger this branch again.
                    String interceptedUrl = shouldOverrideUrlLoadingUrl;
                    shouldOverrideUrlLoadingUrl = null;
                    webView.loadUrl(interceptedUrl);
                    ARouter.getInstance()
                            .build("/module_base/WebActivity")
                            .withString("webUrl",s)
                            .navigation();
                }

                Log.d("WebViewFragment","加载完毕");
                Log.d("WebViewFragment","数据onPageFinished"+s);
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            }

        });

        // The initial load does not go through shouldOverrideUrlLoading, so the field stays null
        // and onPageFinished ignores it.
        Log.d("WebViewFragment","当前加载网址"+" --> "+ webUrl);

        fragmentWeb.loadUrl(webUrl);
    }

    /*
    当前 Fragment 是否对用户可见
     */
    private boolean isVisibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The host calls this as the fragment becomes shown or hidden. The stored flag gates the
        // redirect branch in onPageFinished.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
}
