/*
 * Activity base that injects ARouter @Autowired extras before setContentView, so subclass fields
 * already hold route parameters when their views are set up.
 */
package com.galravio.module_base.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 页面基类: 注入路由参数 (@Autowired), 加载 getLayoutId() 的布局
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();
}
