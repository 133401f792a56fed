package com.cyletra.xhrm;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.galravio.module_base.utils.UserStatusUtils;
import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;
import stubserver.StubServer;

/**
 * Robolectric uses "Test" + the manifest's Application simple name, in the same package, when such
 * a class exists on the test class path, so the app's code stays untouched. The stub server is
 * started (once, fresh state per test) before the app reaches it.
 */
public class TestApp extends App {
  @Override
  public void onCreate() {
    StubServer.ensureStarted().reset();
    // ARouter keeps static state (hasInit, the first Application as its context) for the whole
    // sandbox: reset it before each test's App.onCreate. destroy() works in debug mode only, which
    // the app turns on with ARouter.openDebug().
    try {
      ARouter.getInstance().destroy();
    } catch (InitException notYetInitialized) {
      // first test in this sandbox
    }
    // UserStatusUtils caches the first App's user preferences in statics: drop it so this test's
    // App (fresh preferences) is the one it reads and writes.
    try {
      Field instance = UserStatusUtils.class.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
      // A fresh process has a fresh default EventBus: subscribers an earlier test left registered
      // (fragments it never destroyed) get none of this test's events.
      Field bus = EventBus.class.getDeclaredField("defaultInstance");
      bus.setAccessible(true);
      bus.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
    // The app's Fresco.initialize(ctx) works, but loading an image then needs libimagepipeline.so
    // (native memory chunks). Re-initialize with Java-heap chunks and the Java transcoder.
    Fresco.shutDown();
    Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
        .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
        .build());
  }
}
