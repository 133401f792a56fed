package com.cyletra.xhrm.testing;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView loads nothing. This one fetches an http(s) page on a background thread
 * (following server redirects) and then, on the main thread, reports it to the clients as an
 * engine would: onPageStarted, onProgressChanged(100), onReceivedTitle (the page's <title>),
 * onPageFinished with the URL the load ended at. Scripts don't run: a test calls the registered
 * JS interface (getJavascriptInterface) as the page's script would. Use with
 * {@code @Config(shadows = ShadowPageWebView.class)}.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

  private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

  @RealObject private WebView realView;

  @Implementation
  @Override
  protected void loadUrl(String url) {
    super.loadUrl(url);
    if (!url.startsWith("http")) {
      return;
    }
    Handler main = new Handler(Looper.getMainLooper());
    Thread loader = new Thread(new Runnable() {
      @Override public void run() {
        String finalUrl = url;
        String title = null;
        try {
          HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
          try (InputStream in = c.getInputStream()) {
            Matcher m = TITLE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            title = m.find() ? m.group(1).trim() : null;
          }
          finalUrl = c.getURL().toString();
        } catch (IOException e) {
          // an unreachable page still finishes, without a title
        }
        String endUrl = finalUrl;
        String pageTitle = title;
        main.post(new Runnable() {
          @Override public void run() {
            if (wasDestroyCalled()) {
              return;
            }
            WebViewClient client = getWebViewClient();
            WebChromeClient chrome = getWebChromeClient();
            if (client != null) client.onPageStarted(realView, url, null);
            if (chrome != null) chrome.onProgressChanged(realView, 100);
            if (chrome != null && pageTitle != null) chrome.onReceivedTitle(realView, pageTitle);
            if (client != null) client.onPageFinished(realView, endUrl);
          }
        });
      }
    }, "page-loader");
    loader.setDaemon(true);
    loader.start();
  }
}
