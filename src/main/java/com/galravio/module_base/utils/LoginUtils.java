package com.galravio.module_base.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.MyApp.BaseApp;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录入口: 先走一键登录 (AliOneClickLoginUtils 接收 ChangeModuleEB 200), 失败时再打开登录页面或全屏登录弹窗
 */
public class LoginUtils {

    public static final int LOGIN_MODULE_INDEX = 200; // 一键登录

    private static final LoginUtils instance = new LoginUtils();

    public static LoginUtils getInstance() {
        return instance;
    }

    public void toLogin(AppCompatActivity activity) {
        if (EventBus.getDefault().hasSubscriberForEvent(ChangeModuleEB.class)) {
            ChangeModuleEB eb = new ChangeModuleEB();
            eb.setModulsIndex(LOGIN_MODULE_INDEX);
            eb.setContext(activity);
            EventBus.getDefault().post(eb);
        } else if (BaseApp.AppSp != null && BaseApp.AppSp.getInt("LoginType", BaseApp.LoginType_Page) == BaseApp.LoginType_Dialog) {
            // 一键登录未启动时按登录方式打开
            openFullScreenDialog(activity);
        } else {
            openLoginActivity();
        }
    }

    // 登录页面 (/module_login/LoginActivity)
    public void openLoginActivity() {
        ARouter.getInstance().build(ARouterPagePath.Activity.LoginActivity).navigation();
    }

    // 全屏登录弹窗: 快捷登录页 (/module_login/login/Shortcut) 盖在当前页面之上
    public void openFullScreenDialog(Context context) {
        Object page = ARouter.getInstance().build(ARouterPagePath.Fragment.Login_Shortcut).navigation(context);
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (page instanceof DialogFragment) {
            ((DialogFragment) page).show(activity.getSupportFragmentManager(), "LoginDialog");
        } else if (page instanceof Fragment) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) page, "LoginDialog")
                    .addToBackStack("LoginDialog")
                    .commitAllowingStateLoss();
        }
    }
}
