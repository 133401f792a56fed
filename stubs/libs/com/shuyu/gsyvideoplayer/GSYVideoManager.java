// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), which no registry serves: tracks the playing and the fullscreen stand-in player.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static GSYBaseVideoPlayer current, fullscreen;

    private GSYVideoManager() {
    }

    /** The stand-in players report here when they start or go fullscreen. */
    public static void setCurrentPlayer(GSYBaseVideoPlayer player) {
        if (current != null && current != player) current.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL);
        current = player;
    }

    public static void setFullscreenPlayer(GSYBaseVideoPlayer player) {
        fullscreen = player;
    }

    public static void releaseAllVideos() {
        if (current != null) current.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL);
        current = null;
    }

    public static void onPause() {
        if (current != null && current.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING)
            current.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE);
    }

    public static void onResume() {
        if (current != null && current.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE)
            current.setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
    }

    /** Leaves window fullscreen if a player of this context is in it; true if it did. */
    public static boolean backFromWindowFull(Context context) {
        if (fullscreen == null || fullscreen.getContext() != context) return false;
        fullscreen.setIfCurrentIsFullscreen(false);
        fullscreen = null;
        return true;
    }
}
