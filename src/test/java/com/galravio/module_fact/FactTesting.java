package com.galravio.module_fact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.UserStatusUtils;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Waiting for the stub server's answers, the next started activity, and a logged-in user. */
public final class FactTesting {
  private FactTesting() {}

  public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("condition not met within 4 s", condition.getAsBoolean());
  }

  public static Intent nextStartedActivity() throws InterruptedException {
    Intent[] next = new Intent[1];
    waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return next[0];
  }

  /** Logs in as a seeded user. UserStatusUtils caches the first App's preferences for the JVM; re-read them. */
  public static void login(String userId) throws Exception {
    BaseApp.userSP.edit().putBoolean("isLogin", true).putString("userId", userId).commit();
    java.lang.reflect.Field instance = UserStatusUtils.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }
}
