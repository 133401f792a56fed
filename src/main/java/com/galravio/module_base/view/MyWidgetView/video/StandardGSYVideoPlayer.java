/*
 * Subclass of GSYVideoPlayer's standard player that adds no behaviour of its own; it only forwards
 * the constructors used from code and from XML inflation.
 */
package com.galravio.module_base.view.MyWidgetView.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表内播放器 (ScriptStyle_Video_CanPlay), 即 GSY 的标准播放器
 */
public class StandardGSYVideoPlayer extends com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
