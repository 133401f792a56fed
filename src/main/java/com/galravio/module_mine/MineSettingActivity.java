/*
 * Settings screen that shows the app's cache size and whether push is on, and sends taps on the
 * back button and three setting rows through one click handler. Turning push on or off and
 * clearing the cache each ask for confirmation in a message dialog. The dialog's OK callback does
 * the action and then rewrites the matching label itself, so the labels follow the actions and are
 * not read again from JPush or CacheUtil. Account cancellation opens only for a logged-in user;
 * anyone else is sent to login. The status bar is styled before the layout is set.
 */
package com.galravio.module_mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.CacheUtil;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;

public class MineSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mineSetting_title;
    private ImageView mineSetting_back;
    private RelativeLayout mineSetting_title_layout;

    private TextView mine_setting_get_cache_text;
    private TextView mineSetting_PushSettings_status;

    private RelativeLayout mineSetting_PushSettings;//推送设置
    private RelativeLayout mineSetting_ClearCache;//清除缓存
    private RelativeLayout mineSetting_AccountCancel;//账号注销


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window flags and system UI flags are already set when
        // the content view is attached.
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_mine_setting);
        initView();
    }

    private void initView() {
        mineSetting_back = findViewById(R.id.mineSetting_back);
        mineSetting_back.setOnClickListener(this);
        mineSetting_title = findViewById(R.id.mineSetting_title);

        mine_setting_get_cache_text = findViewById(R.id.mine_setting_get_cache_text);

        mineSetting_PushSettings_status = findViewById(R.id.mineSetting_PushSettings_status);
        mineSetting_title_layout = findViewById(R.id.mineSetting_title_layout);

        mineSetting_PushSettings = findViewById(R.id.mineSetting_PushSettings);
        mineSetting_PushSettings.setOnClickListener(this);

        mineSetting_ClearCache = findViewById(R.id.mineSetting_ClearCache);
        mineSetting_ClearCache.setOnClickListener(this);

        mineSetting_AccountCancel = findViewById(R.id.mineSetting_AccountCancel);
        mineSetting_AccountCancel.setOnClickListener(this);

        // The cache label is filled once here and changes again only after a confirmed clear.
        mine_setting_get_cache_text.setText(CacheUtil.getTotalCacheSize(MineSettingActivity.this));

        // The push label shows the JPush state at creation: "已开启" unless push is stopped,
        // otherwise "未开启".
        if (!JPushInterface.isPushStopped(BaseApp.mContext)) {
            mineSetting_PushSettings_status.setText("已开启");
        } else {
            mineSetting_PushSettings_status.setText("未开启");
        }
    }

    @Override
    public void onClick(View view) {
        // Each check is a separate if rather than else-if, but a view has one id, so at most one
        // branch does anything per tap.
        if (view.getId() == R.id.mineSetting_back) finish();
        if (view.getId() == R.id.mineSetting_PushSettings) {
            // Which dialog opens depends on JPush's state read at tap time, not on the label text.
            if (!JPushInterface.isPushStopped(BaseApp.mContext)) {
                MessageDialog.show(MineSettingActivity.this, "提示", "确认要关闭推送服务吗?服务关闭后将接收不到推送信息!", "关闭", "取消").setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        JPushInterface.stopPush(BaseApp.mContext);
                        // The label is set right after stopPush is called, without asking JPush
                        // again.
                        mineSetting_PushSettings_status.setText("未开启");
                        return false;
                    }
                });
            } else {
                MessageDialog.show(MineSettingActivity.this, "提示", "开启服务后可以接收到推送的新闻信息,精彩新闻不容错过!", "开启", "取消").setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        JPushInterface.resumePush(BaseApp.mContext);
                        mineSetting_PushSettings_status.setText("已开启");
                        return false;
                    }
                });
            }
        }
        if (view.getId() == R.id.mineSetting_ClearCache) {
            MessageDialog.show(MineSettingActivity.this, "提示", "确定清除应用缓存吗?", "确定", "取消").setOkButton(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    // Clears first and then measures again, so the label shows whatever size is
                    // left after the clear.
                    CacheUtil.clearAllCache(MineSettingActivity.this);
                    mine_setting_get_cache_text.setText(CacheUtil.getTotalCacheSize(MineSettingActivity.this));
                    return false;
                }
            });
        }
        if (view.getId() == R.id.mineSetting_AccountCancel) {
            // A logged-out user goes to the login flow and never reaches AccountCancelActivity.
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                LoginUtils.getInstance().toLogin(MineSettingActivity.this);
            }else {
                startActivity(new Intent(MineSettingActivity.this, AccountCancelActivity.class));
            }
        }
    }

    /**
     * 设置状态栏完全透明
     */
    protected void setStatusBarFullTransparent() {
        final Window window = getWindow();
        // On API 21 and up, content is laid out under a transparent status bar. On API 19–20 a
        // translucent status flag is used instead, and below 19 nothing changes here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //这个内容是设置文字颜色为黑色
        //如果状态栏的背景色为浅色，状态栏文字颜色要改为深色才能识别
        int whiteColor = Color.parseColor("#FFFFFF");
        // White has luminance 1.0, so this test always passes and the light-status-bar flag is
        // chosen. That gives dark status bar icons. This setSystemUiVisibility call replaces the
        // whole flag set, including the layout flags set a few lines above.
        if (ColorUtils.calculateLuminance(whiteColor) >= 0.5) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        //android5.0以后可以直接改statusbar颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up this then paints the status bar opaque white, replacing the
            // transparent colour set earlier in this method.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }
}
