/*
 * Hosts a PlayWebFragment under a title bar, loading the URL it receives through ARouter. The
 * activity listens to the fragment for the page title, title bar visibility and location
 * permission requests, routes the permission result back so the fragment can fetch location, and
 * sends Back to the web view's history before closing.
 */
package com.galravio.module_base.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.R;
import com.galravio.module_base.view.fragment.PlayWebFragment;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页页面 : 标题栏 + PlayWebFragment(网页、JS 交互), 网页标题显示在标题栏
 */
@Route(path = "/module_base/WebActivity")
public class WebActivity extends AppCompatActivity {

    /**
     * Filled by ARouter's inject from the webUrl extra; ARouter cannot set private fields, so this
     * must stay non-private.
     */
    @Autowired
    public String webUrl;

    private View web_titleBar;
    private TextView web_title;
    private PlayWebFragment playWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Injection runs before the fragment is built below, so webUrl is already set when it is
        // passed on.
        ARouter.getInstance().inject(this);

        web_titleBar = findViewById(R.id.web_titleBar);
        web_title = findViewById(R.id.web_title);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        playWebFragment = (PlayWebFragment) ARouter.getInstance()
                .build("/module_base/PlayWebFragment")
                .withString("webUrl", webUrl)
                .navigation();
        // The listener is set before the fragment is attached, so callbacks from its first load
        // reach this activity.
        playWebFragment.setOnWebListener(new PlayWebFragment.OnWebListener() {
            @Override
            public void onGetTitle(String title) {
                web_title.setText(title);
            }

            @Override
            public void onGetPermissions() {
                // Request code 123 is not checked on return; onRequestPermissionsResult reacts to
                // any result.
                ActivityCompat.requestPermissions(WebActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
            }

            @Override
            public void onPageLoad(WebView webView) {
            }

            @Override
            public void onShowTitle(boolean isShow) {
                // JS 接口在非主线程回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        web_titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        // A plain commit is fine here because onCreate runs before the activity saves its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_content, playWebFragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant state is read again through the fragment rather than from grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 获得定位权限后再定位
        if (playWebFragment.checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            playWebFragment.getLocationData();
    }

    @Override
    public void onBackPressed() {
        // 网页能后退时先后退
        if (playWebFragment.playWebFragment_web != null && playWebFragment.playWebFragment_web.canGoBack()) {
            playWebFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
