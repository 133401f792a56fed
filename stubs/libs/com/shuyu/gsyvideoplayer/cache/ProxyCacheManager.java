// Stand-in for GSYVideoPlayer's ProxyCacheManager (com.shuyu.gsyvideoplayer.cache), which no registry serves: only named as a class literal.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
