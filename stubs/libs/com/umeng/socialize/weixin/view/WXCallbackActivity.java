// Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize.weixin.view), which no registry serves: a plain Activity that closes once started, having no WeChat reply to hand on.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
