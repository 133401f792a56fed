/*
 * Starts the app from its manifest under native graphics and waits until a RecyclerView in the
 * decor view has rows. It prints the application class, the base URL, the launcher activity and
 * every visible text, then asserts that a list is shown and writes the decor view as a PNG. Both
 * tree walks skip any view that is not VISIBLE, along with everything under it.
 */
package com.cyletra.xhrm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.BaseApp;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app started from its manifest (App, then the launcher activity)
 * against the stub server; prints what the first screen shows and writes a screenshot.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

  /**
   * Collects non-empty texts depth-first, in the order the views are nested.
   */
  private static void texts(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
  }

  private static int listRows(View v) {
    if (v.getVisibility() != View.VISIBLE) return 0;
    // A RecyclerView counts its attached children, meaning laid-out rows rather than adapter
    // items, and is not searched further. Two visible lists showing 3 and 4 rows give 7.
    if (v instanceof RecyclerView) return ((RecyclerView) v).getChildCount();
    int n = 0;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += listRows(((ViewGroup) v).getChildAt(i));
    }
    return n;
  }

  @Test
  public void start() throws Exception {
    System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName()
        + " against " + BaseApp.baseUrl);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    // This is the same poll as idleUntil: up to 200 passes 20 ms apart, stopping once any row
    // appears.
    for (int i = 0; i < 200 && listRows(root) == 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("launcher activity: " + activity.getClass().getName());
    List<String> shown = new ArrayList<>();
    texts(root, shown);
    System.out.println("screen shows: " + shown);
    assertTrue("the home list shows items", listRows(root) > 0);

    // The bitmap matches the decor view's laid-out size, and drawing real pixels relies on the
    // NATIVE graphics mode set on the class.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The directory comes from the screenshot.dir system property and defaults to
    // target/screenshots, and mkdirs creates it when it is missing.
    File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "main.png");
    out.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(out)) {
      assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
    }
    System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getAbsolutePath());
  }
}
