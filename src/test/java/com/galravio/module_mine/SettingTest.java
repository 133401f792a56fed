/*
 * Covers the settings page: cache size and clearing, the push switch, and account cancellation.
 * Each action goes through an AlertDialog that confirm accepts with its positive button. The cache
 * test first writes a 300 KB file through an activity that is built but not set up, so the real
 * page measures it when it starts. The cancel test starts AccountCancelActivity from the intent
 * that the settings page started, and expects the stored user to be gone once it finishes.
 */
package com.galravio.module_mine;

import static com.galravio.module_mine.MineTestSupport.loginU1;
import static com.galravio.module_mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.UserStatusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;

/** J29: cache size and clear, the push switch, account cancellation. */
@RunWith(AppTestRunner.class)
public class SettingTest {

  /**
   * Clicks the positive button of the newest AlertDialog, so it must follow the click that opened
   * that dialog.
   */
  private static void confirm() {
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void cacheIsClearedAndPushToggles() throws Exception {
    // The probe is only built, not set up, and serves to reach the cache directory before the
    // measured activity starts.
    MineSettingActivity probe = Robolectric.buildActivity(MineSettingActivity.class).get();
    File junk = new File(probe.getApplicationContext().getCacheDir(), "junk.bin");
    Files.write(junk.toPath(), new byte[300 * 1024]);

    MineSettingActivity a = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
    TextView cache = a.findViewById(R.id.mine_setting_get_cache_text);
    TextView push = a.findViewById(R.id.mineSetting_PushSettings_status);
    // 300 * 1024 bytes shows as "300.0KB", so the cache must hold nothing but the junk file.
    assertEquals("300.0KB", cache.getText().toString());
    assertEquals("已开启", push.getText().toString());

    a.findViewById(R.id.mineSetting_ClearCache).performClick();
    confirm();
    // After confirming, the label reads "0.0KB" and the file itself is deleted, not just hidden
    // from the count.
    assertEquals("0.0KB", cache.getText().toString());
    assertFalse(junk.exists());

    // Each confirmed tap flips push between stopped and running in JPushInterface, and the label
    // follows that state.
    a.findViewById(R.id.mineSetting_PushSettings).performClick();
    confirm();
    assertTrue(JPushInterface.isPushStopped(a));
    assertEquals("未开启", push.getText().toString());
    a.findViewById(R.id.mineSetting_PushSettings).performClick();
    confirm();
    assertFalse(JPushInterface.isPushStopped(a));
    assertEquals("已开启", push.getText().toString());
  }

  @Test
  public void accountCancelLogsOut() throws Exception {
    loginU1();
    MineSettingActivity a = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
    a.findViewById(R.id.mineSetting_AccountCancel).performClick();
    // The intent is read without waiting, so this start happens within the click itself.
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(AccountCancelActivity.class.getName(), next.getComponent().getClassName());

    AccountCancelActivity cancel = Robolectric.buildActivity(AccountCancelActivity.class, next).setup().get();
    cancel.findViewById(R.id.accountCancel_btn).performClick();
    confirm();
    // The cancel page finishes only after its request completes, so the test waits before checking
    // the stored user.
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return cancel.isFinishing(); }
    });
    // Both the login flag and the stored userId must be cleared.
    assertFalse(UserStatusUtils.getInstance().checkLogingStatus());
    assertEquals("", BaseApp.userSP.getString("userId", ""));
  }
}
