package com.galravio.module_net_ask_politics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.facade.Postcard;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Route navigation and waiting for the stub server's answers, shared by the politics tests. */
final class PoliticsTesting {

  private PoliticsTesting() {}

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The activity intent that a navigation started (interceptors run on ARouter's pool). */
  static Intent started(Postcard postcard) throws InterruptedException {
    if (postcard != null) postcard.navigation();
    Intent[] next = new Intent[1];
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; }
    });
    return next[0];
  }
}
