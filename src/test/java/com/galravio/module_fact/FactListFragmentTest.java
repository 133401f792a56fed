/*
 * Hosts FactListFragment for user u1 and checks what it shows and does: the row order, liking and
 * unliking, opening the detail, and deleting. text() reads a view inside a laid-out row. Every
 * step waits on a view or the adapter size until the stub server's answer has been applied.
 */
package com.galravio.module_fact;

import static com.galravio.module_fact.FactTesting.host;
import static com.galravio.module_fact.FactTesting.layout;
import static com.galravio.module_fact.FactTesting.login;
import static com.galravio.module_fact.FactTesting.nextStartedActivity;
import static com.galravio.module_fact.FactTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Bean.FactListBean;
import android.view.View;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import stubserver.StubServer;
import org.junit.runner.RunWith;

/** J18: the fact list lists the server's facts newest first; like toggles; a tap opens FactMsgActivity; own facts delete. */
@RunWith(AppTestRunner.class)
public class FactListFragmentTest {

  /**
   * Returns null for the view if the list has not been laid out, so callers call layout() first.
   */
  private static TextView text(RecyclerView rec, int row, int id) {
    return rec.getChildAt(row).findViewById(id);
  }

  @Test
  public void listsLikesAndOpensTheDetail() throws Exception {
    login("u1");
    AppCompatActivity activity = host(new FactListFragment()).get();
    RecyclerView rec = activity.findViewById(R.id.fragment_fact_list_rec);
    waitUntil(new BooleanSupplier() {
      // The first page holds 10 facts, and row 0 is the newest.
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 10; }
    });
    layout(rec);
    assertEquals("河边发现好多白鹭", text(rec, 0, com.galravio.module_base.R.id.itemFact_info).getText().toString());

    // f1 (row 1) has one like from another user
    TextView likeCount = text(rec, 1, com.galravio.module_base.R.id.itemFact_likeCount);
    assertEquals("1", likeCount.getText().toString());
    // Two taps on the same like button: the first raises 1 to 2 and the second takes it back to 1.
    // Both waits read the TextView captured before the first tap.
    rec.getChildAt(1).findViewById(com.galravio.module_base.R.id.itemFact_like).performClick();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return likeCount.getText().toString().equals("2"); }
    });
    rec.getChildAt(1).findViewById(com.galravio.module_base.R.id.itemFact_like).performClick();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return likeCount.getText().toString().equals("1"); }
    });

    // Tapping row 1 opens the detail with f1's bean as the serialisable extra.
    rec.getChildAt(1).performClick();
    Intent intent = nextStartedActivity();
    assertEquals(FactMsgActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("f1", ((FactListBean.DataBean.ListBean) intent.getSerializableExtra("dataBean")).getPersonalnewsId());

    // only one's own facts offer delete
    assertEquals(View.GONE, rec.getChildAt(0).findViewById(com.galravio.module_base.R.id.itemFact_delete).getVisibility());
    // f1 is u1's own fact, so its delete button is shown. Deleting it drops the list from 10 to 9
    // and sends f1's id to the server.
    rec.getChildAt(1).findViewById(com.galravio.module_base.R.id.itemFact_delete).performClick();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 9; }
    });
    assertEquals("f1", StubServer.ensureStarted().lastRequest("/api/app/personalnews/delete").get("personalnewsId"));
  }
}
