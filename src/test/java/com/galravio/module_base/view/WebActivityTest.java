/*
 * Runs WebActivity with PlayWebFragment inside, its X5 web view backed by ShadowPageWebView,
 * against pages from the stub server. Each test opens a page and waits for the title bar text,
 * then drives the fragment's JavaScript bridge object named android by reflection, the web view's
 * clients, permission results and location fixes, and checks the loaded URL, dialogs, started
 * intents and the JSON answers. Bridge answers are JSON strings with a string status and a data
 * field. Two tests reach into other screens: a WeChat pay response handled by WXPayEntryActivity,
 * and a font size chosen in the mine module's settings page.
 */
package com.galravio.module_base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.cyletra.xhrm.wxapi.WXPayEntryActivity;
import com.cyletra.xhrm.testing.ShadowPageWebView;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.activity.WebActivity;
import com.galravio.module_base.view.fragment.PlayWebFragment;
import com.galravio.module_mine.FontSizeSettingActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.yzq.zxinglibrary.android.CaptureActivity;

import stubserver.StubServer;

/** J34: WebActivity hosts PlayWebFragment: the server page loads, its title reaches the activity, the bridge answers. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class WebActivityTest {

  /**
   * Idles the main looper up to 200 times with 20 ms sleeps between rounds; returns quietly on
   * timeout.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /**
   * Waits until the title view has text, which it gets from the loaded page, so callers receive an
   * activity whose page has loaded.
   */
  private WebActivity open(String path) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
        .putExtra("webUrl", StubServer.ensureStarted().baseUrl() + path);
    WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    TextView title = activity.findViewById(R.id.web_title);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return title.length() > 0; }
    });
    return activity;
  }

  /** The page's X5 web view, in the activity's PlayWebFragment. */
  private static com.tencent.smtt.sdk.WebView page(WebActivity activity) {
    // The fragment must sit in web_content; the cast fails otherwise.
    return ((PlayWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.web_content)).playWebFragment_web;
  }

  private static ShadowWebView web(WebActivity activity) {
    // Casting the X5 view's getView to the platform WebView gives the Robolectric shadow, which
    // records loaded URLs, the clients and the registered JavaScript interface.
    return shadowOf((android.webkit.WebView) page(activity).getView());
  }

  /** Calls window.android.name(args) as the page's script does. */
  private static Object bridge(WebActivity activity, String name, Object... args) throws Exception {
    Object android = web(activity).getJavascriptInterface("android");
    // Matches on the method name only, so the first declared method of that name is called; args
    // must fit its parameter types for invoke to succeed.
    for (Method m : android.getClass().getDeclaredMethods()) {
      if (m.getName().equals(name)) {
        // Lets the call reach a method whose class or method is not public.
        m.setAccessible(true);
        return m.invoke(android, args);
      }
    }
    throw new NoSuchMethodException(name);
  }

  @Test
  public void pageLoadsTitleShowsAndBridgeAnswersTheStoredUser() throws Exception {
    // The first stub user is turned into the app's user bean by a JSON round trip and logged in,
    // so the bridge has a stored user to report.
    Object u1 = ((List<?>) StubServer.ensureStarted().state().get("users")).get(0);
    UserBean.DataBean user = GsonUtils.getInstance().json2Bean(GsonUtils.getInstance().toJson(u1), UserBean.DataBean.class);
    UserStatusUtils.getInstance().loginIn(user);

    WebActivity activity = open("/files/bridge.html");
    assertEquals("bridge", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());
    assertEquals(StubServer.ensureStarted().baseUrl() + "/files/bridge.html", web(activity).getLastLoadedUrl());

    assertEquals(true, bridge(activity, "appIsLogin"));
    // getAppUserInfo puts the user as a JSON string inside data, so data is parsed a second time.
    Map<String, Object> answer = GsonUtils.getInstance().fromJson((String) bridge(activity, "getAppUserInfo"));
    assertEquals("200", answer.get("status"));
    Map<String, Object> info = GsonUtils.getInstance().fromJson((String) answer.get("data"));
    assertEquals("u1", info.get("userId"));
    assertEquals("小明", info.get("userNick"));
    bridge(activity, "showTitle", false);
    // showTitle(false) hides the activity's whole title bar, not only the text.
    assertEquals(View.GONE, activity.findViewById(R.id.web_titleBar).getVisibility());

    // After logout the same calls answer false and status 400 with a message in data instead of
    // user JSON.
    UserStatusUtils.getInstance().loginOut();
    assertEquals(false, bridge(activity, "appIsLogin"));
    answer = GsonUtils.getInstance().fromJson((String) bridge(activity, "getAppUserInfo"));
    assertEquals("400", answer.get("status"));
    assertEquals("用户未登录", answer.get("data"));
  }

  @Test
  public void ownLinkLoadsInThePageAndOutsideLinkOpensOutsideIt() throws Exception {
    WebActivity activity = open("/files/bridge.html");
    android.webkit.WebView view = (android.webkit.WebView) page(activity).getView();
    String own = StubServer.ensureStarted().baseUrl() + "/files/bridge.html?page=more";
    // shouldOverrideUrlLoading is called directly, as the view would on a link tap; a link on the
    // stub server's own host loads in the same view.
    web(activity).getWebViewClient().shouldOverrideUrlLoading(view, own);
    assertEquals(own, web(activity).getLastLoadedUrl());

    // an outside site gets no page with the app's bridge: the system opens it
    web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "https://news.example/a.html");
    // The last loaded URL is unchanged, showing the outside link was not loaded into the page.
    assertEquals(own, web(activity).getLastLoadedUrl());
    Intent outside = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, outside.getAction());
    assertEquals("https://news.example/a.html", outside.getDataString());
  }

  @Test
  public void pageConfirmShowsADialogAndAnswersTheScript() throws Exception {
    WebActivity activity = open("/files/bridge.html");
    com.tencent.smtt.sdk.WebView web = page(activity);
    String[] answer = {null};
    // onJsConfirm must show an alert with the script's message and pass the choice to the
    // JsResult; the array carries the choice out of the anonymous class.
    web.getWebChromeClient().onJsConfirm(web, web.getUrl(), "确认提交?", new JsResult() {
      @Override public void cancel() { answer[0] = "cancel"; }
      @Override public void confirm() { answer[0] = "confirm"; }
    });
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("确认提交?", shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    assertEquals("cancel", answer[0]);
  }

  @Test
  public void payScanAndLocationStandInsAnswerWithoutResult() throws Exception {
    WebActivity activity = open("/files/bridge.html");
    Map<String, Object> location = GsonUtils.getInstance().fromJson((String) bridge(activity, "getLocation"));
    // No location permission has been granted here, and getLocation answers status 401.
    assertEquals("401", location.get("status"));

    // The pay call ends cancelled here, and the page is then loaded at the payment status URL with
    // status=cancel.
    bridge(activity, "openALiPay", "{\"orderinfo\":\"app_id=1&biz_content=x\"}");
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return String.valueOf(web(activity).getLastLoadedUrl()).contains("paymentstatus"); }
    });
    assertEquals("http://pay.example/#/order/paymentstatus?status=cancel", web(activity).getLastLoadedUrl());

    // With the camera granted, the scan call starts the scanner activity for a result, carrying
    // its zxingConfig extra.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    bridge(activity, "openScanQrcode");
    Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
    assertNotNull(scan.getSerializableExtra("zxingConfig"));
    // A cancelled scan result must leave the page where it was, on the status URL from the pay
    // call.
    shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
    assertEquals("http://pay.example/#/order/paymentstatus?status=cancel", web(activity).getLastLoadedUrl());
  }

  @Test
  public void locationIsAskedOnceGrantedAndAnswersTheDevicesFix() throws Exception {
    WebActivity activity = open("/files/bridge.html");
    String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
    // The result is delivered directly after granting both location permissions, which lets the
    // activity start asking for location.
    activity.onRequestPermissionsResult(123, location, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    // before the first fix the page gets a status, not null
    assertEquals("400", GsonUtils.getInstance().fromJson((String) bridge(activity, "getLocation")).get("status"));

    // the device's GPS reports a fix each second, as a phone's does (satellites in its extras)
    LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    Bundle extras = new Bundle();
    extras.putInt("satellites", 8);
    // At most 20 rounds: each posts one GPS fix with a later fix time, idles every looper, then
    // moves the main clock on a second; the loop ends once getLocation's answer contains status
    // 200.
    for (int i = 1; i <= 20 && !String.valueOf(bridge(activity, "getLocation")).contains("\"200\""); i++) {
      Location fix = new Location(LocationManager.GPS_PROVIDER);
      fix.setLatitude(30.5);
      fix.setLongitude(114.25);
      fix.setAltitude(20);
      fix.setAccuracy(5);
      fix.setTime(i * 1000L);
      fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
      fix.setExtras(extras);
      shadowOf(manager).simulateLocation(fix);
      for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle(); // AMap's threads take the fix
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      Thread.sleep(50);
    }
    Map<String, Object> answer = GsonUtils.getInstance().fromJson((String) bridge(activity, "getLocation"));
    assertEquals("200", answer.get("status"));
    // data is longitude then latitude, so the first part is compared with 114.25 and the second
    // with 30.5, each within 0.01.
    String[] lngLat = ((String) answer.get("data")).split(",");  // AMap's GCJ-02, a few hundred metres off
    assertEquals(114.25, Double.parseDouble(lngLat[0]), 0.01);
    assertEquals(30.5, Double.parseDouble(lngLat[1]), 0.01);
  }

  @Test
  public void weChatPayCancelShowsThePaymentStatusPage() throws Exception {
    WebActivity activity = open("/files/bridge.html");
    // WeChat answers the pay request by starting the app's WXPayEntryActivity with the response
    PayResp resp = new PayResp();
    // The response carries the user-cancel code, so the web page should end on the status page
    // with status=cancel.
    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    Bundle bundle = new Bundle();
    resp.toBundle(bundle);
    String content = "weixin://sendresp";
    Intent fromWeChat = new Intent(activity, WXPayEntryActivity.class).putExtras(bundle)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
        .putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    // The entry activity must finish itself after handling the response, and the open web page
    // must then show the payment status page.
    assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get().isFinishing());
    assertEquals("http://pay.example/#/order/paymentstatus?status=cancel", web(activity).getLastLoadedUrl());
  }

  @Test
  public void chosenFontSizeZoomsThePageText() throws Exception {
    FontSizeSettingActivity setting = Robolectric.buildActivity(FontSizeSettingActivity.class).setup().get();
    ((RadioButton) setting.findViewById(com.galravio.module_mine.R.id.font_size_huge)).setChecked(true);
    // Choosing huge gives a text zoom of 130 and normal gives 100 in a page opened after the
    // choice, so the size is read when the page is set up.
    assertEquals(130, page(open("/files/bridge.html")).getSettings().getTextZoom());
    ((RadioButton) setting.findViewById(com.galravio.module_mine.R.id.font_size_normal)).setChecked(true);
    assertEquals(100, page(open("/files/bridge.html")).getSettings().getTextZoom());
  }
}
