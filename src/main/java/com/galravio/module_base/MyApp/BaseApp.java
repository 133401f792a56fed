/*
 * Application base class that starts the app's libraries and keeps global state in static fields.
 * Startup follows the framework's order: attachBaseContext installs MultiDex, builds the
 * SharedPreferences holders and calls the subclass's initBaseUrl; onCreate then stores the
 * application in mContext and starts ARouter. The static initSDKs, initUMeng, initTencentBugLy and
 * getProxy all read mContext, so they work only after onCreate has run. The share and
 * certification initialisers record their outcome in the isInit flags.
 */
package com.galravio.module_base.MyApp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kongzue.dialog.util.DialogSettings;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.common.IMediaConnection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.galravio.module_base.Api.AppConstant;
import com.galravio.module_base.service.ReportAtLeisureService;
import com.galravio.module_base.utils.BrowseUtils;
import com.galravio.module_base.utils.SPUtils;

import org.litepal.LitePal;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

public abstract class BaseApp extends Application {

    /**
     * Null until onCreate assigns this application, and therefore still null during
     * attachBaseContext.
     */
    public static Context mContext; // 全局 context
    /**
     * Called from attachBaseContext after initSP, so an implementation can read userSP, AppSp and
     * spUtils, but mContext is still null at that point.
     */
    protected abstract void initBaseUrl();
    public static String baseUrl = ""; // 基地址
    public static String RouterBaseUrl = ""; // 路由地址
    public static IWXAPI wxapi; //微信 - api
    public static boolean isInit_UM_WX = false; // 是否初始化微信
    public static boolean isInit_UM_QQ = false; // 是否初始化QQ
    public static boolean isInit_number_certification = false; // 是否初始化一键认证
    public static String numberCertificationKey = "";  //一键认证 - 密钥
    // 登录方式 : 登录页面 / 登录弹窗
    public static int LoginType_Page = 0;
    public static int LoginType_Dialog = 1;


