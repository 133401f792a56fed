/*
 * Walks the events flow. EventFragment is hosted and a row tap opens EventDataActivity from the
 * started intent. The vote image's intent then builds EventVoteActivity, and after a vote,
 * resuming the detail must show the higher count. votes() lays out a list and reads one row's
 * count text. The second test builds vote pages directly from intents whose eventState and login
 * state forbid a vote.
 */
package com.galravio.module_event;

import static com.galravio.module_fact.FactTesting.host;
import static com.galravio.module_fact.FactTesting.layout;
import static com.galravio.module_fact.FactTesting.login;
import static com.galravio.module_fact.FactTesting.nextStartedActivity;
import static com.galravio.module_fact.FactTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletra.xhrm.testing.AppTestRunner;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** J21: events list → event detail → a work's vote page; a vote raises the count shown on return. */
@RunWith(AppTestRunner.class)
public class EventTest {

  /**
   * Rows exist only after layout. Laying out again on each poll also picks up rows that were
   * rebound with new counts.
   */
  private static String votes(RecyclerView rec, int row) {
    layout(rec);
    return ((TextView) rec.getChildAt(row).findViewById(R.id.item_eventDataRec_voteCount)).getText().toString();
  }

  @Test
  public void listDetailVoteRaisesTheCount() throws Exception {
    login("u1");
    // After login the events list loads 2 events, and row 0 is event e1.
    RecyclerView list = host(new EventFragment()).get().findViewById(R.id.fragment_event_rec);
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return list.getAdapter().getItemCount() == 2; }
    });
    layout(list);
    list.getChildAt(0).performClick();
    Intent toData = nextStartedActivity();
    assertEquals("e1", toData.getStringExtra("activityId"));

    // The controller is kept so the detail can be paused before the vote and resumed after it.
    ActivityController<EventDataActivity> data = Robolectric.buildActivity(EventDataActivity.class, toData).setup();
    RecyclerView works = data.get().findViewById(R.id.eventData_rec);
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return works.getAdapter() != null && works.getAdapter().getItemCount() == 3; }
    });
    // Work w1 in row 0 starts at 12 votes.
    assertEquals("12票", votes(works, 0));
    data.get().findViewById(R.id.eventData_msg).performClick();
    assertEquals(EventMsgActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

    works.getChildAt(0).findViewById(R.id.item_eventDataRec_VoteImg).performClick();
    Intent toVote = nextStartedActivity();
    assertEquals("w1", toVote.getStringExtra("contentId"));
    // Pausing makes the later resume() a real pause-to-resume move, which is when the count is
    // expected to refresh from 12 to 13.
    data.pause();
    EventVoteActivity vote = Robolectric.buildActivity(EventVoteActivity.class, toVote).setup().get();
    vote.findViewById(R.id.eventVote_Vote).performClick();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "投票成功".equals(ShadowToast.getTextOfLatestToast()); }
    });

    data.resume();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "13票".equals(votes(works, 0)); }
    });
  }

  @Test
  public void loggedOutOrEndedVotesAreNotSent() throws Exception {
    // This test never calls login(), so the vote comes from a logged-out user. After idling, the
    // server has recorded no vote request.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventVoteActivity.class)
        .putExtra("eventId", "e1").putExtra("contentId", "w1").putExtra("eventState", 1);
    EventVoteActivity vote = Robolectric.buildActivity(EventVoteActivity.class, intent).setup().get();
    vote.findViewById(R.id.eventVote_Vote).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(StubServer.ensureStarted().lastRequest("/api/app/activity/vote"));

    // The same intent is reused with event e2 and eventState 2. For that page the vote button gets
    // no click listener at all.
    intent.putExtra("eventId", "e2").putExtra("contentId", "w4").putExtra("eventState", 2);
    vote = Robolectric.buildActivity(EventVoteActivity.class, intent).setup().get();
    assertFalse(vote.findViewById(R.id.eventVote_Vote).hasOnClickListeners());
  }
}
