/*
 * Screen for managing third-party account links, with rows that route through ARouter to the
 * phone-binding page and to the password page in module_login. initView chooses each QQ and WeChat
 * button icon from whether an openId is stored in the user preferences. Tapping a button for an
 * initialised platform starts Umeng authorisation in UMLogin. Its onComplete callback passes the
 * returned openid to otherLoginCheck, which posts it with the userId to Api.User_UpdateUserInfo.
 * On status 0, the openId is saved locally, a UserDataChangeEB is posted on EventBus and the icon
 * switches. onActivityResult forwards results to UMShareAPI so the authorisation callbacks can
 * fire.
 */
package com.galravio.module_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.UserDataChangeEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.MapUtil;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/module_mine/BindingSettingActivity")
public class BindingSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView bindingSettingBack;
    private TextView bindingSettingTitle;
    private LinearLayout bindingSettingPhoneLinear;
    private LinearLayout bindingSettingForgetPasswordLinear;
    private LinearLayout bindingSettingWeChatLinear;
    private LinearLayout bindingSettingQQLinear;
    private LinearLayout bindingSettingMicroblogLinear;
    private ImageView bindingSettingWeChatButton;
    private ImageView bindingSettingQQButton;
    private ImageView bindingSettingMicroblogButton;
    /**
     * Raw Map holding the request parameters of the latest binding call. It is rebuilt on every
     * otherLoginCheck, so only the most recent platform's parameters remain.
     */
    private Map build;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_setting);
        StatusBarUtil.setStatusBarFullTransparent(this);
        initView();
    }

    private void initView() {
        bindingSettingBack = findViewById(R.id.binding_setting_back);
        bindingSettingTitle = findViewById(R.id.binding_setting_title);
        bindingSettingPhoneLinear = findViewById(R.id.binding_setting_phone_linear);
        bindingSettingForgetPasswordLinear = findViewById(R.id.binding_setting_forget_password_linear);
        bindingSettingWeChatLinear = findViewById(R.id.binding_setting_WeChat_linear);
        bindingSettingWeChatButton = findViewById(R.id.binding_setting_WeChat_button);
        bindingSettingQQLinear = findViewById(R.id.binding_setting_QQ_linear);
        bindingSettingQQButton = findViewById(R.id.binding_setting_QQ_button);
        bindingSettingMicroblogLinear = findViewById(R.id.binding_setting_microblog_linear);
        bindingSettingMicroblogButton = findViewById(R.id.binding_setting_microblog_button);

        bindingSettingBack.setOnClickListener(this);
        bindingSettingPhoneLinear.setOnClickListener(this);
        bindingSettingForgetPasswordLinear.setOnClickListener(this);
        bindingSettingWeChatButton.setOnClickListener(this);
        bindingSettingQQButton.setOnClickListener(this);
        bindingSettingMicroblogButton.setOnClickListener(this);

        // The icon is binding_setting_wbd when qqOpenId is null or empty, and binding_setting_ybd
        // otherwise. The WeChat block below applies the same rule to weCatOpenId.
        if (BaseApp.userSP.getString("qqOpenId", "") == null || "".equals(BaseApp.userSP.getString("qqOpenId", ""))) {
            bindingSettingQQButton.setImageResource(R.mipmap.binding_setting_wbd);
        } else {
            bindingSettingQQButton.setImageResource(R.mipmap.binding_setting_ybd);
        }

        if (BaseApp.userSP.getString("weCatOpenId", "") == null || "".equals(BaseApp.userSP.getString("weCatOpenId", ""))) {
            bindingSettingWeChatButton.setImageResource(R.mipmap.binding_setting_wbd);
        } else {
            bindingSettingWeChatButton.setImageResource(R.mipmap.binding_setting_ybd);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.binding_setting_back) {
            BindingSettingActivity.this.finish();
        }

        if (v.getId() == R.id.binding_setting_phone_linear) {
            ARouter.getInstance().build("/module_mine/BindingPhoneActivity").navigation();
        }

        if (v.getId() == R.id.binding_setting_forget_password_linear) {
            // The password page is opened with the int extra type set to 1.
            ARouter.getInstance().build("/module_login/Login_Forget_Pwd_Activity")
                    .withInt("type", 1).navigation();
        }

        if (v.getId() == R.id.binding_setting_WeChat_button) {
            // Authorisation only starts when the app flagged the Umeng WeChat setup as done;
            // otherwise the same in-development toast as the microblog button is shown.
            if (BaseApp.isInit_UM_WX) {
                UMLogin(this, SHARE_MEDIA.WEIXIN);
            } else {
                ToastUtils.show("该功能正在马不停蹄的开发中~", Gravity.CENTER);
            }
        }

        if (v.getId() == R.id.binding_setting_QQ_button) {
            if (BaseApp.isInit_UM_QQ) {
                UMLogin(this, SHARE_MEDIA.QQ);
            }else {
                ToastUtils.show("该功能正在马不停蹄的开发中~", Gravity.CENTER);
            }
        }

        if (v.getId() == R.id.binding_setting_microblog_button) {
            // The microblog button has no binding flow and always shows the toast.
            ToastUtils.show("该功能正在马不停蹄的开发中~", Gravity.CENTER);
        }
    }

    /*
     *  授权登录
     * */
    public void UMLogin(Context context, SHARE_MEDIA share_media_type) {
        /*
        获取相关授权信息
        *   context          上下文
        *   share_media_type 授权类型
        * */
        umengDeleteOauth(context, share_media_type);
        // The context is cast to Activity, so UMLogin must be given an Activity. Here it is always
        // this screen. umengDeleteOauth and this call are both asynchronous, and nothing here
        // waits for the delete to complete.
        UMShareAPI.get(context).getPlatformInfo((Activity) context, share_media_type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Only the key set is logged, not the values returned by the platform.
                Log.d("BindingSettingActivity", "UM登录成功回调数据 --> " + map.keySet());
                // QQ is passed as "QQ" and WeChat as "WCheat". otherLoginCheck treats any type
                // other than "QQ" as WeChat.
                if(share_media_type == SHARE_MEDIA.QQ){
                    otherLoginCheck(map, "QQ");
                }
                if(share_media_type == SHARE_MEDIA.WEIXIN){
                    otherLoginCheck(map, "WCheat");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Failures and cancellations are only logged, so the button icon stays as it was.
                Log.d("BindingSettingActivity", "UM登录失败回调数据 --> " + throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("BindingSettingActivity", "UM登录取消回调数据 --> " + i);
            }
        });
    }

    /*
     *  友盟登录授权删除 与上面的 getPlatformInfo 一样只是用来删除当前数据
     * */
    private void umengDeleteOauth(final Context context, final SHARE_MEDIA media) {
        // Clears any saved Umeng authorisation for the platform so that getPlatformInfo asks the
        // user again. Its callbacks only log.
        UMShareAPI.get(context).deleteOauth((Activity) context, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("BindingSettingActivity", "onStart: " );
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e("BindingSettingActivity", "onComplete: " );
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("BindingSettingActivity", "onError: " );
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e("BindingSettingActivity", "onCancel: " );
            }
        });
    }

    private void otherLoginCheck(final Map<String, String> map, final String otherToginType) {
        // The openid entry from the platform map is the value stored and sent. If it is absent,
        // null is sent and saved.
        Log.d("BindingSettingActivity", "openId-------->" + map.get("openid"));
        if("QQ".equals(otherToginType)){
            // For QQ, the request carries userId and qqOpenId. For every other type it carries
            // userId and weCatOpenId.
            build = MapUtil.getInstance()
                    .addParms("userId", BaseApp.userSP.getString("userId",""))
                    .addParms("qqOpenId", map.get("openid")).build();
        }else{
            build = MapUtil.getInstance()
                    .addParms("userId", BaseApp.userSP.getString("userId",""))
                    .addParms("weCatOpenId", map.get("openid")).build();
        }
        OkhttpUtils.getInstener().doPostJson(Api.User_UpdateUserInfo,
                build, new OnNetListener() {
                    @Override
                    public void OnSuccess(String result) {
                        Log.d("BindingSettingActivity", "修改用户信息 成功 --> " + result);
                        try {
                            JSONObject object = JSON.parseObject(result);
                            // getInteger returns an Integer, so a response without status throws a
                            // NullPointerException on unboxing, which the catch below logs.
                            if (object.getInteger("status") == 0) {
                                SharedPreferences.Editor userSPED = BaseApp.spUtils.getUserSPED();
                                if("QQ".equals(otherToginType)){
                                    userSPED.putString("qqOpenId", map.get("openid"));
                                    // commit() writes the preferences synchronously, before the
                                    // event is posted, so subscribers that read userSP see the new
                                    // openId.
                                    userSPED.commit();
                                    UserDataChangeEB userDataChangeEB = new UserDataChangeEB();
                                    // The event's type string matches the preference key that
                                    // changed, so receivers can tell which binding was updated.
                                    userDataChangeEB.setUserDataChangeType("qqOpenId");
                                    EventBus.getDefault().post(userDataChangeEB);
                                    bindingSettingQQButton.setImageResource(R.mipmap.binding_setting_ybd);
                                }else{
                                    userSPED.putString("weCatOpenId", map.get("openid"));
                                    userSPED.commit();
                                    UserDataChangeEB userDataChangeEB = new UserDataChangeEB();
                                    userDataChangeEB.setUserDataChangeType("weCatOpenId");
                                    EventBus.getDefault().post(userDataChangeEB);
                                    bindingSettingWeChatButton.setImageResource(R.mipmap.binding_setting_ybd);
                                }
                                ToastUtils.show("绑定成功");
                            } else {
                                // A non-zero status shows the server's desc text. No local state
                                // is changed.
                                ToastUtils.show(object.getString("desc"));
                            }
                        } catch (Exception e) {
                            Log.d("BindingSettingActivity", "修改用户信息 解析异常 --> " + e, e);
                        }
                    }

                    @Override
                    public void OnFailed(Exception e) {
                        // Network failures are only logged, with no message to the user.
                        Log.d("BindingSettingActivity", "修改用户信息 失败 --> " + e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng SDK. Authorisation results returned from the
        // QQ or WeChat client reach the UMAuthListener callbacks this way.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
