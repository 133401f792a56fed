// Stand-in for Alibaba number auth's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth), which no registry serves: a sign-in service whose token is this device's phone number (TelephonyManager.getLine1Number()).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * With a number set: checkEnvAvailable answers code 600024, getLoginToken code 600000 with the number as token, and
 * accelerateLoginPage succeeds. Without one, each fails with 600007 (no SIM). Answers come at once, on the caller's
 * thread; there is no login page to show.
 */
public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private Context context;
    private TokenResultListener listener;
    private AuthUIConfig uiConfig;
    private AuthRegisterXmlConfig xmlConfig;
    private boolean loggerEnable;
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener l) {
        String vendor = vendor();
        if (phoneNumber(context) != null) l.onTokenSuccess(vendor);
        else l.onTokenFailed(vendor, noSim());
    }

    public void checkEnvAvailable(int type) {
        if (listener == null) return;
        if (phoneNumber(context) != null) listener.onTokenSuccess(ret("600024", "终端支持认证", null));
        else listener.onTokenFailed(noSim());
    }

    public void getLoginToken(Context context, int timeout) {
        if (listener == null) return;
        String number = phoneNumber(context);
        if (number != null) listener.onTokenSuccess(ret("600000", "获取token成功", number));
        else listener.onTokenFailed(noSim());
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** The device's line-1 number, or null when none is set or it can't be read. */
    private static String phoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String n = tm == null ? null : tm.getLine1Number();
            return n == null || n.trim().isEmpty() ? null : n.trim();
        } catch (SecurityException e) {
            return null;
        }
    }

    private String vendor() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
    }

    private static String noSim() {
        return ret("600007", "未检测到sim卡", null);
    }

    private static String ret(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) o.put("token", token);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
