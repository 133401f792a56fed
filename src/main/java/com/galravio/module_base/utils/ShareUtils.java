/*
 * Builds UMeng share media for news, videos, live streams and arbitrary web pages, opens a
 * ShareAction for the chosen platform and reports the outcome with toasts. The news, video and
 * live methods first check the BaseApp init flags: WEIXIN and WEIXIN_CIRCLE need isInit_UM_WX, QQ
 * needs isInit_UM_QQ, and any other platform gets a toast instead of a share. Those three methods
 * compose the link from a base path in Api plus id, bundleID and type query parameters. shareWeb
 * shares the given URL as is and skips the platform check. Each method passes the context to
 * ShareAction as an AppCompatActivity.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;

public class ShareUtils {

    /**
     * Created lazily without locking; the class holds no state, so every instance behaves the
     * same.
     */
    private static ShareUtils instance;

    private ShareUtils() {
        
    }

    public static ShareUtils getInstance(){
        if (instance == null){
            instance = new ShareUtils();
        }
        return instance;
    }

    /**
     * Shares a news item as a UMWeb link. newsId is placed inside the URL rather than used as a
     * URL, even though the log label calls it newsUrl.
     */
    public void shareNews(Context context, SHARE_MEDIA platform, String newsId, String newsThumb, String newsDesc, String newsTitle){

        Log.d("PlayVideoActivity", "分享参数 newsUrl --> " + newsId);
        Log.d("PlayVideoActivity", "分享参数 thumbUrl --> " + newsThumb);
        Log.d("PlayVideoActivity", "分享参数 detail --> " + newsDesc);
        Log.d("PlayVideoActivity", "分享参数 title --> " + newsTitle);

        // A share goes through only when the platform is WEIXIN or WEIXIN_CIRCLE with isInit_UM_WX
        // true, or QQ with isInit_UM_QQ true. For example, QQ with isInit_UM_QQ false falls to the
        // toast in the else branch.
        if ((BaseApp.isInit_UM_WX && (platform == SHARE_MEDIA.WEIXIN_CIRCLE))||
                (BaseApp.isInit_UM_WX && (platform == SHARE_MEDIA.WEIXIN))||
                (BaseApp.isInit_UM_QQ && (platform == SHARE_MEDIA.QQ))){
            UMImage imageUrl = new UMImage(context, newsThumb);
            // Values are concatenated without URL encoding; for newsId 42 the query is
            // ?id=42&bundleID= followed by the app package name and &type=1.
            String url = Api.shareNews + "?id="+newsId+"&bundleID="+com.blankj.utilcode.util.AppUtils.getAppPackageName()+"&type=1";
            UMWeb newsWeb = new UMWeb(url);
            newsWeb.setTitle(newsTitle);
            // A null or empty thumbnail falls back to the app logo resource, so the link card
            // always has an image.
            if (TextUtils.isEmpty(newsThumb)){
                newsWeb.setThumb(new UMImage(context, AppResource.AppMipmap.app_logo));
            }else{
                newsWeb.setThumb(new UMImage(context, newsThumb));
            }
            // Unlike the video, live and web methods, the description is set exactly as given,
            // with no default text when it is empty.
            newsWeb.setDescription(newsDesc);
            // The cast throws ClassCastException if context is not an AppCompatActivity, so
            // callers must pass an activity of that type.
            new ShareAction((AppCompatActivity) context).setPlatform(platform)//传入平台
                    .withMedia(newsWeb).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // The toast text starts with the string form of the platform enum, such as
                    // WEIXIN.
                    Toast.makeText(context, share_media + " 分享成功", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    // The message is logged only when a throwable is actually passed, since it may
                    // be null.
                    Toast.makeText(context, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                    if (throwable != null) {
                        Log.d("throw", "throw:" + throwable.getMessage());
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Toast.makeText(context, share_media + " 分享取消", Toast.LENGTH_SHORT).show();


                }
            })//回调监听器
                    .share();
        }else{
            // Reached for any platform other than the three checked ones, or when the matching
            // init flag is false; nothing is shared.
            Toast.makeText(context, "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same flow as shareNews, but wraps the link in UMVideo, uses the Api.shareVideo
     * base path and supplies a default description.
     */
    public void shareVideo(Context context, SHARE_MEDIA platform, String videoId, String videoThumb, String videoDesc, String videoTitle) {

        if ((BaseApp.isInit_UM_WX && (platform == SHARE_MEDIA.WEIXIN_CIRCLE))||
                (BaseApp.isInit_UM_WX && (platform == SHARE_MEDIA.WEIXIN))||
                (BaseApp.isInit_UM_QQ && (platform == SHARE_MEDIA.QQ))){
            UMImage imageUrl = new UMImage(context, videoThumb);
            String shareUrl = Api.shareVideo + "?id="+videoId+"&bundleID="+com.blankj.utilcode.util.AppUtils.getAppPackageName()+"&type=1";
            UMVideo umWeb = new UMVideo(shareUrl);
            umWeb.setTitle(videoTitle);
            if (TextUtils.isEmpty(videoThumb)){
                umWeb.setThumb(new UMImage(context, AppResource.AppMipmap.app_logo));
            }else{
                umWeb.setThumb(new UMImage(context, videoThumb));
            }
            // A null or empty description is replaced by a line built from the app name, so the
            // shared card is never without text.
            if (videoDesc != null && videoDesc.length() > 0){
                umWeb.setDescription(videoDesc);
            }else{
                umWeb.setDescription("精彩视频,尽在"+com.blankj.utilcode.util.AppUtils.getAppName()+"~");
            }
            new ShareAction((AppCompatActivity) context).setPlatform(platform)//传入平台
                    .withMedia(umWeb)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Toast.makeText(context, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                            if (throwable != null) {
                                Log.d("throw", "throw:" + throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享取消", Toast.LENGTH_SHORT).show();
                        }
                    })//回调监听器
                    .share();
        }else{
            Toast.makeText(context, "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors shareVideo, using the Api.shareLive base path and its own default description for
     * empty input.
     */
    public void shareLive(Context context, SHARE_MEDIA platform, String liveId, String liveThumb, String liveDesc, String liveTitle) {
        if ((BaseApp.isInit_UM_WX && (platform == SHARE_MEDIA.WEIXIN_CIRCLE))||
                (BaseApp.isInit_UM_WX && (platform == SHARE_MEDIA.WEIXIN))||
                (BaseApp.isInit_UM_QQ && (platform == SHARE_MEDIA.QQ))){
            UMImage imageUrl = new UMImage(context, liveThumb);
            // For liveId 7 the query is ?id=7&bundleID= followed by the package name and &type=1,
            // the same type value that the news and video builders use.
            String shareUrl = Api.shareLive + "?id="+liveId+"&bundleID="+com.blankj.utilcode.util.AppUtils.getAppPackageName()+"&type=1";
            UMVideo umWeb = new UMVideo(shareUrl);
            umWeb.setTitle(liveTitle);
            if (TextUtils.isEmpty(liveThumb)){
                umWeb.setThumb(new UMImage(context, AppResource.AppMipmap.app_logo));
            }else{
                umWeb.setThumb(new UMImage(context, liveThumb));
            }
            if (liveDesc != null && liveDesc.length() > 0){
                umWeb.setDescription(liveDesc);
            }else{
                umWeb.setDescription("精彩直播,尽在"+com.blankj.utilcode.util.AppUtils.getAppName()+"~");
            }
            new ShareAction((AppCompatActivity) context).setPlatform(platform)//传入平台
                    .withMedia(umWeb)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Toast.makeText(context, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                            if (throwable != null) {
                                Log.d("throw", "throw:" + throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享取消", Toast.LENGTH_SHORT).show();
                        }
                    })//回调监听器
                    .share();
        }else{
            Toast.makeText(context, "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares a caller-supplied URL directly. No init flag is checked, so the share is attempted on
     * whatever platform is passed in.
     */
    public void shareWeb(Context context, SHARE_MEDIA platform, String pageUrl, String pageThumb, String pageDesc, String pageTitle){
        Log.d("PlayVideoActivity", "分享参数 url --> " + pageUrl);
        Log.d("PlayVideoActivity", "分享参数 thumbUrl --> " + pageThumb);
        Log.d("PlayVideoActivity", "分享参数 detail --> " + pageDesc);
        Log.d("PlayVideoActivity", "分享参数 title --> " + pageTitle);
        Log.d("PlayVideoActivity", "分享参数 网页地址 --> " + pageUrl);


        UMImage imageUrl = new UMImage(context, pageThumb);
        // The page URL goes into a UMVideo, as in the video and live methods, rather than a UMWeb.
        UMVideo umWeb = new UMVideo(pageUrl);
        umWeb.setTitle(pageTitle);
        if (TextUtils.isEmpty(pageThumb)){
            umWeb.setThumb(new UMImage(context, AppResource.AppMipmap.app_logo));
        }else{
            umWeb.setThumb(new UMImage(context, pageThumb));
        }
        if (pageDesc != null && pageDesc.length() > 0){
            umWeb.setDescription(pageDesc);
        }else{
            umWeb.setDescription("精彩内容,尽在"+com.blankj.utilcode.util.AppUtils.getAppName()+"~");
        }
        // As in the other methods, the callbacks toast success, failure or cancel, and only
        // onError also logs the message of the throwable when one is given.
        new ShareAction((AppCompatActivity) context).setPlatform(platform)//传入平台
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(context, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(context, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                        if (throwable != null) {
                            Log.d("throw", "throw:" + throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(context, share_media + " 分享取消", Toast.LENGTH_SHORT).show();
                    }
                })//回调监听器
                .share();
    }
}
