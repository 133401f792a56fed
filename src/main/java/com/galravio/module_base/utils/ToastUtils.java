/*
 * Shows short toasts through the application context held in BaseApp; gravity is applied only when
 * it differs from Gravity.BOTTOM, so the default call keeps the system's own toast position.
 */
package com.galravio.module_base.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.galravio.module_base.MyApp.BaseApp;

/**
 * 全局 Toast (使用 BaseApp.mContext)
 */
public class ToastUtils {

    public static void show(String msg) {
        show(msg, Gravity.BOTTOM);
    }

    public static void show(String msg, int gravity) {
        Toast toast = Toast.makeText(BaseApp.mContext, msg, Toast.LENGTH_SHORT);
        if (gravity != Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
