/*
 * Shows the app's icon, its name and its version name prefixed with "V" right away. It then asks
 * Api.GetVersionInfo for the notes of that same version name and writes data.versionContent into
 * about_us_content when the reply succeeds. The content view is looked up before loadVersionInfo
 * runs, because the callback writes into it.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们: 应用图标, 名称, 当前版本及其版本说明 (Api.GetVersionInfo)
 */
public class AboutUsActivity extends AppCompatActivity {

    private TextView about_us_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.about_us_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) findViewById(R.id.about_us_logo)).setImageResource(AppResource.AppMipmap.app_logo);
        ((TextView) findViewById(R.id.about_us_name)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.about_us_version)).setText("V" + AppUtils.getAppVersionName());
        ((TextView) findViewById(R.id.about_us_bottom_msg)).setText(AppResource.AppString.mine_aboutUs_bottom_msg);
        about_us_content = findViewById(R.id.about_us_content);
        loadVersionInfo();
    }

    private void loadVersionInfo() {
        Map<String, Object> map = new HashMap<>();
        // The installed version name is the lookup key, so the notes describe the running build.
        map.put("versionNumber", AppUtils.getAppVersionName());
        OkhttpUtils.getInstener().doPostJson(Api.GetVersionInfo, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Map<String, Object> maps = GsonUtils.getInstance().fromJson(result);
                // status is read as a double, so the parsed map must hold it as a floating-point
                // number. The text changes only for status 0 with a non-null data object;
                // otherwise the layout's default text stays.
                if ((double) maps.get("status") == 0 && maps.get("data") != null) {
                    // data is read as a nested map and versionContent as a string. A missing
                    // versionContent leaves the text empty.
                    about_us_content.setText((String) ((Map<String, Object>) maps.get("data")).get("versionContent"));
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure is only logged, and the content area keeps its layout text.
                Log.d("AboutUsActivity", "版本信息 失败 --> " + e);
            }
        });
    }
}
