/*
 * Opens two private SharedPreferences files, userSP for user data and AppSp for app settings, and
 * hands out either the preferences or a new Editor for each; edits only persist once the caller
 * applies or commits that Editor.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息SP / App设置SP
 */
public class SPUtils {

    private final SharedPreferences userSP;
    private final SharedPreferences appSP;

    public SPUtils(Context context) {
        userSP = context.getSharedPreferences("userSP", Context.MODE_PRIVATE);
        appSP = context.getSharedPreferences("AppSp", Context.MODE_PRIVATE);
    }

    public SharedPreferences getUserSP() {
        return userSP;
    }

    public SharedPreferences getAppSP() {
        return appSP;
    }

    public SharedPreferences.Editor getUserSPED() {
        return userSP.edit();
    }

    public SharedPreferences.Editor getAppSPED() {
        return appSP.edit();
    }
}
