/*
 * ARouter interceptor that blocks navigation into feature modules the app has not been granted.
 * For each route it takes the first path segment as the module name. Any name outside its fixed
 * list of twelve gated modules passes. For a gated name it reads a boolean flag from
 * BaseApp.AppSp, the flag GalraVioLib.initAppModule writes. A missing flag counts as false, so a
 * gated module stays blocked until initAppModule has been called with its id. Blocked routes get a
 * short toast and are interrupted with a RuntimeException.
 */
package com.galravio.app_module_link;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.blankj.utilcode.util.ToastUtils;
import com.galravio.module_base.MyApp.BaseApp;

/**
 * ARouter orders interceptors by this priority value, smaller numbers first.
 */
@Interceptor(name = "模块权限验证拦截器", priority = 2)
public class CheckModulePermissions implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        // The path must start with "/" and have a second segment. "/module_news/PlayNewsActivity"
        // splits into "", "module_news" and "PlayNewsActivity", so split[1] is "module_news". A
        // path with no second segment makes split[1] throw ArrayIndexOutOfBoundsException.
        String[] split = path.split("/");
        String moduleName = split[1];
        // Each branch calls exactly one of onContinue or onInterrupt, which is how ARouter learns
        // the outcome of this interceptor.
        if (checkHavePermission(moduleName))
            callback.onContinue(postcard);
        else {
            ToastUtils.showShort("未拥有该模块权限");
            // Interrupting ends the navigation, so the target page is never opened; the toast is
            // the only feedback the user sees.
            callback.onInterrupt(new RuntimeException("未拥有该模块权限"));
        }
    }
    
    /**
     * No setup is needed, because every check reads its flag from BaseApp.AppSp at the moment of
     * navigation.
     */
    @Override
    public void init(Context context) {
    
    }
    
    /**
     * Works in two passes over the same names: first membership in the gated list, then a
     * per-module flag lookup. A new gated module needs its name in both passes, and its key must
     * match the one initAppModule writes. Example: "module_mine" is not listed and returns true at
     * once, while "module_shop" returns the stored Module_Shop_Permission.
     */
    private boolean checkHavePermission(String moduleName) {
        //判断是否是关联模块
        boolean isModuleLogo = false;
        if (moduleName.equals("module_comment")
                || moduleName.equals("module_douyin")
                || moduleName.equals("module_event")
                || moduleName.equals("module_fact")
                || moduleName.equals("module_live")
                || moduleName.equals("module_login")
                || moduleName.equals("module_news")
                || moduleName.equals("module_shop")
                || moduleName.equals("module_video")
                || moduleName.equals("module_pae_number")
                || moduleName.equals("module_net_ask_politics")
                || moduleName.equals("module_broadcast")
                )
            isModuleLogo = true;
        // Ungated groups include app, module_base, module_home, module_mine and module_live_event,
        // so "/module_live_event/..." opens even when module_live is blocked.
        if (!isModuleLogo)
            //不是模块则有权限
            return true;
        else {
            //判断有无模块权限
            //评论模块
            if (moduleName.equals("module_comment")) {
                // The default of false means a key never written, for example before initAppModule
                // runs, denies access; each branch below follows the same rule.
                if (BaseApp.AppSp.getBoolean("Module_Comment_Permission", false))
                    return true;
                else
                    return false;
            }
            //抖音模块
            if (moduleName.equals("module_douyin")) {
                if (BaseApp.AppSp.getBoolean("Module_Douyin_Permission", false))
                    return true;
                else
                    return false;
            }
            //活动模块
            if (moduleName.equals("module_event")) {
                if (BaseApp.AppSp.getBoolean("Module_Event_Permission", false))
                    return true;
                else
                    return false;
            }
            //事实模块
            if (moduleName.equals("module_fact")) {
                if (BaseApp.AppSp.getBoolean("Module_Fact_Permission", false))
                    return true;
                else
                    return false;
            }
            //直播模块
            if (moduleName.equals("module_live")) {
                if (BaseApp.AppSp.getBoolean("Module_Live_Permission", false))
                    return true;
                else
                    return false;
            }
            //登录模块
            if (moduleName.equals("module_login")) {
                if (BaseApp.AppSp.getBoolean("Module_Login_Permission", false))
                    return true;
                else
                    return false;
            }
            //新闻模块
            if (moduleName.equals("module_news")) {
                if (BaseApp.AppSp.getBoolean("Module_News_Permission", false))
                    return true;
                else
                    return false;
            }
            //商城模块
            if (moduleName.equals("module_shop")) {
                if (BaseApp.AppSp.getBoolean("Module_Shop_Permission", false))
                    return true;
                else
                    return false;
            }
            //视频模块
            if (moduleName.equals("module_video")) {
                if (BaseApp.AppSp.getBoolean("Module_Video_Permission", false))
                    return true;
                else
                    return false;
            }
            //事实号模块
            if (moduleName.equals("module_pae_number")) {
                if (BaseApp.AppSp.getBoolean("Module_Pae_Number_Permission", false))
                    return true;
                else
                    return false;
            }
            //问政模块
            if (moduleName.equals("module_net_ask_politics")) {
                if (BaseApp.AppSp.getBoolean("Module_Net_Ask_Politics_Permission", false))
                    return true;
                else
                    return false;
            }
            //广播
            if (moduleName.equals("module_broadcast")) {
                // This key has no "_Permission" suffix; it must stay identical to the key that
                // GalraVioLib.initAppModule writes.
                if (BaseApp.AppSp.getBoolean("Module_Broadcast", false))
                    return true;
                else
                    return false;
            }
        }
        
        
        // Reached only when a name passes the membership test but matches no branch; both passes
        // hold the same twelve names, so every gated name returns earlier.
        return true;
    }
    
    
}
