/*
 * Starts login by posting a ChangeModuleEB event with index 200 on the default EventBus, carrying
 * the calling activity. It also offers two direct ARouter routes, one to the login page and one to
 * the full-screen shortcut login, which subscribers can open.
 */
package com.galravio.module_base.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录入口: 先走一键登录 (AliOneClickLoginUtils 接收 ChangeModuleEB 200), 失败时由其打开登录页面或全屏登录弹窗
 */
public class LoginUtils {

    private static final LoginUtils instance = new LoginUtils();

    public static LoginUtils getInstance() {
        return instance;
    }

    public void toLogin(AppCompatActivity activity) {
        ChangeModuleEB eb = new ChangeModuleEB();
        // 200 is the index that subscribers match to recognize a login request.
        eb.setModulsIndex(200);
        // The activity travels inside the event, so subscribers have a context for showing login
        // UI.
        eb.setContext(activity);
        EventBus.getDefault().post(eb);
    }

    // 登录页面
    public void openLoginActivity() {
        // Navigation is called without a context here, while the shortcut route below is given the
        // caller's context.
        ARouter.getInstance().build(ARouterPagePath.Activity.LoginActivity).navigation();
    }

    // 全屏登录弹窗 (快捷登录页)
    public void openFullScreenDialog(Context context) {
        ARouter.getInstance().build(ARouterPagePath.Fragment.Login_Shortcut).navigation(context);
    }
}
