/*
 * Holds the keys and IDs for Umeng sharing, WeChat and QQ login, the Umeng channel and Bugly.
 * Every field except the certification key is a mutable static.
 */
package com.galravio.module_base.Api;

/**
 * APP配置信息
 */
public class AppConstant {
    //友盟分享Key
    public static String UMKey = "";
    //认证Key
    public static final String NUMBER_CERTIFICATION_KEY = "";
    //微信参数
    public static String UM_WX_ID = "";
    public static String UM_WX_Key = "";
    //QQ参数
    public static String UM_QQ_ID = "";
    public static String UM_QQ_Key = "";
    //友盟渠道
    public static String UMChannel = "";
    //腾讯Bugly配置
    public static String TencentBugLy_AppId = "";
}
