/*
 * Converts pixels to dp and reads the screen's pixel width and height from the context's current
 * display metrics.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具 (应用名 / 包名 / 版本请用 blankj 的 AppUtils)
 */
public class AppUtils {

    // px 转 dp
    public static int px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp: 50 px at density 3.0 is 16.67,
        // plus 0.5 is 17.17, which gives 17.
        return (int) (px / density + 0.5f);
    }

    // 屏幕高度 (px)
    public static int getPhoneHeightPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    // 屏幕宽度 (px)
    public static int getPhoneWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
