/*
 * Exercises the question detail through ARouter routes, with the stub server's q1 and q2. open
 * routes with a politicsId, sets up the activity from the started intent, and waits for the title.
 * Replying goes through WriteBackActivity, which sends the reply and returns to the detail with
 * CLEAR_TOP. The detail is then rebuilt to show two replies. Other tests cover an empty reply not
 * being sent, the solved stamp, when the bottom bar shows, and a signed-out reply.
 */
package com.galravio.module_net_ask_politics;

import static com.galravio.module_net_ask_politics.PoliticsTesting.started;
import static com.galravio.module_net_ask_politics.PoliticsTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_net_ask_politics.activity.AdvisoryDetailsActivity;
import com.galravio.module_net_ask_politics.activity.WriteBackActivity;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** J32: the question detail, replying through WriteBackActivity and marking it solved. */
@RunWith(AppTestRunner.class)
public class PoliticsDetailTest {

  /**
   * Stores only userId and the login flag, through the spUtils editor; no other profile field is
   * set.
   */
  private static void login(String userId) {
    BaseApp.spUtils.getUserSPED().putString("userId", userId).putBoolean("isLogin", true).commit();
  }

  /** q1 is u1's question, replied once by the unit (status 1); q2 has no reply yet (status 0). */
  private static AdvisoryDetailsActivity open(String politicsId) throws Exception {
    // started calls navigation on the postcard and then polls, because ARouter runs its
    // interceptors off the main thread.
    Intent intent = started(ARouter.getInstance().build(ARouterPagePath.Activity.AdvisoryDetailsActivity)
        .withString("politicsId", politicsId));
    AdvisoryDetailsActivity activity = Robolectric.buildActivity(AdvisoryDetailsActivity.class, intent).setup().get();
    TextView title = activity.findViewById(R.id.advisory_details_title);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return title.getText().length() > 0; }
    });
    return activity;
  }

  private static RecyclerView replies(AdvisoryDetailsActivity activity) {
    return activity.findViewById(R.id.advisory_details_rec_content);
  }

  @Test
  public void replyIsListedAfterSending() throws Exception {
    login("u1");
    AdvisoryDetailsActivity detail = open("q1");
    // q1 has three progress entries and one reply, and u1 asked it, so the bottom bar shows.
    assertEquals(3, ((RecyclerView) detail.findViewById(R.id.advisory_details_rec_progress)).getAdapter().getItemCount());
    assertEquals(1, replies(detail).getAdapter().getItemCount());
    assertEquals(View.VISIBLE, detail.findViewById(R.id.advisory_details_bottom).getVisibility());

    detail.findViewById(R.id.advisory_details_but_hf).performClick();
    // The click has already navigated, so null only collects the intent it started.
    Intent write = started(null);
    // The detail passes the question's title on to the reply page.
    assertEquals("公交站台何时修缮", write.getStringExtra("title"));
    WriteBackActivity writeBack = Robolectric.buildActivity(WriteBackActivity.class, write).setup().get();
    ((EditText) writeBack.findViewById(R.id.write_back_content)).setText("谢谢，请尽快处理");
    writeBack.findViewById(R.id.write_back_commit).performClick();

    // CLEAR_TOP sends the user back to the existing detail; the reply page finishes instead of
    // staying in the back stack.
    Intent back = started(null);
    assertEquals(AdvisoryDetailsActivity.class.getName(), back.getComponent().getClassName());
    assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    assertTrue(writeBack.isFinishing());
    Map<String, Object> sent = StubServer.ensureStarted().lastRequest("/api/app/politics/createreply");
    assertEquals("u1", sent.get("userId"));
    assertEquals("q1", sent.get("politicsId"));

    // Built from the returned intent, the detail reloads its replies; the new one sits at position
    // 1, after the unit's reply.
    AdvisoryDetailsActivity reloaded = Robolectric.buildActivity(AdvisoryDetailsActivity.class, back).setup().get();
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return replies(reloaded).getChildCount() == 2; }
    });
    TextView info = replies(reloaded).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_chat_info);
    assertEquals("谢谢，请尽快处理", info.getText().toString());
  }

  @Test
  public void emptyReplyIsNotSent() throws Exception {
    login("u1");
    // The reply page is opened directly with only politicsId, since it never gets as far as the
    // send.
    Intent write = started(ARouter.getInstance().build(ARouterPagePath.Activity.WriteBackActivity).withString("politicsId", "q1"));
    WriteBackActivity writeBack = Robolectric.buildActivity(WriteBackActivity.class, write).setup().get();
    writeBack.findViewById(R.id.write_back_commit).performClick();
    assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
    // lastRequest gives null for a path the server never received.
    assertNull(StubServer.ensureStarted().lastRequest("/api/app/politics/createreply"));
  }

  @Test
  public void solvingShowsTheStamp() throws Exception {
    login("u1");
    AdvisoryDetailsActivity detail = open("q1");
    // q1 is answered but not solved, so the stamp starts hidden.
    assertEquals(View.GONE, detail.findViewById(R.id.advisory_details_solve_img).getVisibility());

    // Marking solved shows the stamp, hides the bottom bar and toasts, without reopening the page.
    detail.findViewById(R.id.advisory_details_but_yjj).performClick();
    View stamp = detail.findViewById(R.id.advisory_details_solve_img);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return stamp.getVisibility() == View.VISIBLE; }
    });
    assertEquals(View.VISIBLE, stamp.getVisibility());
    assertEquals(View.GONE, detail.findViewById(R.id.advisory_details_bottom).getVisibility());
    assertEquals("问题已解决", ShadowToast.getTextOfLatestToast());

    // reopened, the question is solved: stamp, no bar
    AdvisoryDetailsActivity again = open("q1");
    // A fresh load shows the status that the server now holds, so the solved state was stored and
    // not only drawn.
    assertEquals("状态: 已解决", ((TextView) again.findViewById(R.id.advisory_details_status)).getText().toString());
    assertEquals(View.VISIBLE, again.findViewById(R.id.advisory_details_solve_img).getVisibility());
    assertEquals(View.GONE, again.findViewById(R.id.advisory_details_bottom).getVisibility());
  }

  @Test
  public void barOnlyForTheQuestionerOfAnAnsweredQuestion() throws Exception {
    // u2 did not ask q1, so no bar shows even though q1 has an answer.
    login("u2");
    assertEquals(View.GONE, open("q1").findViewById(R.id.advisory_details_bottom).getVisibility());
    AdvisoryDetailsActivity unanswered = open("q2");
    assertEquals("状态: 未回复", ((TextView) unanswered.findViewById(R.id.advisory_details_status)).getText().toString());
    assertEquals(View.GONE, unanswered.findViewById(R.id.advisory_details_bottom).getVisibility());
    // q2 has no reply yet, so both the bar and the reply list stay hidden.
    assertEquals(View.GONE, replies(unanswered).getVisibility());
  }

  /**
   * Keeps the last ChangeModuleEB posted on the default EventBus; the public class and method let
   * EventBus find the subscriber.
   */
  public static class LoginRequests {
    ChangeModuleEB last;

    @Subscribe
    public void on(ChangeModuleEB eb) {
      last = eb;
    }
  }

  @Test
  public void loggedOutReplyAsksForLogin() throws Exception {
    login("u1");
    AdvisoryDetailsActivity detail = open("q1");
    // Logging out after the page loaded means the page shows as u1's, yet the tap happens signed
    // out.
    UserStatusUtils.getInstance().loginOut();
    LoginRequests login = new LoginRequests();
    // The subscriber is registered only around the click and unregistered in finally, so no later
    // test receives its events.
    EventBus.getDefault().register(login);
    try {
      detail.findViewById(R.id.advisory_details_but_hf).performClick();
    } finally {
      EventBus.getDefault().unregister(login);
    }
    // The event must carry index 200 and the detail activity as its context.
    assertEquals(200, login.last.getModulsIndex());
    assertEquals(detail, login.last.getContext());
    // After the looper runs, no activity has started, so the reply page was not opened.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
