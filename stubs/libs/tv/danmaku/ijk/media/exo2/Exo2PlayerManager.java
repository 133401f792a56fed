// Stand-in for GSYVideoPlayer-exo2's Exo2PlayerManager (tv.danmaku.ijk.media.exo2), which no registry serves: only named as a class literal.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
