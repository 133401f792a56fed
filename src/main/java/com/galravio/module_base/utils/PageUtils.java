/*
 * Builds ARouter requests for fragment and activity paths from ARouterPagePath and returns the
 * fragment that navigation creates, passing either a column id or a web URL as a string extra.
 * selectFragment resolves a path by reflection from a map entry, forwards the remaining entries as
 * string extras and swaps the resulting fragment into a container. One shared instance is reached
 * through getInstance.
 */
package com.galravio.module_base.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.ARouterPagePath;

import java.util.Map;

/**
 * 页面获取 : 栏目页 (按栏目样式) / 嵌入页面 / 跳转
 */
public class PageUtils {

    private static final PageUtils instance = new PageUtils();

    public static PageUtils getInstance() {
        return instance;
    }

    // 组件列表页
    public Fragment getComponentViewFragment(String columnId) {
        return column(ARouterPagePath.Fragment.ComponentViewFragment, columnId);
    }

    // 分组组件列表页
    public Fragment getComponentViewGroupFragment(String columnId) {
        return column(ARouterPagePath.Fragment.ComponentGroupViewFragment, columnId);
    }

    // 视频宫格页
    public Fragment getVideoGridFragment(String columnId) {
        return column(ARouterPagePath.Fragment.VideoGridFragment, columnId);
    }

    // 网页栏目
    public Fragment getWebViewFragment(String webUrl) {
        return (Fragment) ARouter.getInstance().build(ARouterPagePath.Fragment.WebViewFragment).withString("webUrl", webUrl).navigation();
    }

    /**
     * Shared by the three column pages, which differ only in path; the column travels under the
     * key columnId.
     */
    private Fragment column(String path, String columnId) {
        return (Fragment) ARouter.getInstance().build(path).withString("columnId", columnId).navigation();
    }

    /**
     * 在 containerId 中放入 params 的 pageType (ARouterPagePath.Fragment 中的页面名) 指定的页面, 其余参数按字符串传入
     */
    public void selectFragment(Context context, FragmentManager fragmentManager, int containerId, Map<String, ?> params) {
        String path;
        try {
            // pageType must equal the name of a public static String field on
            // ARouterPagePath.Fragment, e.g. "VideoGridFragment"; a missing key, a non-string
            // value or an unknown name all end in the IllegalArgumentException below.
            path = (String) ARouterPagePath.Fragment.class.getField((String) params.get("pageType")).get(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("unknown pageType " + params.get("pageType"), e);
        }
        Postcard postcard = ARouter.getInstance().build(path);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (!"pageType".equals(entry.getKey())) {
                // Every other value, numbers included, is sent as its String.valueOf text, so a
                // null value arrives as "null".
                postcard.withString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Fragment fragment = (Fragment) postcard.navigation(context);
        // When navigation yields no fragment, the container keeps its current content.
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap run even after the host has saved its state,
            // at the cost of that change being lost if the state is restored.
            fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        }
    }

    // 申请入驻
    public void toApplyForEntryActivity(FragmentActivity activity) {
        ARouter.getInstance().build(ARouterPagePath.Activity.ApplyForEntryActivity).navigation(activity);
    }
}
