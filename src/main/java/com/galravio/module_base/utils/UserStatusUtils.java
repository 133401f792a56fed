/*
 * Keeps the logged-in user's profile in the SharedPreferences obtained from BaseApp and reports
 * whether a user is logged in. loginIn writes the DataBean fields plus an isLogin flag, and
 * checkLogingStatus reads that flag. loginOut wipes the store and posts a LoginEB with status 0 on
 * the default EventBus.
 */
package com.galravio.module_base.utils;

import android.content.SharedPreferences;

import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.BaseApp;

import org.greenrobot.eventbus.EventBus;

public class UserStatusUtils {
    private static UserStatusUtils instance;
    private static SharedPreferences userSP;
    private static SharedPreferences.Editor userSPED;


    private UserStatusUtils(){
    }

    /**
     * The preferences and editor are copied from BaseApp only when the instance is first made, so
     * BaseApp must have set them before this first call.
     */
    public static UserStatusUtils getInstance(){
        if (instance == null){
            instance = new UserStatusUtils();
            userSP = BaseApp.userSP;
            userSPED = BaseApp.spUtils.getUserSPED();
        }
        return instance;
    }

    /**
     * 检测用户当前登录状态
     * @return
     */
    public boolean checkLogingStatus(){
        // Returns false when the key is absent, which is the state after loginOut clears the
        // store.
        return userSP.getBoolean("isLogin",false);
    }

    /**
     * 用户登录
     * @param dataBean
     */
    public void loginIn(UserBean.DataBean dataBean){

        /**
         * user
         */
        userSPED.putInt("userUseFlag", dataBean.getUserUseFlag());
        userSPED.putString("userToken", dataBean.getUserToken());
        userSPED.putInt("userStatus", dataBean.getUserStatus());
        userSPED.putString("userNick", dataBean.getUserNick());
        userSPED.putString("userSign", dataBean.getUserSign());
        userSPED.putInt("userSource", dataBean.getUserSource());
        userSPED.putString("userHeadPath", dataBean.getUserHeadPath());
        userSPED.putString("userPhone", dataBean.getUserPhone());
        userSPED.putString("userEmail", dataBean.getUserEmail());
        userSPED.putString("userInvitation", dataBean.getUserInvitation());
        userSPED.putString("userName", dataBean.getUserName());
        userSPED.putInt("userSex", dataBean.getUserSex());
        userSPED.putString("userId", dataBean.getUserId());
        userSPED.putString("userCreattime", dataBean.getUserCreattime());
        userSPED.putString("weCatOpenId", dataBean.getWeCatOpenId());
        userSPED.putString("qqOpenId", dataBean.getQqOpenId());
        userSPED.putString("iconUrl", dataBean.getIconUrl());
        userSPED.putInt("osType", dataBean.getOsType());
        // Written in the same batch as the profile, so the flag and the fields are committed
        // together by the call below.
        userSPED.putBoolean("isLogin",true);

        // commit writes synchronously on the calling thread.
        userSPED.commit();
    }

    public void loginOut(){
        // Removes every key in this preferences file, including isLogin, not only the user fields.
        userSPED.clear();
        userSPED.commit();
        LoginEB loginEB = new LoginEB();
        loginEB.setLoginStatus(0);
        EventBus.getDefault().post(loginEB);
    }
}
