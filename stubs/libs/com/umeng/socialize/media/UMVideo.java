// Stand-in for Umeng share's UMVideo (com.umeng.socialize.media), which no registry serves: a video link to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
