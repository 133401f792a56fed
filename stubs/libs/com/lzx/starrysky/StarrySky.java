// Stand-in for StarrySky (com.lzx.starrysky), which no registry serves: a media service; init reports the connection at once.
package com.lzx.starrysky;

import android.app.Application;

import com.lzx.starrysky.common.IMediaConnection;

public class StarrySky {
    private StarrySky() {
    }

    public static void init(Application application, StarrySkyConfig config, IMediaConnection.OnConnectListener listener) {
        if (listener != null) listener.onConnected();
    }
}
