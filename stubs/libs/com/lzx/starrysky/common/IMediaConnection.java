// Stand-in for StarrySky's IMediaConnection (com.lzx.starrysky.common), which no registry serves: only its connect listener is used.
package com.lzx.starrysky.common;

public interface IMediaConnection {
    interface OnConnectListener {
        void onConnected();
    }
}
