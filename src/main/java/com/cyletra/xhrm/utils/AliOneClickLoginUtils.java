/*
 * Runs a phone-number one-click login through the gateway auth SDK, driven by EventBus. After
 * initAliLogin registers the singleton, a ChangeModuleEB with index 200 stores the event's context
 * and then either builds the auth helper in initOauth, which also prefetches and runs an
 * environment check, or opens the login page at once. The token listener built in initOauth
 * receives the SDK results: one result code reopens the page, another sends the token to the
 * server, and any failure falls back to the app's own login screen. All state lives in the fields
 * of the one instance, and the context must be an AppCompatActivity because several steps cast it.
 */
package com.cyletra.xhrm.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.cyletra.xhrm.R;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.AppUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AliOneClickLoginUtils {

    /**
     * Created on the first getInstance call and then reused, so the fields below carry over from
     * one login attempt to the next.
     */
    private static AliOneClickLoginUtils instance;
    private boolean isInitAliLogin = false;
    /**
     * Set only by changeModule from the event, so it is null until the first matching event; the
     * casts to AppCompatActivity elsewhere require it to be an activity of that type.
     */
    private Context context;

    public static AliOneClickLoginUtils getInstance() {
        if (instance == null) {
            instance = new AliOneClickLoginUtils();
        }
        return instance;
    }

    private AliOneClickLoginUtils() {
    }

    public void initAliLogin() {
        // Registering only when not yet registered lets this be called more than once, since
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void openAliLogin() {
        oauth();
    }

    //执行一键登录
    private void oauth() {
        // Uses mAlicomAuthHelper, so it must run after initOauth has set it; the wait dialog shown
        // here is dismissed by either token callback, and 5000 is the timeout passed to the token
        // request.
        waitDialog = WaitDialog.show((AppCompatActivity) context, "正在请求登录");
        mAlicomAuthHelper.getLoginToken(context, 5000);
        configLoginTokenPortDialog();

    }

    private void initOauth() {
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                if (waitDialog != null) {
                    waitDialog.doDismiss();
                }
                //如果中途切换的activity，这里使用Application的context会抛出异常，必须使用弹出这个dialog的activity
                ((AppCompatActivity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("MineFragment", "tokenResult成功----->" + ret);
                        // A parse failure leaves tokenRet null, and then none of the code branches
                        // below run.
                        TokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On this code the page is requested again through openAliLogin, which
                        // shows a fresh wait dialog and reapplies the page layout.
                        if (tokenRet != null && "600024".equals(tokenRet.getCode())) {
                            Log.e("MineFragment", "终端自检成功:\n" + ret);
                            openAliLogin();
                        }
                        // This code is only logged; nothing else is done here.
                        if (tokenRet != null && "600001".equals(tokenRet.getCode())) {
                            Log.e("MineFragment", "唤起授权页成功:\n" + ret);
                        }

                        //点击一键登录按钮，获取登录Token
                        if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
                            Log.e("MineFragment", "一键登录成功:\n" + ret);
                            // The token is kept in the field and sent as accessToken, and the SDK
                            // page is closed before the request goes out.
                            token = tokenRet.getToken();
                            mAlicomAuthHelper.quitLoginPage();
                            Map<String, Object> params = new HashMap<>();
                            params.put("accessToken", token);
                            OkhttpUtils.getInstener().doPostJson(Api.Ali_Login, params, new OnNetListener() {
                                @Override
                                public void OnSuccess(String s) {
                                    Log.e("MineFragment", "阿里登录成功返回数据" + s);
                                    // Any exception while parsing or storing the user shows
                                    // the same failure message as a failed request.
                                    try {
                                        UserBean userBean = GsonUtils.getInstance().json2Bean(s, UserBean.class);
                                        // Status 0 counts as success: the user data is stored and
                                        // a LoginEB with status 1 is posted to subscribers; any
                                        // other status shows the server's desc text instead.
                                        if (userBean.getStatus() == 0) {
                                            UserStatusUtils.getInstance().loginIn(userBean.getData());
                                            LoginEB loginEB = new LoginEB();
                                            loginEB.setLoginStatus(1);
                                            EventBus.getDefault().post(loginEB);
                                        } else {
                                            ToastUtils.show(userBean.getDesc(), Gravity.CENTER);
                                        }
                                    } catch (Exception e) {
                                        ToastUtils.show("登录失败", Gravity.CENTER);
                                    }
                                }

                                @Override
                                public void OnFailed(Exception e) {
                                    Log.e("MineFragment", "阿里登录失败返回信息" + e);
                                    ToastUtils.show("登录失败", Gravity.CENTER);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(final String ret) {
                if (waitDialog != null) {
                    waitDialog.doDismiss();
                }
                // Clears the SDK page's loading state before the fallback login is opened.
                mAlicomAuthHelper.hideLoginLoading();
                //如果中途切换的activity，这里使用Application的context会抛出异常，必须使用弹出这个dialog的activity
                ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("MineFragment", "tokenResult失败----->" + ret);
                        TokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The fallback follows the saved LoginType preference, which defaults to
                        // LoginType_Page: only LoginType_Dialog opens the full-screen dialog, any
                        // other value opens the login activity.
                        if (BaseApp.AppSp.getInt("LoginType", BaseApp.LoginType_Page) == BaseApp.LoginType_Dialog) {
                            LoginUtils.getInstance().openFullScreenDialog(context);
                        } else {
                            LoginUtils.getInstance().openLoginActivity();
                        }
                    }
                });
            }
        };

        // The same listener is passed at creation and set again, so token results reach
        // mTokenListener.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenListener);
        mAlicomAuthHelper.setAuthListener(mTokenListener);
        mAlicomAuthHelper.setLoggerEnable(true);
        mAlicomAuthHelper.setAuthSDKInfo(BaseApp.numberCertificationKey);

        //预取号，获取登录Token速度秒提升
        mAlicomAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                Log.e("MineFragment", "预取号成功" + vendor);
            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                Log.e("MineFragment", "预取号失败" + vendor + "-----" + ret);
            }
        });
        mAlicomAuthHelper.checkEnvAvailable(SERVICE_TYPE_LOGIN);//环境检测，判断当前环境是否支持

    }

    /**
     * 竖版弹窗授权页配置
     */
    private void configLoginTokenPortDialog() {
        int  mSDKVersion = Build.VERSION.SDK_INT;
        // Clears previously registered custom layouts and views, as this runs on each openAliLogin
        // call before one is added again.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        // Sensor portrait by default; on API 26 alone the page follows the calling activity's
        // orientation instead.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (mSDKVersion == Build.VERSION_CODES.O){
            //android 8.0（api level 26）上不限定方向，跟随前一个页面
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Refreshes mScreenWidthDp and mScreenHeightDp before the sizes below use them; if the
        // update is skipped, the previous values, zero at first, stay in use.
        updateScreenSize(orientation);
        // The dialog takes 65% of the height and 80% of the width, truncated to whole dp: on a
        // 360x640 dp screen it is 288x416 dp, the button sits 208 dp down, the number 158 dp and
        // the switch 258 dp, and the button is 258 dp wide with 15 dp margins.
        int dialogHeight = (int) (mScreenHeightDp * 0.65f);
        int dialogWidth = (int) (mScreenWidthDp * 0.8f);
        int dialogOffsetY = dialogHeight / 2;

        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The custom layout's close button simply leaves the SDK page.
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlicomAuthHelper.quitLoginPage();
                            }
                        });
                    }
                })
                .build());

        // The privacy checkbox is shown and starts unticked; the number, button and switch offsets
        // all derive from dialogOffsetY, so they stay 50 dp apart.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setNavHidden(true)
                .setNavColor(Color.TRANSPARENT)
                .setWebNavColor(Color.BLUE)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgPath("logo")
                .setLogBtnWidth(dialogWidth - 30)
                .setLogBtnMarginLeftAndRight(15)
                .setNavReturnHidden(true)
                .setLogoOffsetY(48)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setLogBtnOffsetY(dialogOffsetY)
                .setSloganTextSize(11)
                .setNumFieldOffsetY(dialogOffsetY - 50)
                .setSwitchOffsetY(dialogOffsetY + 50)
                .setSwitchAccTextSize(11)
                .setPageBackgroundPath("dialog_page_background")
                .setNumberSize(17)
                .setLogBtnHeight(28)
                .setLogBtnTextSize(16)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setDialogBottom(false)
                .setScreenOrientation(orientation)
                .create());
    }

    /**
     * The dp fields take the current display size when the effective orientation is a portrait
     * one, and whenever the page follows the calling activity (BEHIND): it then has the display's
     * current shape, in any rotation, landscape included.
     */
    private void updateScreenSize(final int  requestedOrientation) {
        int screenHeightDp = AppUtils.px2dp(context, AppUtils.getPhoneHeightPixels(context));
        int screenWidthDp = AppUtils.px2dp(context, AppUtils.getPhoneWidthPixels(context));
        int currentOrientation = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getRotation();
        int actualOrientation = requestedOrientation;
        // With BEHIND, the activity's own requested orientation decides the portrait test below.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            actualOrientation = ((AppCompatActivity) context).getRequestedOrientation();
        }
        //竖屏方向按 ROTATION_180 处理
        if ((actualOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                actualOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                actualOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)) {
            currentOrientation = Surface.ROTATION_180;
        }
        if (currentOrientation == Surface.ROTATION_180
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            mScreenWidthDp = screenWidthDp;
            mScreenHeightDp = screenHeightDp;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModule(ChangeModuleEB eb) {
        Log.d("AliOneClickLoginUtils", "调用阿里一键登录");
        // Only module index 200 starts the login; any other index is ignored.
        if (200 == eb.getModulsIndex()) {
            // The context is replaced whenever the event brings a different one, so dialogs and
            // casts use the activity that sent the event.
            if (context == null || (context != eb.getContext())) {
                context = eb.getContext();
            }
            // The first matching event only initializes the helper, and the page then opens only
            // if a later token result carries the code that calls openAliLogin; later events open
            // it directly.
            if (mAlicomAuthHelper == null) {
                initOauth();

            } else {
                openAliLogin();
            }
        }
    }


    //环境检测的服务类型：一键登录
    private static final int SERVICE_TYPE_LOGIN = 2;
    //一键登录相关对象
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenListener;
    private int mScreenWidthDp;
    private int mScreenHeightDp;
    /**
     * Set by oauth and dismissed by both token callbacks; it is null before the first attempt,
     * hence the null checks.
     */
    private TipDialog waitDialog;
    /**
     * Holds the most recent login token taken from a success result.
     */
    private String token;
}
