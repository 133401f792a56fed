/*
 * Drives MainActivity through Robolectric against the stub server, with one scenario per test:
 * first-run consent, switching bottom tabs, the server-driven update dialog, refreshing or logging
 * out a stored user, exit on a double back press, and one-click login from the mine tab. Each
 * launch goes through start(), which sets permissions and the consent flag before setup.
 * Asynchronous work is awaited with idleUntil, and tearDown finishes whichever controller was
 * started last.
 */
package com.cyletra.xhrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.cyletra.xhrm.utils.App_Main_FragmentFactory;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_fact.XCFactFragment;
import com.galravio.module_home.HomeFragment;
import com.galravio.module_mine.MineFragment;
import com.galravio.module_service.ServiceFragment;
import com.galravio.module_video.VideoFragment;
import java.security.Permission;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The app shell from the launcher: consent (J2), tabs (J3), update (J4), session (J5), exit (J6), login (J8). */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

  /**
   * Controller of the most recently started activity. A test that relaunches destroys the old one
   * first and then reassigns this field, so tearDown only finishes the newest.
   */
  private ActivityController<MainActivity> controller;

  /**
   * Runs the main looper and sleeps 20 ms between passes so background threads can post their
   * results. It stops when done returns true or after 200 passes (about 4 s of sleep), then idles
   * once more to run whatever was posted last. It never fails on timeout, so callers assert
   * afterwards, and a supplier that always returns false simply waits the full 200 passes.
   */
  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Storage permissions are granted before setup so the activity starts with them already held,
   * and agreed is stored as isFirstOpen, the flag that the consent test shows the consent dialog
   * writes.
   */
  private MainActivity start(boolean agreed) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    // commit() writes synchronously, so the value is in place before setup runs the activity's
    // creation.
    BaseApp.AppSp.edit().putBoolean("isFirstOpen", agreed).commit();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    return controller.get();
  }

  @After
  public void tearDown() {
    if (controller != null) controller.pause().stop().destroy();
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> serverVersion() {
    // The stub server's mutable "version" entry: putting keys into it changes the reply to the
    // next version request, as the update test shows.
    return (Map<String, Object>) StubServer.ensureStarted().state().get("version");
  }

  @Test
  public void consentAgreedIsStoredAndNotAskedAgain() throws Exception {
    start(false);
    // With isFirstOpen false, the latest dialog after setup is the consent dialog.
    AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(consent.isShowing());
    consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertTrue(BaseApp.AppSp.getBoolean("isFirstOpen", false));
    controller.pause().stop().destroy();
    // The second launch reads the stored flag. After a full wait the latest dialog is still the
    // first one, which proves that no consent dialog was shown again.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    idleUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return false; }
    });
    assertSame(consent, ShadowDialog.getLatestDialog());
  }

  @Test
  public void eachTabShowsItsFragment() throws Exception {
    MainActivity activity = start(true);
    ViewGroup tabs = activity.findViewById(R.id.main_bottomTab);
    Class<?>[] expected = {HomeFragment.class, VideoFragment.class, ServiceFragment.class,
        XCFactFragment.class, MineFragment.class};
    // Walking from index 4 down to 0 means each click selects a different tab from the one before
    // it.
    for (int i = expected.length - 1; i >= 0; i--) {
      tabs.getChildAt(i).performClick();
      idleUntil(new BooleanSupplier() {
        @Override public boolean getAsBoolean() { return false; }
      });
      // getNowFragment is the factory's record of the shown fragment and must match the position:
      // 0 home, 1 video, 2 service, 3 fact, 4 mine.
      assertTrue(expected[i].getSimpleName(), expected[i].isInstance(App_Main_FragmentFactory.getNowFragment()));
      assertTrue(App_Main_FragmentFactory.getNowFragment().isVisible());
    }
    // the shown tab removed, a hidden one that is already added is shown again (not added twice)
    App_Main_FragmentFactory.showFragmentAndRemoveLast(R.id.main_fragment_layout, activity.getSupportFragmentManager(),
        App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.video_Fragment));
    // After the loop the home tab is current, and the video fragment is already added but hidden.
    // Showing it must make it current and visible again.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(App_Main_FragmentFactory.getNowFragment() instanceof VideoFragment);
    assertTrue(App_Main_FragmentFactory.getNowFragment().isVisible());
  }

  @Test
  public void updateDialogFollowsTheServerVersion() throws Exception {
    start(true);
    // First wait until the version request reaches the stub server, then do a full wait so its
    // reply is handled. Only after both can a missing dialog mean that no dialog was shown.
    idleUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return StubServer.ensureStarted().lastRequest("/api/app/version/newsVersion") != null; }
    });
    idleUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return false; }
    });
    assertNull("equal version: no dialog", ShadowDialog.getLatestDialog());
    controller.pause().stop().destroy();

    // Changing the server's versionNumber makes the next launch show an optional update dialog.
    serverVersion().put("versionNumber", "1.1.0");
    start(true);
    idleUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return ShadowDialog.getLatestDialog() != null; }
    });
    Dialog optional = ShadowDialog.getLatestDialog();
    // The title is the server's version number with a V prefix.
    assertEquals("发现新版本! V1.1.0", ((TextView) optional.findViewById(R.id.upData_title)).getText().toString());
    // Only the optional form has the cancel text; the mandatory form below lacks it.
    assertNotNull(optional.findViewById(R.id.upData_cancel_txt));
    // The update button ends in an ACTION_VIEW intent with the APK mime type, which hands the
    // package to the installer.
    optional.findViewById(R.id.upData_toMandatoryUp).performClick();
    idleUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return shadowOf(controller.get()).peekNextStartedActivity() != null; }
    });
    Intent install = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    controller.pause().stop().destroy();

    // Raising versionLowestVersion to 1.0.1 while versionNumber stays 1.1.0 turns the same update
    // into the mandatory form.
    serverVersion().put("versionLowestVersion", "1.0.1");
    start(true);
    idleUntil(new BooleanSupplier() {
      // The wait is for a dialog other than the earlier one, because ShadowDialog's latest dialog
      // can still be the one from the previous activity.
      @Override public boolean getAsBoolean() { return ShadowDialog.getLatestDialog() != optional; }
    });
    Dialog mandatory = ShadowDialog.getLatestDialog();
    assertNotNull(mandatory.findViewById(R.id.upData_toMandatoryUp));
    assertNull(mandatory.findViewById(R.id.upData_cancel_txt));
  }

  @Test
  public void storedUserIsRefreshedAndAnUnknownOneLoggedOut() throws Exception {
    // A stored login whose nick differs from the one the stub server holds for u1. The wait ends
    // once the refreshed nick has been written back.
    BaseApp.userSP.edit().putString("userId", "u1").putString("userNick", "旧名").putBoolean("isLogin", true).commit();
    start(true);
    idleUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "小明".equals(BaseApp.userSP.getString("userNick", "")); }
    });
    assertEquals("小明", BaseApp.userSP.getString("userNick", ""));
    controller.pause().stop().destroy();

    // An id the server does not know logs the user out: isLogin becomes false and userId is
    // cleared.
    BaseApp.userSP.edit().putString("userId", "gone").commit();
    start(true);
    idleUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return !BaseApp.userSP.getBoolean("isLogin", false); }
    });
    assertFalse(BaseApp.userSP.getBoolean("isLogin", false));
    assertEquals("", BaseApp.userSP.getString("userId", ""));
  }

  @Test
  public void backTwiceWithinTwoSecondsExits() {
    MainActivity activity = start(true);
    // The first back press only shows the toast; a second press within the window exits.
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    // This SecurityManager turns System.exit into a SecurityException that carries the status, so
    // the test survives the exit and can check that it was 0. checkPermission is overridden to
    // allow everything else, and the previous manager is restored in finally so later tests run
    // without it.
    SecurityManager before = System.getSecurityManager();
    System.setSecurityManager(new SecurityManager() {
      @Override public void checkPermission(Permission perm) { }
      @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try {
      activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      fail("the second back press exits");
    } catch (SecurityException exit) {
      assertEquals("exit 0", exit.getMessage());
    } finally {
      System.setSecurityManager(before);
    }
  }

  @Test
  public void oneClickLoginFromTheMineTabShowsTheUser() throws Exception {
    // A line-1 number is set on the shadow TelephonyManager before launch, so it is present for
    // the one-click login flow.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
        .setLine1Number("13800000001");
    MainActivity activity = start(true);
    ((ViewGroup) activity.findViewById(R.id.main_bottomTab)).getChildAt(4).performClick();
    idleUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return false; }
    });
    // The id comes from module_mine's R because the mine tab's layout belongs to that module.
    TextView userName = activity.findViewById(com.galravio.module_mine.R.id.userName);
    assertEquals("未登录", userName.getText().toString());
    // Clicking the user area while logged out starts login, and the wait ends when the name shows
    // the server's user.
    activity.findViewById(com.galravio.module_mine.R.id.userLayout).performClick();
    idleUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "小明".equals(userName.getText().toString()); }
    });
    assertEquals("小明", userName.getText().toString());
    assertTrue(BaseApp.userSP.getBoolean("isLogin", false));
  }
}
