// Stand-in for GSYVideoPlayer-exo2's ExoPlayerCacheManager (tv.danmaku.ijk.media.exo2), which no registry serves: only named as a class literal.
package tv.danmaku.ijk.media.exo2;

public class ExoPlayerCacheManager {
}
