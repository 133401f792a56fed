/*
 * Drives a column page fragment, opened by its router path, against the stub server. It waits for
 * the first component's nested list to hold page one, triggers a load-more and checks the
 * request's page index and the new rows' holder types, then taps the first row and checks the
 * player activity that was started. The nested list is looked up again after each wait because
 * adding a page rebinds its row as a new holder.
 */
package com.galravio.module_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.AppResource;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** J10: a column page lists the server's items by releaseStyle, loads page 2, and a video tap opens the player. */
@RunWith(AppTestRunner.class)
public class ColumnPageTest {

  /**
   * Also used by SearchActivityTest. Unlike the other waits it advances the main looper's clock by
   * 20 ms each round, so delayed posts run as well as due ones; at most 200 rounds, and it returns
   * quietly on timeout.
   */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
  }

  // the first component's list (the component's row is rebound, as a new holder, when a page is added)
  private static RecyclerView firstList(RecyclerView outer) {
    // Returns null while the outer list has not laid out its first row, which the wait conditions
    // check before calling getChildCount.
    RecyclerView.ViewHolder row = outer.findViewHolderForAdapterPosition(0);
    return row == null ? null : row.itemView.findViewById(R.id.item_component_rec);
  }

  private static List<String> holders(RecyclerView rec) {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < rec.getAdapter().getItemCount(); i++) {
      // A position that is not laid out yields a null holder, so an off-screen row shows up as a
      // null name and fails the comparison.
      RecyclerView.ViewHolder holder = rec.findViewHolderForAdapterPosition(i);
      names.add(holder == null ? null : holder.getClass().getSimpleName());
    }
    return names;
  }

  @Test
  public void videoColumnListsByStyleLoadsMoreAndOpensPlayer() throws Exception {
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Fragment page = (Fragment) ARouter.getInstance().build("/module_base/ComponentViewFragment")
        .withString("columnId", AppResource.AppOther.VideoColumnId).navigation();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    RecyclerView outer = page.getView().findViewById(R.id.componentView_rec);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return firstList(outer) != null && firstList(outer).getChildCount() == 4; }
    });
    // page 1 of the server's video column: releaseStyle 21, 20, 22, 23
    assertEquals(List.of("ScriptStyle_Video_BigImage", "ScriptStyle_Video_LeftImage",
        "ScriptStyle_Video_CanPlay", "ScriptStyle_Video_RightImage"), holders(firstList(outer)));

    SmartRefreshLayout refresh = page.getView().findViewById(R.id.componentView_SmartRefreshLayout);
    // Starts the refresh layout's load-more, which makes the page ask the server for its next
    // page.
    refresh.autoLoadMore();
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return firstList(outer).getChildCount() == 8; }
    });
    RecyclerView list = firstList(outer);
    Map<String, Object> asked = StubServer.ensureStarted().lastRequest("/api/app/column/listByPage");
    // The page index is compared as a double so that any numeric type the recorded body holds
    // passes.
    assertEquals(2.0, ((Number) asked.get("pageIndex")).doubleValue(), 0);
    // page 2: v5 (24) and v6..v8 (no style: the server's default 21)
    assertEquals(List.of("ScriptStyle_Video_NoImage", "ScriptStyle_Video_BigImage",
        "ScriptStyle_Video_BigImage", "ScriptStyle_Video_BigImage"), holders(list).subList(4, 8));

    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Application app = RuntimeEnvironment.getApplication();
    // A one-element array lets the anonymous condition hand out the started intent, since a local
    // it captures must be effectively final.
    Intent[] started = new Intent[1];
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return (started[0] = shadowOf(app).getNextStartedActivity()) != null; }
    });
    assertTrue(started[0].getComponent().getClassName().equals("com.galravio.module_video.PlayVideoActivity"));
    assertEquals("v1", started[0].getStringExtra("resourceId"));
    // The tap passes type 2 and the row's resourceId v1 to the player.
    assertEquals(2, started[0].getIntExtra("type", 0));
  }
}
