// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), which no registry serves: sign-in answers the listener with a plain user map derived from the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    /** The platform apps answer synchronously here, so there is no result to forward. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** onComplete (action 2) with uid, openid, name, iconurl; onError when the platform has no credentials. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String appId = PlatformConfig.appId(platform);
        if (appId == null) {
            listener.onError(platform, 2, new IllegalStateException("no credentials set for " + platform));
            return;
        }
        String openid = UUID.nameUUIDFromBytes((platform + ":" + appId + ":" + context.getPackageName()).getBytes())
                .toString().replace("-", "").toUpperCase();
        Map<String, String> map = new HashMap<>();
        map.put("uid", openid);
        map.put("openid", openid);
        map.put("name", (platform == SHARE_MEDIA.QQ ? "QQ" : "微信") + "用户" + openid.substring(0, 6));
        map.put("iconurl", "");
        listener.onComplete(platform, 2, map);
    }

    /** onComplete (action 1) with an empty map. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 1, new HashMap<>());
    }
}
