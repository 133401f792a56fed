/*
 * Checks the lists opened from the counters on the mine tab. open taps a counter in a MineFragment
 * hosted by a plain activity, and catches the intent that the tap starts. It then builds
 * OnlyListActivity from that intent and returns the controller, so a test can drive later
 * lifecycle steps. The tests cover the collection list and its order, and unsubscribing the only
 * account until the empty image shows. A like list that reloads empty after pause and resume is
 * covered too.
 */
package com.galravio.module_mine;

import static com.galravio.module_mine.MineTestSupport.loginU1;
import static com.galravio.module_mine.MineTestSupport.showMine;
import static com.galravio.module_mine.MineTestSupport.text;
import static com.galravio.module_mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.xhrm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J24: the subscription, collection and like lists opened from the mine tab's counters. */
@RunWith(AppTestRunner.class)
public class OnlyListTest {

  /** Taps a counter on the mine tab and starts the list it routes to. */
  private static ActivityController<OnlyListActivity> open(int counter) throws Exception {
    // The fragment lives in a throwaway host, so the started intent is read from the application's
    // shadow and not from an activity's.
    showMine().getView().findViewById(counter).performClick();
    Intent[] next = new Intent[1];
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; }
    });
    // setup takes the activity through create, start and resume; the controller itself is returned
    // so pause and resume can be replayed later.
    return Robolectric.buildActivity(OnlyListActivity.class, next[0]).setup();
  }

  private static int count(OnlyListActivity a) {
    // Counts adapter items, not laid-out children, so rows that are off screen still count.
    return ((RecyclerView) a.findViewById(R.id.base_only_list_rec)).getAdapter().getItemCount();
  }

  @Test
  public void collectedItemsAreListed() throws Exception {
    loginU1();
    OnlyListActivity a = open(R.id.mine_Collection_Layout).get();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return count(a) == 2; }
    });
    assertEquals("收藏", text(a.getWindow().getDecorView(), R.id.base_top_title));
    assertEquals(2, count(a));
    RecyclerView rec = a.findViewById(R.id.base_only_list_rec);
    // newest collection first: v1, then n3
    assertEquals("航拍：秋日山林", text(rec.getChildAt(0), R.id.ScriptStyle_News_LeftImage_Title));
  }

  @Test
  public void unsubscribingRemovesTheAccount() throws Exception {
    loginU1();
    OnlyListActivity a = open(R.id.mine_Subscription_Layout).get();
    // This waits on attached children, not on adapter items, because the next line needs a
    // laid-out row view to click its cancel button.
    RecyclerView rec = a.findViewById(R.id.base_only_list_rec);
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getChildCount() == 1; }
    });
    rec.getChildAt(0).findViewById(R.id.item_subscription_cancel).performClick();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return a.findViewById(R.id.base_only_list_no_value_img).getVisibility() == View.VISIBLE; }
    });

    Map<String, Object> sent = StubServer.ensureStarted().lastRequest("/api/app/subscriptionnumber/follow");
    assertEquals("sub1", sent.get("followObjectId"));
    // Cancelling sends flag "2" for the followed account "sub1"; the list then drops the row and
    // shows its empty image.
    assertEquals("2", sent.get("flag"));
    assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
    assertEquals(0, count(a));
  }

  @Test
  public void likeListEmptiesWhenThePage1ReloadIsEmpty() throws Exception {
    loginU1();
    ActivityController<OnlyListActivity> c = open(R.id.mine_ClickLike_Layout);
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return count(c.get()) == 2; }
    });
    ((List<?>) StubServer.ensureStarted().state().get("loves")).clear(); // unliked elsewhere
    // Pausing and resuming reloads page 1. The server's loves list was cleared, so the reload is
    // empty, and the two old rows must go rather than stay.
    c.pause().resume();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return count(c.get()) == 0; }
    });
    assertEquals(0, count(c.get()));
    assertEquals(View.VISIBLE, c.get().findViewById(R.id.base_only_list_no_value_img).getVisibility());
  }
}
