package com.cyletra.xhrm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: the app started from its manifest against the stub server. */
@RunWith(AppTestRunner.class)
public class StartTest {

  @Test
  public void start() throws Exception {
    System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName()
        + " against " + BaseApp.baseUrl);
    for (int i = 0; i < 100 && Api.shareNews.isEmpty(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("share prefixes: news=" + Api.shareNews + " video=" + Api.shareVideo
        + " live=" + Api.shareLive + " invitation=" + Api.invitation);
    assertTrue(Api.shareNews.startsWith("http"));
  }
}
