/*
 * Resolves a dimension resource to whole pixels through the shared application context.
 */
package com.galravio.module_base.utils;

import com.galravio.module_base.MyApp.BaseApp;

/**
 * dimen 资源转像素
 */
public class DimenUtils {

    private static final DimenUtils instance = new DimenUtils();

    public static DimenUtils getInstance() {
        return instance;
    }

    public int getPX(int dimenRes) {
        // Relies on BaseApp.mContext being set before the first call. getDimensionPixelSize rounds
        // the value to an integer pixel size.
        return BaseApp.mContext.getResources().getDimensionPixelSize(dimenRes);
    }
}
