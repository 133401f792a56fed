/*
 * Opens FactMsgActivity with a fact bean built in code and checks the header, the embedded comment
 * list, sending a comment and load-more. open() passes bean f1 as a serialisable extra, and
 * commentText() lays out the comment list and reads one row. The second test checks that nothing
 * reaches the server for a logged-out user or for blank text.
 */
package com.galravio.module_fact;

import static com.galravio.module_fact.FactTesting.layout;
import static com.galravio.module_fact.FactTesting.login;
import static com.galravio.module_fact.FactTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Bean.FactListBean;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** J19: the fact detail shows the item and its comments; a sent comment appears on the refresh it posts. */
@RunWith(AppTestRunner.class)
public class FactMsgActivityTest {

  /**
   * The detail shows the bean's info text and lists comments for id f1. No server fetch of the
   * fact itself is needed.
   */
  private static FactMsgActivity open() {
    FactListBean.DataBean.ListBean bean = new FactListBean.DataBean.ListBean();
    bean.setPersonalnewsId("f1");
    bean.setType("0");
    bean.setInfo("路口红绿灯坏了，请尽快维修");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactMsgActivity.class).putExtra("dataBean", bean);
    return Robolectric.buildActivity(FactMsgActivity.class, intent).setup().get();
  }

  /**
   * The list is laid out before getChildAt because rows exist only after layout.
   */
  private static String commentText(RecyclerView rec, int row) {
    layout(rec);
    return ((TextView) rec.getChildAt(row).findViewById(com.galravio.module_comment.R.id.item_comment_msg)).getText().toString();
  }

  @Test
  public void showsTheItemAndItsCommentsAndASentComment() throws Exception {
    login("u1");
    FactMsgActivity activity = open();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("路口红绿灯坏了，请尽快维修",
        ((TextView) activity.findViewById(com.galravio.module_base.R.id.itemFact_info)).getText().toString());
    RecyclerView rec = activity.findViewById(com.galravio.module_comment.R.id.fragment_comment_rec);
    waitUntil(new BooleanSupplier() {
      // Fact f1 starts with 2 comments.
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 2; }
    });

    ((EditText) activity.findViewById(R.id.factMsg_edComment)).setText(" 已修好了 ");
    // The counter counts the untrimmed input against a limit of 50: one space, four characters and
    // one space make 6.
    assertEquals("6/50", ((TextView) activity.findViewById(R.id.factMsg_edComment_size)).getText().toString());
    // A successful send adds a row (2 to 3) and shows the toast. It puts the trimmed text first
    // and clears the input.
    activity.findViewById(R.id.factMsg_sendComment).performClick();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 3; }
    });
    assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    assertEquals("已修好了", commentText(rec, 0));
    assertEquals("", ((EditText) activity.findViewById(R.id.factMsg_edComment)).getText().toString());

    // load more is handed to the comment list, which asks for page 2
    activity.onLoadMore(activity.findViewById(R.id.factMsg_SmartRefreshLayout));
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "2".equals(String.valueOf(StubServer.ensureStarted().lastRequest("/api/app/comment/list").get("pageIndex"))); }
    });
  }

  @Test
  public void blankOrLoggedOutCommentsAreNotSent() throws Exception {
    // No login() has run yet, so a non-blank comment is still not sent.
    FactMsgActivity activity = open();
    ((EditText) activity.findViewById(R.id.factMsg_edComment)).setText("没登录");
    activity.findViewById(R.id.factMsg_sendComment).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(StubServer.ensureStarted().lastRequest("/api/app/comment/add"));

    login("u1");
    ((EditText) activity.findViewById(R.id.factMsg_edComment)).setText("  ");
    // Once logged in, a text of only spaces is refused with a toast and sends no request.
    activity.findViewById(R.id.factMsg_sendComment).performClick();
    assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());
    assertNull(StubServer.ensureStarted().lastRequest("/api/app/comment/add"));
  }
}
