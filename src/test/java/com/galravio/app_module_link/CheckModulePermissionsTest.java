/*
 * Tests the CheckModulePermissions interceptor in two ways. It calls process directly with a bare
 * Postcard and records which callback fires, and it goes through ARouter navigation, where a
 * blocked route must start no activity and an allowed one must start the routed activity. The
 * flags live in BaseApp.AppSp, and GalraVioLib.initAppModule switches one module on.
 */
package com.galravio.app_module_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.ARouterUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J7: a gated module's route passes only once its flag is set; other modules always pass. */
@RunWith(AppTestRunner.class)
public class CheckModulePermissionsTest {

  private String gate(String path) {
    // A one-element array lets the anonymous callback write the answer, and "none" remains if
    // process calls neither callback.
    String[] answer = {"none"};
    new CheckModulePermissions().process(new Postcard(path, null), new InterceptorCallback() {
      @Override public void onContinue(Postcard postcard) { answer[0] = "continue"; }
      @Override public void onInterrupt(Throwable exception) { answer[0] = "interrupt"; }
    });
    return answer[0];
  }

  @Test
  public void gatedModuleNeedsItsFlagOthersPass() {
    // Clearing the preferences removes the flags the App set at start, so the video route is gated
    // again.
    BaseApp.AppSp.edit().clear().commit();
    assertEquals("interrupt", gate("/module_video/PlayVideoActivity"));
    assertEquals("continue", gate("/module_mine/OnlyListActivity"));
    // Only the video module is enabled here, which is why the fact route is still interrupted
    // afterwards.
    GalraVioLib.initAppModule(ARouterUtils.getInstance().Module_Video);
    assertEquals("continue", gate("/module_video/PlayVideoActivity"));
    assertEquals("interrupt", gate("/module_fact/FactMsgActivity"));
  }

  @Test
  public void arouterNavigationRunsTheGate() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Only the video flag is forced off; the other flags stay as the App left them.
    BaseApp.AppSp.edit().putBoolean("Module_Video_Permission", false).commit();
    boolean[] interrupted = {false};
    ARouter.getInstance().build("/module_video/PlayVideoActivity").navigation(app, new NavCallback() {
      @Override public void onArrival(Postcard postcard) { }
      @Override public void onInterrupt(Postcard postcard) { interrupted[0] = true; }
    });
    // Navigation reports the interrupt asynchronously, so the main looper is polled for up to 200
    // passes.
    for (int i = 0; i < 200 && !interrupted[0]; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(interrupted[0]);
    // No started activity shows that the interrupt stopped the route.
    assertNull(shadowOf(app).getNextStartedActivity());

    GalraVioLib.initAppModule(ARouterUtils.getInstance().Module_Video);
    ARouter.getInstance().build("/module_video/PlayVideoActivity").navigation(app);
    Intent started = null;
    // The assignment inside the condition keeps the intent once one is started, which ends the
    // loop.
    for (int i = 0; i < 200 && (started = shadowOf(app).getNextStartedActivity()) == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals("com.galravio.module_video.PlayVideoActivity", started.getComponent().getClassName());
  }
}
