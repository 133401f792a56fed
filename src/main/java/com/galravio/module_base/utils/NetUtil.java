/*
 * Reports the device's current connection as one of four int codes, falling back to the
 * application context held in BaseApp when the caller passes null. The check reads
 * ConnectivityManager's active network, so a network that exists but is not connected counts as
 * none.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galravio.module_base.MyApp.BaseApp;

/**
 * 网络状态: 0 无网络 / 1 WIFI / 2 移动网络 / 3 其他
 */
public class NetUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    public static int getNetWorkStart(Context context) {
        if (context == null) {
            context = BaseApp.mContext;
        }
        // Both the argument and the fallback may be null; with no context there is nothing to
        // query, so the result is no network.
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any connected type other than Wi-Fi and mobile maps to 3.
            default:
                return NETWORK_OTHER;
        }
    }
}
