/*
 * Startup helpers that fill shared app state. initAppShare loads share URL prefixes into Api's
 * static fields and preferences. initAppModule stores module grants as boolean flags for
 * CheckModulePermissions to read, and initLoginType stores the chosen login style. initAppShare
 * works asynchronously and falls back to the last cached prefixes on any failure. The other two
 * write preferences synchronously with commit. initAppModule must run before navigation into a
 * gated module, or the interceptor finds no flag and blocks it.
 */
package com.galravio.app_module_link;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.ARouterUtils;
import com.galravio.module_base.utils.GsonUtils;

import java.util.List;
import java.util.Map;

public class GalraVioLib {
    
    /**
     * 初始化App分享前缀
     */
    public static void initAppShare() {
        //获取app分享地址前缀
        OkhttpUtils.getInstener().doPostJson10(Api.Get_SharePrefix, null, new OnNetListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void OnSuccess(String result) {
                Log.d("GalraVioLib", "初始化App分享前缀 成功 --> " + result);
                try {
                    // Expects a JSON object with a numeric status and a data list whose entries
                    // carry urlType and url.
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                    // A missing status gives null here; unboxing it in the comparison then throws
                    // NullPointerException, which lands in the catch and restores the cached
                    // prefixes.
                    final Double status = (Double) map.get("status");
                    if (status == 0) {
                        // Edits stay pending until the commit after the loop.
                        SharedPreferences.Editor appSPEdit = BaseApp.spUtils.getAppSP().edit();
                        
                        List<Map<String, Object>> data = (List<Map<String, Object>>) map.get("data");
                        // Entries are matched on urlType "1" to "4" as strings, and later
                        // duplicates overwrite earlier ones. Example: an entry with urlType "2"
                        // and url X sets Api.shareVideo and shareVideoUrl to X. A numeric urlType
                        // never equals these strings and is skipped. A missing urlType or data
                        // list throws, so the catch reloads all four cached values and nothing is
                        // committed.
                        for (int i = 0; i < data.size(); i++) {
                            Map<String, Object> stringObjectMap = data.get(i);
                            //新闻分享
                            if (stringObjectMap.get("urlType").equals("1")) {
                                Api.shareNews = (String) stringObjectMap.get("url");
                                appSPEdit.putString("shareNewsUrl", (String) stringObjectMap.get("url"));
                            }
                            //视频分享
                            if (stringObjectMap.get("urlType").equals("2")) {
                                Api.shareVideo = (String) stringObjectMap.get("url");
                                appSPEdit.putString("shareVideoUrl", (String) stringObjectMap.get("url"));
                            }
                            //我的邀请
                            if (stringObjectMap.get("urlType").equals("3")) {
                                Api.invitation = (String) stringObjectMap.get("url");
                                appSPEdit.putString("invitationUrl", (String) stringObjectMap.get("url"));
                            }
                            //直播分享
                            if (stringObjectMap.get("urlType").equals("4")) {
                                Api.shareLive = (String) stringObjectMap.get("url");
                                appSPEdit.putString("shareLiveUrl", (String) stringObjectMap.get("url"));
                            }
                        }
                        // commit writes synchronously; its boolean result is not checked.
                        appSPEdit.commit();
                    } else {
                        // A nonzero status keeps the last cached prefixes, or "" for any never
                        // cached.
                        Api.shareNews = BaseApp.AppSp.getString("shareNewsUrl", "");
                        Api.shareVideo = BaseApp.AppSp.getString("shareVideoUrl", "");
                        Api.invitation = BaseApp.AppSp.getString("invitationUrl", "");
                        Api.shareLive = BaseApp.AppSp.getString("shareLiveUrl", "");
                    }
                } catch (Exception e) {
                    Log.d("GalraVioLib", "解析分享地址前缀异常 --> " + e, e);
                    Api.shareNews = BaseApp.AppSp.getString("shareNewsUrl", "");
                    Api.shareVideo = BaseApp.AppSp.getString("shareVideoUrl", "");
                    Api.invitation = BaseApp.AppSp.getString("invitationUrl", "");
                    Api.shareLive = BaseApp.AppSp.getString("shareLiveUrl", "");
                }
            }
            
            @Override
            public void OnFailed(Exception e) {
                // A network failure uses the same cache fallback as a bad response.
                Api.shareNews = BaseApp.AppSp.getString("shareNewsUrl", "");
                Api.shareVideo = BaseApp.AppSp.getString("shareVideoUrl", "");
                Api.invitation = BaseApp.AppSp.getString("invitationUrl", "");
                Api.shareLive = BaseApp.AppSp.getString("shareLiveUrl", "");
            }
        });
    }
    
    /**
     * 初始化App模块
     */
    public static void initAppModule(int... modules) {
        // Flags are only ever set to true, so an id left out of a later call keeps any earlier
        // grant. Ids that match no ARouterUtils constant are ignored, and repeats are harmless.
        // Example: initAppModule(Module_News, Module_Video) writes Module_News_Permission and
        // Module_Video_Permission.
        SharedPreferences.Editor appSPEdit = BaseApp.AppSp.edit();
        for (int i = 0; i < modules.length; i++) {
            //评论模块
            if (modules[i] == ARouterUtils.getInstance().Module_Comment)
                appSPEdit.putBoolean("Module_Comment_Permission", true);
            //抖音模块
            if (modules[i] == ARouterUtils.getInstance().Module_Douyin)
                appSPEdit.putBoolean("Module_Douyin_Permission", true);
            //活动模块
            if (modules[i] == ARouterUtils.getInstance().Module_Event)
                appSPEdit.putBoolean("Module_Event_Permission", true);
            //事实模块
            if (modules[i] == ARouterUtils.getInstance().Module_Fact)
                appSPEdit.putBoolean("Module_Fact_Permission", true);
            //直播模块
            if (modules[i] == ARouterUtils.getInstance().Module_Live)
                appSPEdit.putBoolean("Module_Live_Permission", true);
            //登录模块
            if (modules[i] == ARouterUtils.getInstance().Module_Login)
                appSPEdit.putBoolean("Module_Login_Permission", true);
            //新闻模块
            if (modules[i] == ARouterUtils.getInstance().Module_News)
                appSPEdit.putBoolean("Module_News_Permission", true);
            //商城模块
            if (modules[i] == ARouterUtils.getInstance().Module_Shop)
                appSPEdit.putBoolean("Module_Shop_Permission", true);
            //视频模块
            if (modules[i] == ARouterUtils.getInstance().Module_Video)
                appSPEdit.putBoolean("Module_Video_Permission", true);
            //事实号模块
            if (modules[i] == ARouterUtils.getInstance().Module_Pae_Number)
                appSPEdit.putBoolean("Module_Pae_Number_Permission", true);
            //问政模块
            if (modules[i] == ARouterUtils.getInstance().Module_Net_Ask_Politics)
                appSPEdit.putBoolean("Module_Net_Ask_Politics_Permission", true);
            //广播模块
            if (modules[i] == ARouterUtils.getInstance().Module_Broadcast)
                appSPEdit.putBoolean("Module_Broadcast", true);
        }
        // A single commit after the loop writes all the flags together.
        appSPEdit.commit();
    }
    
    /**
     * Only the two BaseApp login constants are stored. Any other value writes and commits nothing,
     * so the previous LoginType stays.
     */
    public static void initLoginType(int loginType) {
        SharedPreferences.Editor appSPEdit = BaseApp.AppSp.edit();
        if (loginType == BaseApp.LoginType_Page) {
            appSPEdit.putInt("LoginType", BaseApp.LoginType_Page);
            appSPEdit.commit();
        }
        if (loginType == BaseApp.LoginType_Dialog) {
            appSPEdit.putInt("LoginType", BaseApp.LoginType_Dialog);
            appSPEdit.commit();
        }
    }
    
}
