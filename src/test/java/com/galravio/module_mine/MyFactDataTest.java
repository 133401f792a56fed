/*
 * Drives MyFactDataActivity against the stub server with user u1 stored as logged in, and polls
 * the main looper until the list reaches an expected size. The first test loads a page of ten,
 * then calls onLoadMore for one more item, then taps the first row and inspects the intent it
 * starts. The second test empties the stored userId so the next page is refused, and waits for the
 * wait dialog to close. It then logs in again and retries. Last, it refreshes and scrolls before
 * the answer arrives, and expects the list back at ten.
 */
package com.galravio.module_mine;

import static com.galravio.module_mine.MineTestSupport.loginU1;
import static com.galravio.module_mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import com.galravio.module_fact.FactMsgActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.BaseApp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J28: my fact reports, ten a page; a tap opens the report's detail. */
@RunWith(AppTestRunner.class)
public class MyFactDataTest {

  @Test
  public void myFactsAreListedPageByPage() throws Exception {
    loginU1();
    MyFactDataActivity a = Robolectric.buildActivity(MyFactDataActivity.class).setup().get();
    RecyclerView rec = a.findViewById(R.id.mine_fact_rec);
    // waitUntil gives up after 200 rounds of 20 ms without failing, so the assertEquals that
    // follows is what reports a page that never came.
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 10; }
    });
    assertEquals(10, rec.getAdapter().getItemCount());
    // The stub server keeps the last body sent to each path, so this checks that the list request
    // named the stored user.
    assertEquals("u1", StubServer.ensureStarted().lastRequest("/api/app/personalnews/minelist").get("userId"));

    // onLoadMore is called directly instead of through a scroll; 11 is the ten rows of page 1 plus
    // the single row the next page adds.
    a.onLoadMore((SmartRefreshLayout) a.findViewById(R.id.mine_fact_SmartRefreshLayout));
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 11; }
    });
    assertEquals(11, rec.getAdapter().getItemCount());

    // The tap's started intent is polled rather than read at once, so a start that happens after
    // more looper work is still caught.
    rec.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent[] started = new Intent[1];
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return (started[0] = shadowOf(a).getNextStartedActivity()) != null; }
    });
    assertEquals(FactMsgActivity.class.getName(), started[0].getComponent().getClassName());
    // The detail screen gets the tapped row's data as the serializable extra "dataBean".
    assertNotNull(started[0].getSerializableExtra("dataBean"));
  }

  @Test
  public void aRefusedPageIsAskedForAgainAndScrollingDuringARefreshHoldsUp() throws Exception {
    loginU1();
    MyFactDataActivity a = Robolectric.buildActivity(MyFactDataActivity.class).setup().get();
    RecyclerView rec = a.findViewById(R.id.mine_fact_rec);
    SmartRefreshLayout refresh = a.findViewById(R.id.mine_fact_SmartRefreshLayout);
    BooleanSupplier page1 = new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 10; }
    };
    waitUntil(page1);
    BaseApp.userSP.edit().putString("userId", "").commit(); // signed out elsewhere: page 2 is refused
    a.onLoadMore(refresh);
    // Taken right after onLoadMore, the latest dialog is the one that load showed; its hiding
    // marks the refused request as done.
    Dialog wait = ShadowDialog.getLatestDialog();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return !wait.isShowing(); }
    });
    loginU1();
    // After logging in again, the same call must yield 11 rows, so the refused attempt did not
    // move the page on.
    a.onLoadMore(refresh);
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 11; }
    });
    assertEquals(11, rec.getAdapter().getItemCount());

    a.onRefresh(refresh);
    // The scroll lands between onRefresh and its answer; the refresh must still leave exactly the
    // ten rows of page 1.
    rec.scrollBy(0, 2000); // before the answer comes
    waitUntil(page1);
    assertEquals(10, rec.getAdapter().getItemCount());
  }
}
