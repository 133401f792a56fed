package com.galravio.module_base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.cyletra.xhrm.testing.ShadowPageWebView;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.view.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** J35: a web column (columnStyle 2048) shows its page inline; a link that ends on another page opens one WebActivity, a plain link none. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class WebViewFragmentTest {

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** No page is loading and the main thread has nothing left to run: every load has finished. */
  private static final BooleanSupplier PAGES_LOADED = new BooleanSupplier() {
    @Override public boolean getAsBoolean() {
      for (Thread t : Thread.getAllStackTraces().keySet()) {
        if (t.getName().equals("page-loader") && t.isAlive()) return false;
      }
      return shadowOf(Looper.getMainLooper()).isIdle();
    }
  };

  @Test
  public void redirectedLinkOpensOneWebActivityAndPlainLinkNone() throws Exception {
    String base = StubServer.ensureStarted().baseUrl();
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    ViewPager pager = new ViewPager(host);
    pager.setId(R.id.web_content);
    host.setContentView(pager);
    List<Fragment> columns = new ArrayList<>();
    columns.add(PageUtils.getInstance().getWebViewFragment(base + "/files/bridge.html"));
    FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(host.getSupportFragmentManager());
    adapter.setData(columns);
    pager.setAdapter(adapter);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return columns.get(0).getView() != null; }
    });

    WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) columns.get(0).getView().findViewById(R.id.fragment_web)).getView();
    ShadowWebView page = shadowOf(web);
    waitFor(PAGES_LOADED);
    assertEquals(base + "/files/bridge.html", page.getLastLoadedUrl());

    // the user taps the page's "more" link, a short link that the server redirects
    String link = base + "/redirect?to=/files/bridge.html%3Fpage%3Dmore";
    page.getWebViewClient().shouldOverrideUrlLoading(web, link);
    waitFor(PAGES_LOADED);
    Application app = RuntimeEnvironment.getApplication();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertNotNull(started);
    assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(base + "/files/bridge.html?page=more", started.getStringExtra("webUrl"));
    assertNull(shadowOf(app).getNextStartedActivity()); // one tap, one page
    assertEquals(link, page.getLastLoadedUrl()); // the column goes back to the link it intercepted

    // a link that is not redirected stays in the column
    page.getWebViewClient().shouldOverrideUrlLoading(web, base + "/files/bridge.html?page=plain");
    waitFor(PAGES_LOADED);
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
