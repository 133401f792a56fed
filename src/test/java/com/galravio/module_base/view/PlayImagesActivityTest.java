/*
 * Opens the image viewer by a resourceId the stub server knows, by a local image path, and by ids
 * whose record has no captions or does not exist. It checks the release-info request and the index
 * and caption text as the pager moves. It then runs the save flow: a storage permission request, a
 * grant, and one new file in the save folder whose bytes match the stub's image. The later tests
 * cover a local image that cannot be saved, an id whose atlasInfo is emptied, and an unknown id
 * that leaves the index empty.
 */
package com.galravio.module_base.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.R;
import com.galravio.module_base.view.activity.PlayImagesActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J33: the image viewer by resourceId shows the server's images and captions, swipes, and saves. */
@RunWith(AppTestRunner.class)
@SuppressWarnings("unchecked")
public class PlayImagesActivityTest {

  /**
   * Idles the main looper without moving its clock, so only work already due runs; up to 200
   * rounds of 20 ms, returning quietly on timeout.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /**
   * setClass fills in the component, so callers pass only extras; setup runs the activity through
   * to resumed.
   */
  private static PlayImagesActivity open(Intent extras) {
    return Robolectric.buildActivity(PlayImagesActivity.class,
        extras.setClass(RuntimeEnvironment.getApplication(), PlayImagesActivity.class)).setup().get();
  }

  private static String text(PlayImagesActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void galleryByResourceIdShowsCaptionsAndSavesTheShownImage() throws Exception {
    PlayImagesActivity a = open(new Intent().putExtra("resourceId", "a1").putExtra("imagesTitle", "图集｜城市之美"));
    TextView index = a.findViewById(R.id.playImages_picIndex);
    // A non-empty index shows the server's answer has been displayed.
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return index.length() > 0; }
    });

    Map<String, Object> sent = StubServer.ensureStarted().lastRequest("/api/app/column/releaseInfo");
    assertEquals("a1", sent.get("resourceId"));
    assertEquals(3, sent.get("type"));
    ViewPager pager = a.findViewById(R.id.playImages_picsViewpager);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals("1/3", text(a, R.id.playImages_picIndex));
    assertEquals("清晨的河畔", text(a, R.id.playImages_summarize));
    assertEquals("图集｜城市之美", text(a, R.id.playImages_title));

    pager.setCurrentItem(1);
    // The index and caption follow the page at once, with no wait between setting the item and
    // reading the text.
    assertEquals("2/3", text(a, R.id.playImages_picIndex));
    assertEquals(View.GONE, a.findViewById(R.id.playImages_summarize).getVisibility()); // empty describe
    pager.setCurrentItem(2);
    assertEquals("夜色中的老街", text(a, R.id.playImages_summarize));

    File dir = new File(FilePath.SaveImgPath);
    a.findViewById(R.id.playImages_Save_pic).performClick(); // asks for storage first; saves once granted
    String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    assertArrayEquals(storage, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    // The filter below compares the number in each saved name with this value in seconds, so
    // waiting for the next whole second keeps files from earlier runs out of the match.
    long before = System.currentTimeMillis() / 1000 + 1; // the user answers in a later second than the tap
    while (System.currentTimeMillis() / 1000 < before) Thread.sleep(10);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
    // Calling the result callback directly gives the answer a system dialog would, and the save
    // happens only after it.
    a.onRequestPermissionsResult(123, storage, new int[] {PackageManager.PERMISSION_GRANTED});
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "保存成功".equals(ShadowToast.getTextOfLatestToast()); }
    });
    assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    // Only names of the form Fact_ plus a number plus .png, with the number at or after before,
    // match; exactly one must, and it is deleted afterwards so reruns do not see it.
    File[] saved = dir.listFiles(new FilenameFilter() {
      @Override public boolean accept(File d, String n) { return n.startsWith("Fact_") && n.endsWith(".png") && Long.parseLong(n.substring(5, n.length() - 4)) >= before; }
    });
    assertNotNull(saved);
    assertEquals(1, saved.length);
    try {
      // The saved bytes must equal the stub's third image, the page shown when Save was tapped.
      assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/c3.png")), Files.readAllBytes(saved[0].toPath()));
    } finally {
      saved[0].delete();
    }
  }

  @Test
  public void onlyWebImagesSave() throws Exception {
    PlayImagesActivity a = open(new Intent().putExtra("imageUrls", "/sdcard/local.png"));
    assertEquals("1/1", text(a, R.id.playImages_picIndex));
    a.findViewById(R.id.playImages_Save_pic).performClick();
    // A local path is refused with a toast instead of being saved.
    assertEquals("当前图片无法保存", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void galleryWithoutAtlasInfoUsesPathListAndUnknownOneStaysBlank() throws Exception {
    // The stub server's state is live, so emptying a2's atlasInfo here changes the next
    // release-info answer.
    List<Map<String, Object>> items = (List<Map<String, Object>>) StubServer.ensureStarted().state().get("items");
    for (Map<String, Object> it : items) {
      if ("a2".equals(it.get("resourceId"))) it.put("atlasInfo", new ArrayList<>());
    }
    PlayImagesActivity a = open(new Intent().putExtra("resourceId", "a2"));
    TextView index = a.findViewById(R.id.playImages_picIndex);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return index.length() > 0; }
    });
    // With atlasInfo empty the viewer still shows two images, and no caption.
    assertEquals("1/2", index.getText().toString());
    assertEquals(View.GONE, a.findViewById(R.id.playImages_summarize).getVisibility());

    a = open(new Intent().putExtra("resourceId", "nope"));
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return StubServer.ensureStarted().lastRequest("/api/app/column/releaseInfo").get("resourceId").equals("nope"); }
    });
    // Seeing the request is not enough, so after a short sleep the looper is idled once more to
    // let a late answer be shown before the index is checked to be still empty.
    Thread.sleep(100);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", text(a, R.id.playImages_picIndex));
  }
}
