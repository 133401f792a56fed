/*
 * Hosts a web view that loads the routed address, exposes an "android" JavaScript bridge to the
 * page, and sends native results back into the page. The router injects webUrl, and EventBus
 * delivers login and WeChat payment events. On creation, location is fetched once if permission is
 * held, and the reply is cached as a JSON string for the page's getLocation call. Payments, the
 * code scanner and the image picker start outside work; their results come back through EventBus,
 * mHandler or onActivityResult and are turned into page navigation or JavaScript calls. A host
 * gets title, load, permission and title-visibility callbacks through OnWebListener, which must be
 * set before onCreateView to catch the permission callback.
 */
package com.galravio.module_base.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.galravio.module_base.Api.AppConstant;
import com.galravio.module_base.Bean.ALiPayResultBean;
import com.galravio.module_base.Bean.PayBean.WXPayStatusBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/module_base/PlayWebFragment")
public class PlayWebFragment extends Fragment {

    /**
     * Filled from the fragment arguments by the inject call in initView, so it is unset until
     * onCreateView runs; setWebView loads it and isAppPage compares hosts against it.
     */
    @Autowired
    public String webUrl;

    /**
     * Assigned in initView and public, so a host can reach the same instance it receives in
     * onPageLoad.
     */
    public WebView playWebFragment_web;
    private ProgressBar playWebFragment_progress;
    /**
     * Optional; every use checks it for null, so each callback is skipped when no host has set a
     * listener.
     */
    private OnWebListener webListener;
    /**
     * Request code for the scanner activity, matched in onActivityResult; it differs from the 200
     * used by the image picker.
     */
    private int BackType_Scan = 400;
    /**
     * Holds the page's file-chooser callback between launching the picker and onActivityResult,
     * which answers it once and clears it.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Cached JSON reply for the bridge's getLocation, written by the location callback; it stays
     * null until the first fix or failure arrives.
     */
    private String LocationMsg;
    /**
     * Replaced on each getLocationData call and released there and in onDestroy.
     */
    private AMapLocationClient locationClient;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the web view and progress bar whose ids initView looks up.
        View view = inflater.inflate(R.layout.fragment_only_web, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Must run before setWebView, because the load and isAppPage both read the injected
        // webUrl.
        ARouter.getInstance().inject(PlayWebFragment.this);
        // EventBus throws if a subscriber registers twice, and this runs on every view creation
        // while unregistering happens only in onDestroy, so the guard keeps a recreated view from
        // failing.
        if (!EventBus.getDefault().isRegistered(PlayWebFragment.this))
            EventBus.getDefault().register(PlayWebFragment.this);

        playWebFragment_web = view.findViewById(R.id.playWebFragment_web);
        playWebFragment_progress = view.findViewById(R.id.playWebFragment_progress);

        // Both location permissions are needed. If either is missing, the host is told rather than
        // asked directly, and this class never calls getLocationData again after a grant;
        // getLocationData is public so it can be called from outside.
        if (checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            getLocationData();
        else if (webListener != null)
            webListener.onGetPermissions();

        // Runs after both views are found, because the web view setup also drives the progress
        // bar.
        setWebView();
    }

    private void setWebView() {

        // Settings are applied before the load at the end of this method. The layout algorithm is
        // set twice, and the later SINGLE_COLUMN call is the one in effect. Text zoom reads the
        // stored fontSize percent and defaults to 100, which leaves text unscaled.
        WebSettings settings = playWebFragment_web.getSettings();
        //设置默认编码
        settings.setDefaultTextEncodingName("utf-8");
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        //设置支持 localStorage
        settings.setDomStorageEnabled(true);
        //设置可以使用 js
        settings.setJavaScriptEnabled(true);
        //设置可以自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置布局结构
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //设置支持缩放
        settings.setSupportZoom(true);
        //设置显示放大、缩小控制显示
        settings.setBuiltInZoomControls(true);
        //设置不显示放大、缩小按键
        settings.setDisplayZoomControls(false);
        //设置是否单列显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否缩小以适应屏幕
        settings.setLoadWithOverviewMode(true);
        //设置是否使用宽视图
        settings.setUseWideViewPort(true);
        //正文字号 (我的 - 正文字号)
        settings.setTextZoom(BaseApp.AppSp.getInt("fontSize", 100));

        // The chrome client replaces JavaScript alert and confirm with native dialogs, forwards
        // the title and load progress to the listener, and routes file inputs to the image picker.
        playWebFragment_web.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(getActivity(), playWebFragment_web)){

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                MessageDialog.show((AppCompatActivity) getActivity(), "提示", message,"确定").setCancelable(false);
                // The alert is confirmed at once, so the script goes on while the dialog is still
                // shown; returning true stops the web view from showing its own dialog.
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                // The confirm result is settled only by a button press: OK confirms and Cancel
                // cancels, so the script waits until the user chooses.
                MessageDialog.build((AppCompatActivity) getActivity())
                        .setMessage(message)
                        .setOkButton("确定", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                jsResult.confirm();
                                return false;
                            }
                        })
                        .setCancelButton("取消", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                jsResult.cancel();
                                return false;
                            }
                        })
                        .show();
                return true;
            }


            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                Log.d("PlayWebFragment", "网页标题 --> " + s);
                // Forwarded each time the page reports a title, so a host sees every navigation's
                // title.
                if (webListener != null)
                    webListener.onGetTitle(s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // At 100 the bar is hidden with INVISIBLE, which keeps its layout space, and
                // onPageLoad fires. Any lower value, for example 45, shows the bar at 45.
                if (i == 100) {
                    playWebFragment_progress.setVisibility(View.INVISIBLE);

                    if (webListener != null)
                        webListener.onPageLoad(playWebFragment_web);
                } else {
                    playWebFragment_progress.setVisibility(View.VISIBLE);
                    playWebFragment_progress.setProgress(i);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true commits to answering the callback; onActivityResult does so with
                // the chosen Uri or null.
                onenFileChooseImpleForAndroid(valueCallback);
                return true;
            }

        });

        playWebFragment_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {

                Log.d("PlayWebFragment", "当前加载网址 --> "+s);
                // 外部网站交给系统打开, 只有本应用的网页在带 android 接口的本页加载
                if (s.startsWith("mailto:") || s.startsWith("geo:") || s.startsWith("tel:") || (s.startsWith("http") && !isAppPage(s))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                } else {
                    webView.loadUrl(s);
                }

                return true;
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.proceed();
            }
        });

        playWebFragment_web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down of Back acts, so the matching key-up cannot trigger a second
                // goBack. Without history it returns false and the key passes on to the activity.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        i == KeyEvent.KEYCODE_BACK &&
                        playWebFragment_web.canGoBack()) {
                    playWebFragment_web.goBack();//返回上一页面
                    return true;
                }
                return false;
            }
        });

        // Added before the load, so window.android is available to the first page.
        playWebFragment_web.addJavascriptInterface(new webAppInterface(), "android");
        Log.d("PlayWebFragment", "当前加载网址 --> "+webUrl);
        playWebFragment_web.loadUrl(webUrl);
    }

    /**
     * 是否本应用的网页: 与打开本页的网址、后台或支付结果页同一主机
     */
    private boolean isAppPage(String url) {
        // The host is compared case-insensitively with the hosts of webUrl and BaseApp.baseUrl and
        // with the payment result page's host. A URL with no host gives false, and a null host on
        // the comparison side never matches.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(webUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(BaseApp.baseUrl).getHost()) || host.equalsIgnoreCase("pay.example"));
    }

    /**
     * JSONObject.quote wraps the content in double quotes and escapes characters such as quotes
     * and backslashes, so scanned text like a"b arrives as the literal "a\"b" in the page's
     * scanQrcodResult call.
     */
    private void 回调扫一扫结果(String qrcode) {
        // 扫描内容作为 JS 字符串字面量转义后传入
        playWebFragment_web.loadUrl("javascript:scanQrcodResult(" + JSONObject.quote(qrcode) + ")");
    }

    private class webAppInterface {

        @JavascriptInterface
        public boolean appIsLogin() {
            return UserStatusUtils.getInstance().checkLogingStatus();
        }

        @JavascriptInterface
        public void appNeedLogin() {
            // After a login, refreshWeb reloads the page when a LoginEB with status 1 arrives.
            LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
        }

        @JavascriptInterface
        public String getAppUserInfo() {
            // The user map is serialized first and then placed as data, so data is a nested JSON
            // string, for example {"status":"200","desc":"成功","data":"{\"userId\":\"...\"}"}.
            // Missing integer fields read as -1 and missing string fields as "". When not logged
            // in, status is "400".
            if (UserStatusUtils.getInstance().checkLogingStatus()) {
                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put("userUseFlag", BaseApp.userSP.getInt("userUseFlag", -1));
                userInfo.put("userToken", BaseApp.userSP.getString("userToken", ""));
                userInfo.put("userStatus", BaseApp.userSP.getInt("userStatus", -1));
                userInfo.put("userNick", BaseApp.userSP.getString("userNick", ""));
                userInfo.put("userSign", BaseApp.userSP.getString("userSign", ""));
                userInfo.put("userSource", BaseApp.userSP.getInt("userSource", -1));
                userInfo.put("userHeadPath", BaseApp.userSP.getString("userHeadPath", ""));
                userInfo.put("userPhone", BaseApp.userSP.getString("userPhone", ""));
                userInfo.put("userInvitation", BaseApp.userSP.getString("userInvitation", ""));
                userInfo.put("userName", BaseApp.userSP.getString("userName", ""));
                userInfo.put("userSex", BaseApp.userSP.getInt("userSex", -1));
                userInfo.put("userId", BaseApp.userSP.getString("userId", ""));
                userInfo.put("userCreattime", BaseApp.userSP.getString("userCreattime", ""));
                userInfo.put("weCatOpenId", BaseApp.userSP.getString("weCatOpenId", ""));
                userInfo.put("qqOpenId", BaseApp.userSP.getString("qqOpenId", ""));
                userInfo.put("iconUrl", BaseApp.userSP.getString("iconUrl", ""));
                userInfo.put("osType", BaseApp.userSP.getInt("osType", -1));
                return getJsonMap("200", "成功", GsonUtils.getInstance().toJson(userInfo));
            } else
                return getJsonMap("400", "失败", "用户未登录");
        }

        @JavascriptInterface
        public String getLocation() {
            // There are three outcomes: "401" without permission, "400" while no fix has been
            // cached yet, or the cached reply, which holds "200" with coordinates or "400" on
            // failure.
            if (checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                return LocationMsg != null ? LocationMsg : getJsonMap("400", "失败", "正在获取定位信息");
            else
                return getJsonMap("401", "失败", "未拥有位置权限");
        }

        @JavascriptInterface
        public void showTitle(boolean isShow) {
            // Forwards the page's flag unchanged, so true asks the host to show its title.
            if (webListener != null) {
                if (isShow)
                    webListener.onShowTitle(true);
                else
                    webListener.onShowTitle(false);
            }
        }

        @JavascriptInterface
        public boolean checkReadFilePermission() {
            // Checks storage read permission only; the result is a plain boolean, not JSON.
            if (checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE))
                return true;
            else
                return false;
        }

        @JavascriptInterface
        public void getReadFilePermission() {
            // The request goes through the activity with code 123, and this class does not observe
            // the grant, so the page can poll checkReadFilePermission afterwards.
            getPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        @JavascriptInterface
        public void openWChatPay(String payParame) {
            // The parameter is the JSON order text; the payment outcome returns later through
            // changeSubscriptionStatus.
            startWChatPay(payParame);
        }

        @JavascriptInterface
        public void openALiPay(String payParame) {
            // Runs the payment on a background thread; its outcome reaches the page through
            // mHandler.
            startALiPay(payParame);
        }

        @JavascriptInterface
        public void openScanQrcode() {
            // With camera permission the scanner opens, and its result comes back under
            // BackType_Scan. Without it, only a permission request is made, and the page must call
            // this again after a grant.
            if (checkPermissions(Manifest.permission.CAMERA)) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);

                ZxingConfig config = new ZxingConfig();
                config.setPlayBeep(true);//是否播放扫描声音
                config.setShake(true);//是否震动
                config.setShowbottomLayout(false);//是否显示底部布局，包括相册和闪光灯
                config.setDecodeBarCode(true);//是否开启解析条形码
                config.setReactColor(R.color.ZXingColorLine);//设置扫描框四个角的颜色
                config.setFrameLineColor(R.color.ZXingColorFrame);//设置扫描框边框颜色
                config.setScanLineColor(R.color.ZXingColorLine);//设置扫描线的颜色
                config.setFullScreenScan(false);//设为false则只会在扫描框中进行扫描

                // The scanner activity reads its configuration from the "zxingConfig" extra.
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, BackType_Scan);
            } else
                getPermissions(Manifest.permission.CAMERA);
        }


    }

    /**
     * 转换成json类型
     */
    private String getJsonMap(String status, String desc, Object data) {
        // For example, ("401","失败","未拥有位置权限") gives {"status":"401","desc":"失败","data":"未拥有位置权限"}.
        // Key order is not fixed, because the map is a HashMap.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("status", status);
        resultMap.put("desc", desc);
        resultMap.put("data", data);
        return GsonUtils.getInstance().toJson(resultMap);
    }

    /**
     * 获取定位信息
     */
    public void getLocationData() {
        // 再次定位时先释放上一次的定位客户端
        if (locationClient != null)
            locationClient.onDestroy();
        // Cleared first, so that if construction below throws, the released client is not reused
        // and no location is requested, which leaves LocationMsg unchanged.
        locationClient = null;
        try {
            locationClient = new AMapLocationClient(
                    ((AppCompatActivity) getActivity()).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The options below request a single high-accuracy fix with address and reject mock
        // locations, so LocationMsg is refreshed only by calling this method again.
        if (locationClient != null) {
            //声明定位回调监听器
            AMapLocationListener locationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        // Error code 0 means success; any other code replaces even an earlier good
                        // fix with the failure reply.
                        if (aMapLocation.getErrorCode() == 0) {
                            Log.i("获取定位信息", "纬度 ----------------" + aMapLocation.getLatitude());
                            Log.i("获取定位信息", "经度-----------------" + aMapLocation.getLongitude());

                            // Longitude comes first, so a fix at longitude 116.39 and latitude
                            // 39.9 gives data "116.39,39.9".
                            LocationMsg = getJsonMap("200", "成功",
                                    aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                        } else {
                            //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                            Log.e("AmapError", "获取定位信息 异常 " + "ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());

                            LocationMsg = getJsonMap("400", "失败", "获取定位信息失败");
                        }
                    }
                }
            };

            //设置定位监听
            locationClient.setLocationListener(locationListener);

            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置只定位一次
            mLocationOption.setOnceLocation(true);
            //不允许模拟位置
            mLocationOption.setMockEnable(false);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(mLocationOption);

            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * 检查权限
     */
    public boolean checkPermissions(String... permissions) {
        // Returns true only if every listed permission is granted, and true for an empty list. It
        // needs the fragment attached, since it uses getActivity.
        boolean rc = true;

        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED)
                rc = false;
        }

        return rc;
    }

    /**
     * 获取权限
     */
    private void getPermissions(String... permissions) {
        // Collects only the permissions not yet granted, so already granted ones are not asked
        // again.
        List<String> getPermissionsList = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED)
                getPermissionsList.add(permissions[i]);
        }

        String[] permissionsArg = new String[getPermissionsList.size()];
        for (int j = 0; j < getPermissionsList.size(); j++)
            permissionsArg[j] = getPermissionsList.get(j);

        // Before API 23, permissions are granted at install, so nothing is requested. The request
        // goes through the activity, so its result reaches the activity's
        // onRequestPermissionsResult, not this fragment's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionsArg.length > 0)
            // 请求权限
            ActivityCompat.requestPermissions(getActivity(), permissionsArg, 123);
    }

    /**
     * 微信支付
     */
    private void startWChatPay(String parame) {
        Log.d("PlayWebFragment", "微信支付 参数 --> " + parame);
        try {
            // Every field is cast to String, so a missing key gives a null field, while a value of
            // another type throws; the catch logs the throw, and no request is sent.
            Map<String, Object> wChatInfoMap = GsonUtils.getInstance().fromJson(parame);
            IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConstant.UM_WX_ID);
            // The app id is registered before sendReq. Success, failure or cancel later arrives as
            // a WXPayStatusBean in changeSubscriptionStatus.
            wxApi.registerApp(AppConstant.UM_WX_ID);
            PayReq request = new PayReq();
            request.appId = (String) wChatInfoMap.get("appId");
            request.partnerId = (String) wChatInfoMap.get("partnerId");
            request.prepayId = (String) wChatInfoMap.get("prepayId");
            request.packageValue = (String) wChatInfoMap.get("packageValue");
            request.nonceStr = (String) wChatInfoMap.get("nonceStr");
            request.timeStamp = (String) wChatInfoMap.get("timeStamp");
            request.sign = (String) wChatInfoMap.get("sign");
            wxApi.sendReq(request);
        } catch (Exception e) {
            Log.d("PlayWebFragment", "微信支付 获取订单状态异常 --> " + e);
        }
    }

    /**
     * 支付宝支付
     */
    private void startALiPay(String parame) {
        Log.d("PlayWebFragment", "支付宝支付 参数 --> " + parame);
        final Map<String, Object> aLiPayMap = GsonUtils.getInstance().fromJson(parame);
        try {
            // payV2 blocks until the payment finishes, so it runs on its own thread and hands the
            // result map to mHandler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    // Reads the order string from the "orderinfo" key; the second argument lets
                    // the payment SDK show its loading view.
                    Map<String, String> result = alipay.payV2((String) aLiPayMap.get("orderinfo"), true);

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            Log.d("PlayWebFragment", "支付宝支付 获取订单状态异常 --> " + e);
        }
    }

    /**
     * Created with the looper of the thread that builds the fragment. It ignores msg.what and
     * treats every message as a payment result map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Any status other than "9000", including a missing one, loads the cancel page. Both
            // pages are on a host that isAppPage accepts, so links from them stay in this view.
            ALiPayResultBean aLiPayResultBean = new ALiPayResultBean((Map<String, String>) msg.obj);
            String resultStatus = aLiPayResultBean.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if ("9000".equals(resultStatus)) {
                Log.d("PlayWebFragment", "支付宝支付 成功");
                playWebFragment_web.loadUrl("http://pay.example/#/order/paymentstatus?status=success");
            } else {
                Log.d("PlayWebFragment", "支付宝支付 失败");
                playWebFragment_web.loadUrl("http://pay.example/#/order/paymentstatus?status=cancel");
            }
        }
    };

    /**
     * 选择图片上传
     */
    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> uploadMsg) {

        // The callback is kept for onActivityResult. The picker is limited to images in shared
        // storage and uses request code 200.
        fileCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWeb(LoginEB loginEB) {
        // Only status 1 reloads; the reload reruns the page with the new login, which the bridge
        // reports through appIsLogin and getAppUserInfo.
        if (loginEB.getLoginStatus() == 1)
            playWebFragment_web.reload();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSubscriptionStatus(WXPayStatusBean wxPayStatusBean) {
        // Codes -1, 0 and -2 map to the fail, success and cancel pages; any other code leaves the
        // page unchanged.
        switch (wxPayStatusBean.getStatusCode()) {
            case -1://支付错误
                playWebFragment_web.loadUrl("http://pay.example/#/order/paymentstatus?status=fail");
                break;
            case 0://正常返回
                playWebFragment_web.loadUrl("http://pay.example/#/order/paymentstatus?status=success");
                break;
            case -2://取消支付
                playWebFragment_web.loadUrl("http://pay.example/#/order/paymentstatus?status=cancel");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls made before the view is created.
        if (playWebFragment_web != null) {
            playWebFragment_web.onResume();
            playWebFragment_web.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playWebFragment_web != null) {
            playWebFragment_web.onPause();
            playWebFragment_web.pauseTimers();
        }
    }

    /**
     * Called by the host, not by the framework; with no history it does nothing, so the host
     * decides what Back does then.
     */
    public void onBackPressed() {
        if (playWebFragment_web.canGoBack()) {
            //返回上一页面
            playWebFragment_web.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, and the location client is released so that no
        // later callback writes to this fragment.
        EventBus.getDefault().unregister(PlayWebFragment.this);
        if (locationClient != null)
            locationClient.onDestroy();
        // The cache is cleared before destroy, because the web view cannot be used afterwards.
        playWebFragment_web.clearCache(true);
        playWebFragment_web.destroy();
        Log.d("PlayWebFragment", "网页已关闭");
    }

    /**
     * Callbacks read this field when they fire, but onGetPermissions fires only during
     * onCreateView, so the listener must be set before that.
     */
    public void setOnWebListener(OnWebListener webListener) {
        this.webListener = webListener;
    }

    /**
     * Implemented by the host to mirror the page's title, load state and permission needs in
     * native UI.
     */
    public interface OnWebListener {
        //获取标题
        void onGetTitle(String title);

        //获取权限
        void onGetPermissions();

        //页面加载完毕
        void onPageLoad(WebView webView);

        //是否显示标题
        void onShowTitle(boolean isShow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan result is passed on only when the result is OK and data is present, so a
        // cancelled scan tells the page nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == BackType_Scan && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.d("MainActivity", "扫描结果为：" + content);
                回调扫一扫结果(content);
            }
        } else if (requestCode == 200 && fileCallback != null) {
            // 选择的图片交给网页, 取消时回传 null 以便网页可再次选择
            fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            // The picker returns one Uri, or null when cancelled or empty, so the page can choose
            // again. Clearing the callback ensures it is answered only once.
            fileCallback = null;
        }
    }
}
