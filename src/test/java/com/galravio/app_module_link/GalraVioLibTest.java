/*
 * Checks that the app's start-up request for share-page prefixes fills the four Api share fields
 * and writes the news and live ones into BaseApp.AppSp, and that a request which cannot connect
 * sets the fields from the stored values instead. Both tests first wait for the start-up request
 * to be answered, so a late answer cannot overwrite the values the second test stores.
 */
package com.galravio.app_module_link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubserver.StubServer;

/** J1: the share prefixes come from the server at start and are stored; a failure uses the stored ones. */
@RunWith(AppTestRunner.class)
public class GalraVioLibTest {

  // preferences start empty in each test: this waits for this start's request to be answered
  private static void waitForStoredPrefix() throws InterruptedException {
    // Polls up to 200 times, about 20 ms apart (roughly four seconds), idling the main looper each
    // round so posted callbacks run; it stops as soon as the stored news prefix is non-empty and
    // never fails on timeout, leaving that to the assertions.
    for (int i = 0; i < 200 && BaseApp.AppSp.getString("shareNewsUrl", "").isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private static void waitForShareNews() throws InterruptedException {
    // Same bounded poll, but on the in-memory field, which the second test clears before running
    // the request again.
    for (int i = 0; i < 200 && Api.shareNews.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  public void sharePrefixesComeFromTheServerAndAreStored() throws Exception {
    waitForStoredPrefix();
    String base = StubServer.ensureStarted().baseUrl();
    assertEquals(base + "/files/share/news.html", Api.shareNews);
    assertEquals(base + "/files/share/video.html", Api.shareVideo);
    assertEquals(base + "/files/share/invite.html", Api.invitation);
    assertEquals(base + "/files/share/live.html", Api.shareLive);
    assertEquals(Api.shareNews, BaseApp.AppSp.getString("shareNewsUrl", ""));
    assertEquals(Api.shareLive, BaseApp.AppSp.getString("shareLiveUrl", ""));
  }

  @Test
  public void aFailedRequestFallsBackToTheStoredPrefixes() throws Exception {
    waitForStoredPrefix();
    BaseApp.AppSp.edit().putString("shareNewsUrl", "http://stored/news")
        .putString("shareVideoUrl", "http://stored/video").commit();
    String url = Api.Get_SharePrefix;
    // A loopback port with no listener makes the request fail at once, so the fallback to stored
    // prefixes runs; the finally block puts the URL back so later tests reach the stub server.
    Api.Get_SharePrefix = "http://127.0.0.1:1/api/app/source/path"; // nothing listens there
    try {
      // Clearing the field first means the wait below ends only once the fallback has set it.
      Api.shareNews = "";
      GalraVioLib.initAppShare();
      waitForShareNews();
    } finally {
      Api.Get_SharePrefix = url;
    }
    assertEquals("http://stored/news", Api.shareNews);
    assertEquals("http://stored/video", Api.shareVideo);
  }
}
