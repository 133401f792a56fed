package com.galravio.module_home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the home / video / service / short-video tests: wait on the main looper, read the screen, host a tab. */
public final class HomeTesting {
  private HomeTesting() {}

  /** Runs the main looper (and its frames) until the condition holds, ~8 s at most. */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
    assertTrue(done.getAsBoolean());
  }

  /** The texts of the visible TextViews under v, in layout order. */
  public static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    collect(v, out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
  }

  /** Shows the fragment in an activity, as the main screen hosts its tabs; returns its view. */
  public static View show(Fragment fragment) {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return fragment.getView();
  }

  /** The next activity started (ARouter runs its interceptors on its own threads). */
  public static Intent nextStarted() throws InterruptedException {
    Intent next = null;
    for (int i = 0; i < 200 && next == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
      next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    return next;
  }
}
