// Stand-in for Umeng share's ShareAction (com.umeng.socialize), which no registry serves: share() reports to the listener (onStart, then onResult, or onError when the platform has no credentials).
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Log.d("ShareAction", "share " + platform + " " + (media == null ? null : media.toUrl()));
        if (listener == null) return;
        listener.onStart(platform);
        if (platform != null && PlatformConfig.appId(platform) != null) listener.onResult(platform);
        else listener.onError(platform, new IllegalStateException("no credentials set for " + platform));
    }
}
