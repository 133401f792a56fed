/*
 * Application subclass that supplies the server base URL and, on start, sets the shared logo, then
 * runs the SDK, UMeng, number-certification, module, login-type and share setup in that order.
 * Every key comes from string resources, so changing a key or server means editing resources, not
 * code. Each init call runs after super.onCreate(), so whatever BaseApp prepares there is already
 * in place.
 */
package com.cyletra.xhrm;

import com.galravio.app_module_link.GalraVioLib;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.ARouterUtils;

/**
 * 应用入口 : 基地址与各 SDK、模块、分享前缀的初始化
 */
public class App extends BaseApp {

    @Override
    protected void initBaseUrl() {
        // Read from a string resource into the inherited baseUrl field; this is an override hook
        // of BaseApp.
        baseUrl = getString(R.string.base_url);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Shared static that other code reads for the app logo; it is assigned before the module
        // init calls below.
        AppResource.AppMipmap.app_logo = R.mipmap.logo;
        initSDKs();
        initUMeng(getString(R.string.um_key), getString(R.string.um_qq_id), getString(R.string.um_qq_key),
                getString(R.string.um_wx_id), getString(R.string.um_wx_key));
        initNumberCertification(getString(R.string.number_certification_key));
        ARouterUtils modules = ARouterUtils.getInstance();
        // Twelve module fields from the ARouterUtils singleton are handed to GalraVioLib in a
        // single call.
        GalraVioLib.initAppModule(modules.Module_Comment, modules.Module_Douyin, modules.Module_Event,
                modules.Module_Fact, modules.Module_Live, modules.Module_Login, modules.Module_News,
                modules.Module_Shop, modules.Module_Video, modules.Module_Pae_Number,
                modules.Module_Net_Ask_Politics, modules.Module_Broadcast);
        GalraVioLib.initLoginType(LoginType_Page);
        GalraVioLib.initAppShare();
    }
}
