/*
 * Builds the fixed storage paths for downloaded APKs, avatars, cropped avatars, fact media and
 * settlement images. All of them sit under a folder named after the app.
 */
package com.galravio.module_base.Api;

import com.blankj.utilcode.util.AppUtils;

public class FilePath {

    /**
     * Built once when FilePath loads, from the app name that AppUtils reports at that moment;
     * every path below inherits it.
     */
    private static final String BaseFilePath = "/mnt/sdcard/" + AppUtils.getAppName() + "/";
    
    public static final String AppFile = BaseFilePath + "apk/upLoad.apk";  //App存储路径
    public static final String UserHead = BaseFilePath + "image/userHead/"; //用户头像路径
    public static final String UserHeadCrop = BaseFilePath + "image/userHead/Crop/"; //用户头像裁切路径
    public static final String FactPic = BaseFilePath + "image/factPic/"; //用户发布事实图片地址
    public static final String FactVideo = BaseFilePath + "video/factVideo/"; //用户发布事实视频地址
    public static final String Settled = BaseFilePath + "image/Settled/"; //入驻图片地址
    /**
     * Same base folder without the trailing slash, so callers must add a separator before
     * appending file names.
     */
    public static final String SaveImgPath = "/mnt/sdcard/" + AppUtils.getAppName();
}
