// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize), which no registry serves: keeps the platform credentials; a platform without them can't share or sign in.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
    private static String qqId, weixinId, qqFileProvider;

    public static void setQQZone(String id, String key) {
        qqId = id;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }

    /** The app id set for the platform, or null. */
    static String appId(SHARE_MEDIA platform) {
        String id = platform == SHARE_MEDIA.QQ ? qqId : weixinId;
        return id == null || id.isEmpty() ? null : id;
    }
}
