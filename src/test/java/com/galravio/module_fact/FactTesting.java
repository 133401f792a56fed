package com.galravio.module_fact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.galravio.module_base.MyApp.BaseApp;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Waiting for the stub server's answers and the next started activity, hosting a fragment, logging in. */
public final class FactTesting {
  private FactTesting() {}

  public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    boolean met = false;
    for (int i = 0; i < 200 && !(met = condition.getAsBoolean()); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue("condition not met within 4 s", met);
  }

  public static Intent nextStartedActivity() throws InterruptedException {
    Intent[] next = new Intent[1];
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; }
    });
    return next[0];
  }

  /** A resumed activity showing {@code fragment} as its content. */
  public static ActivityController<AppCompatActivity> host(Fragment fragment) {
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return controller;
  }

  /** Lays out a list so that its rows exist as child views. */
  public static void layout(android.view.View view) {
    view.measure(0, 0);
    view.layout(0, 0, 480, 6000);
  }

  /** Logs in as a seeded user. */
  public static void login(String userId) {
    BaseApp.userSP.edit().putBoolean("isLogin", true).putString("userId", userId).commit();
  }
}
