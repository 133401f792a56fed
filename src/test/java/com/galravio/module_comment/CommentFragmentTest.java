/*
 * Drives the comment list fragment against the stub server through the default EventBus. show()
 * places the fragment in a fresh activity through PageUtils, and post() sends bare status strings
 * on the bus. Each step then polls one of three things with waitUntil: the list adapter's size,
 * the pageIndex of the server's last list request, or the Finished counter. Finished is registered
 * only after page 1 is shown, so its count covers just the load-mores this test sends. The
 * controller field lets destroy() tear down whatever activity the test built.
 */
package com.galravio.module_comment;

import static com.galravio.module_fact.FactTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.PageUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** J22: the comment list, page 1, then "isCommentLoadMore" (a refused one steps the page back) and "refreshData" from the bus. */
@RunWith(AppTestRunner.class)
public class CommentFragmentTest {

  /**
   * Set by show(); it stays null in a test that never calls show(), which is why destroy() checks
   * it.
   */
  private ActivityController<AppCompatActivity> controller;

  /** Counts the fragment's "isLoadMoreFinish", posted once a load-more's answer is in the list or refused. */
  public static class Finished {
    /**
     * Goes to 1, 2, 3 and 4 as the test's first, refused, third and fourth load-mores finish, and
     * the waits below match those numbers.
     */
    int count;

    @Subscribe
    public void on(CommentStatusEB eb) {
      if ("isLoadMoreFinish".equals(eb.getCommentStatus())) count++;
    }
  }

  private final Finished finished = new Finished();

  /** Each test's activity is destroyed, so its fragment leaves the bus and pages no other test's list. */
  @After
  public void destroy() {
    if (controller != null) controller.pause().stop().destroy();
  }

  /**
   * The map names the page to build and the owner and type whose comments it lists. Idling the
   * main looper runs the pending fragment transaction, so the list view exists before the caller
   * looks it up.
   */
  private AppCompatActivity show(String ownerId, String type) {
    controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    AppCompatActivity activity = controller.get();
    Map<String, String> map = new HashMap<>();
    map.put("pageType", "CommentFragment");
    map.put("ownerId", ownerId);
    map.put("type", type);
    PageUtils.getInstance().selectFragment(activity, activity.getSupportFragmentManager(), android.R.id.content, map);
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /**
   * Posts on the same default bus that Finished is registered on, so the fragment and the counter
   * see the same events.
   */
  private static void post(String status) {
    CommentStatusEB eb = new CommentStatusEB();
    eb.setCommentStatus(status);
    EventBus.getDefault().post(eb);
  }

  @Test
  public void pageOneThenLoadMoreThenRefresh() throws Exception {
    // Owner v1 with type 2 gives a first page of 10 comments, and the newest comment comes first.
    AppCompatActivity activity = show("v1", "2");
    EventBus.getDefault().register(finished);
    RecyclerView rec = activity.findViewById(R.id.fragment_comment_rec);
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 10; }
    });
    // Without a measure and layout the RecyclerView has no child rows, and getChildAt(0) would
    // return null.
    rec.measure(0, 0);
    rec.layout(0, 0, 480, 4000);
    assertEquals("最新一条评论", ((TextView) rec.getChildAt(0).findViewById(R.id.item_comment_msg)).getText().toString());

    post("isCommentLoadMore");
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 12; }
    });
    // Page 2 adds 2 rows (10 + 2 = 12), so the last list request must carry pageIndex 2.
    assertEquals("2", String.valueOf(StubServer.ensureStarted().lastRequest("/api/app/comment/list").get("pageIndex")));

    // a refused load-more (non-zero status) ends the host's load-more and does not skip a page: the next one asks for page 3
    String list = Api.GetCommentList;
    // Pointing the static list URL at the add endpoint makes this one load-more get a refusal. The
    // finally restores the URL even if the wait fails, because later requests and tests read the
    // same field.
    Api.GetCommentList = BaseApp.baseUrl + "/api/app/comment/add";
    int toasts = ShadowToast.shownToastCount();
    try {
      post("isCommentLoadMore");
      // The test waits for both the toast and the second finish, so the next load-more starts only
      // after the refusal is fully handled.
      waitUntil(new BooleanSupplier() {
        @Override public boolean getAsBoolean() { return ShadowToast.shownToastCount() > toasts && finished.count == 2; }
      });
    } finally {
      Api.GetCommentList = list;
    }
    post("isCommentLoadMore");
    waitUntil(new BooleanSupplier() { // page 3's answer is in before the refresh below asks again
      @Override public boolean getAsBoolean() { return finished.count == 3; }
    });
    // The order was page 2, then a refusal, then this request, so pageIndex 3 shows that the
    // refused attempt did not use up a page number.
    assertEquals("3", String.valueOf(StubServer.ensureStarted().lastRequest("/api/app/comment/list").get("pageIndex")));

    // A refresh starts over at page 1, so the list drops back from 12 rows to 10.
    post("refreshData");
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 10; }
    });
    assertEquals("1", String.valueOf(StubServer.ensureStarted().lastRequest("/api/app/comment/list").get("pageIndex")));

    // a view recreated after a load-more starts again from page 1 instead of appending that page twice
    post("isCommentLoadMore");
    // After this load-more the adapter holds 12 rows. The detach and attach below then rebuild the
    // fragment's view while the fragment itself is kept.
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return finished.count == 4; }
    });
    Fragment comments = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    activity.getSupportFragmentManager().beginTransaction().detach(comments).commitNow();
    activity.getSupportFragmentManager().beginTransaction().attach(comments).commitNow();
    RecyclerView again = activity.findViewById(R.id.fragment_comment_rec);
    waitUntil(new BooleanSupplier() {
      // The wait ends once the rebuilt list no longer shows 12 rows, and the assert then requires
      // page 1 alone.
      @Override public boolean getAsBoolean() { return again.getAdapter().getItemCount() != 12; }
    });
    assertEquals(10, again.getAdapter().getItemCount());
  }

  @Test
  public void noCommentsShowsTheEmptyText() throws Exception {
    // Owner "nobody" with type 11 gets no comments, so the empty text is shown and the list is set
    // to GONE.
    AppCompatActivity activity = show("nobody", "11");
    View text = activity.findViewById(R.id.fragment_comment_rec_noValue_text);
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return text.getVisibility() == View.VISIBLE; }
    });
    assertEquals(View.GONE, activity.findViewById(R.id.fragment_comment_rec).getVisibility());
  }
}