    public static SharedPreferences userSP;  //用户信息SP
    public static SharedPreferences AppSp;
    public static SPUtils spUtils; // sp util

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install comes first so that classes in secondary dex files can load before
        // initSP and initBaseUrl run.
        MultiDex.install(this);
        initSP();
        initBaseUrl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext is assigned here, before ARouter starts, and every static initialiser that
        // reads it depends on this step having run.
        mContext = this;
        initArouter();
    }

    /**
     * Runs the library set-up steps one after another with mContext, so it must be called after
     * onCreate. This class never calls it itself.
     */
    public static void initSDKs(){
        initLitePal();
        setDialog();
        initFresco();
        initImageLoader();
        initQbSdk();
        initStarrySky();
        BrowseUtils.getInstance().upBrowseNum();
        initJPush();
        initGSYVideoPlayer();
    }

    // 初始化播放器
    private static void initGSYVideoPlayer() {
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
        CacheFactory.setCacheManager(ProxyCacheManager.class);
    }

    private static void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(mContext);
    }

    public void initSP(){
        // The three holders are cleared and then rebuilt from one new SPUtils, so a repeat call
        // replaces all of them together.
        spUtils = null;
        userSP = null;
        AppSp = null;

        spUtils = new SPUtils(this);
        userSP = spUtils.getUserSP();
        AppSp = spUtils.getAppSP();
    }

    private static void initLitePal() {
        LitePal.initialize(mContext);
    }

    /**
     * 初始化 - Dialog
     */
    private static void setDialog() {
        // 全局模糊效果
        DialogSettings.isUseBlur = true;

        // 全局样式
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;

        // 全局主题
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        // 提示样式的主题
        DialogSettings.tipTheme = DialogSettings.THEME.LIGHT;

        // 模糊开关后的背景色
        DialogSettings.backgroundColor = Color.parseColor("#00000000");

        // 模糊透明度
        DialogSettings.blurAlpha = 200;
    }

    /**
     * 初始化 - Fresco
     */
    private static void initFresco() {
        Fresco.initialize(mContext);
    }

    /**
     * 初始化 - ImageLoader
     */
    private static void initImageLoader() {
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(mContext);
        ImageLoader.getInstance().init(configuration);
    }


    /**
     * 初始化 - 路由
     */
    private void initArouter() {
        ARouter.openLog();     // 打印日志
        ARouter.openDebug();   // 开启调试模式

        ARouter.init(BaseApp.this);
    }

    private static void initQbSdk() {
        // The callback only logs whether the X5 view initialisation succeeded; the core-finished
        // callback does nothing.
        QbSdk.initX5Environment(mContext, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("print", "加载内核是否成功:" + b);
            }
        });
        QbSdk.preInit(mContext, null);
    }

    /**
     * 初始化 - 音频
     */
    private static void initStarrySky() {
        StarrySky
                .init((Application) mContext, null, new IMediaConnection.OnConnectListener() {
                    @Override
                    public void onConnected() {

                    }
                });
    }

    /**
     * 缓存的代理服务器 - get方法
     */
    public static HttpProxyCacheServer getProxy() {
        // Reaches the application through mContext, so a call made before onCreate throws a
        // NullPointerException. The server is created on the first call, and later calls return
        // that same instance.
        BaseApp app = (BaseApp) mContext.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    /**
     * 缓存的代理服务器
     */
    private HttpProxyCacheServer proxy;

    /**
     * 创建的代理服务器
     */
    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }


    /**
     * 初始化友盟三方分享
     */
    public static void initUMeng(String UMKey, String UM_QQ_ID, String UM_QQ_Key, String UM_WX_ID, String UM_WX_Key) {
        // The keys are stored in AppConstant before any check, even when they are null or empty,
        // so AppConstant always holds the last call's arguments.
        AppConstant.UMKey = UMKey;
        AppConstant.UM_QQ_ID = UM_QQ_ID;
        AppConstant.UM_QQ_Key = UM_QQ_Key;
        AppConstant.UM_WX_ID = UM_WX_ID;
        AppConstant.UM_WX_Key = UM_WX_Key;

        // Each SDK step is guarded separately. A null or empty Umeng key skips UMConfigure, and an
        // exception from it is logged instead of thrown, so the QQ and WeChat steps still run.
        if (UMKey != null && UMKey.length() > 0) {
            try {
                UMConfigure.init(mContext, UMKey, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                UMConfigure.setLogEnabled(true); // 打印LOG
            } catch (Exception e) {
                Log.d("BaseApp", "友盟初始化 异常 --> " + e);
            }
        }

        //QQ 三方分享
        if (UM_QQ_ID != null && UM_QQ_ID.length() > 0) {
            // Both the id and the key must be non-empty, otherwise the flag is set to false. For
            // example, an id with an empty key leaves isInit_UM_QQ false, even if an earlier call
            // had set it true.
            if (UM_QQ_Key != null && UM_QQ_Key.length() > 0) {
                PlatformConfig.setQQZone(UM_QQ_ID, UM_QQ_Key);
                // The file provider authority is the package name plus ".fileprovider".
                PlatformConfig.setQQFileProvider(mContext.getPackageName() + ".fileprovider");
                isInit_UM_QQ = true;
            } else {
                isInit_UM_QQ = false;
            }
        } else {
            isInit_UM_QQ = false;
        }

        // 微信 三方分享
        if (UM_WX_ID != null && UM_WX_ID.length() > 0) {
            if (UM_WX_Key != null && UM_WX_Key.length() > 0) {
                PlatformConfig.setWeixin(UM_WX_ID, UM_WX_Key);
                // wxapi is replaced only on this path. When the WeChat id or key is missing, the
                // flag becomes false but a wxapi from an earlier call is kept.
                wxapi = WXAPIFactory.createWXAPI(mContext, UM_WX_ID, true);
                wxapi.registerApp(UM_WX_ID);
                isInit_UM_WX = true;
            } else {
                isInit_UM_WX = false;
            }
        } else {
            isInit_UM_WX = false;
        }
    }


    /**
     * 初始化 - 腾讯错误日志
     *
     * @param AppId
     */
    public static void initTencentBugLy(String AppId) {
        AppConstant.TencentBugLy_AppId = AppId;
        // The third argument, false, turns off debug mode for the crash report SDK.
        CrashReport.initCrashReport(mContext, AppConstant.TencentBugLy_AppId, false);
    }

    /**
     * 初始化一键认证
     *
     * @param PrivateKey
     */
    public static void initNumberCertification(String PrivateKey) {
        if (PrivateKey != null && PrivateKey.length() > 0) {
            // A null or empty key clears the flag but leaves numberCertificationKey at its
            // previous value, so the flag, not the key, shows whether certification is set up.
            numberCertificationKey = PrivateKey;
            isInit_number_certification = true;
        } else {
            isInit_number_certification = false;
        }
    }

    /**
     * 开启全局定时上报Service
     */
    private void initReportAtLeisureService() {
        // Enqueues one job with job id 1 and an empty Intent, using ReportAtLeisureService as the
        // class that handles the work.
        ReportAtLeisureService.enqueueWork(this, ReportAtLeisureService.class, 1, new Intent());
    }
}
