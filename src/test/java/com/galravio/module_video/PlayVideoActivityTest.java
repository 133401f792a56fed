/*
 * Exercises PlayVideoActivity against StubServer state. open routes to the activity with a
 * resourceId and type 2, builds it from the intent returned by nextStarted, and waits until the
 * creator text is filled, which marks the detail answer as loaded. Results are read through
 * Robolectric shadows: icon gives the resource an ImageView's drawable came from, and toasts and
 * dialogs come from ShadowToast and ShadowDialog. Whether the user counts as logged in depends on
 * what is written to BaseApp.userSP before opening.
 */
package com.galravio.module_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galravio.module_home.HomeTesting.nextStarted;
import static com.galravio.module_home.HomeTesting.waitFor;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.MyApp.BaseApp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J14: watching a video — detail, like / collect / follow and comments as the server then answers, load more, fullscreen, share, login. */
@RunWith(AppTestRunner.class)
public class PlayVideoActivityTest {

  /**
   * The returned drawable resource id is compared with R.mipmap constants to tell the liked,
   * collected and followed states apart.
   */
  private static int icon(PlayVideoActivity a, int id) {
    return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  private static PlayVideoActivity open(String resourceId) throws InterruptedException {
    ARouter.getInstance().build("/module_video/PlayVideoActivity").withString("resourceId", resourceId).withInt("type", 2).navigation();
    PlayVideoActivity a = Robolectric.buildActivity(PlayVideoActivity.class, nextStarted()).setup().get();
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return ((TextView) a.findViewById(R.id.playVideo_creatorMsg)).getText().length() > 0; }
    });
    return a;
  }

  /**
   * Callers test the result for null because the comment list may not be found yet while the
   * activity loads.
   */
  private static RecyclerView comments(PlayVideoActivity a) {
    return a.findViewById(R.id.playVideo_Comment_Layout).findViewById(R.id.fragment_comment_rec);
  }

  /**
   * Measures and lays out the list at 1000 by 4000 first, because a view holder for position 0
   * exists only after a layout pass.
   */
  private static String firstComment(RecyclerView rec) {
    rec.measure(0, 0);
    rec.layout(0, 0, 1000, 4000);
    return ((TextView) rec.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_comment_msg)).getText().toString();
  }

  @Test
  public void actionsCommentsAndLoadMoreAreSeenInTheServersNextAnswer() throws Exception {
    // commit writes userId and isLogin synchronously, so the activity opened next already treats
    // the user as logged in.
    BaseApp.userSP.edit().putString("userId", "u2").putBoolean("isLogin", true).commit();
    PlayVideoActivity a = open("v1");
    assertEquals("航拍：秋日山林", ((TextView) a.findViewById(R.id.playVideo_creatorMsg)).getText().toString());
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return comments(a) != null && comments(a).getAdapter().getItemCount() == 10; }
    });
    // The BrowseTable row for v1 counts views: the first opening gives 1, and the refresh later
    // raises it to 2, which the wait below uses as the sign that the refresh answer arrived.
    assertEquals(1, LitePal.where("newsid = ?", "v1").find(BrowseTable.class).get(0).getNum());
    assertEquals(R.mipmap.playvideos_zan, icon(a, R.id.playVideo_Zan));

    // Only the like shows at once in its icon, while collect and follow show only as toasts until
    // the refresh below reads their state back from the server.
    a.findViewById(R.id.playVideo_Zan).performClick();
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return icon(a, R.id.playVideo_Zan) == R.mipmap.playvideos_iszan; }
    });
    a.findViewById(R.id.playVideo_Collection).performClick();
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "收藏成功".equals(ShadowToast.getTextOfLatestToast()); }
    });
    a.findViewById(R.id.playVideo_attention).performClick();
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "订阅成功".equals(ShadowToast.getTextOfLatestToast()); }
    });

    ((EditText) a.findViewById(R.id.playVideo_edComment)).setText("第一次来");
    // The counter shows the typed length against a 50-character limit, and the four characters
    // typed give 4/50.
    assertEquals("4/50", ((TextView) a.findViewById(R.id.playVideo_edComment_size)).getText().toString());
    a.findViewById(R.id.playVideo_sendComment).performClick();
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "评论成功".equals(ShadowToast.getTextOfLatestToast()) && "第一次来".equals(firstComment(comments(a))); }
    });
    // The comment is sent with type 2, the same value the activity was opened with.
    assertEquals("2", StubServer.ensureStarted().lastRequest("/api/app/comment/add").get("type"));

    // pull to refresh: the next detail answer carries the like, collection and follow
    SmartRefreshLayout refresh = a.findViewById(R.id.playVideo_comment_SmartRefreshLayout);
    a.onRefresh(refresh);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return LitePal.where("newsid = ?", "v1").find(BrowseTable.class).get(0).getNum() == 2; }
    });
    assertEquals(R.mipmap.playvideos_iszan, icon(a, R.id.playVideo_Zan));
    assertEquals(R.mipmap.playvideos_iscollection, icon(a, R.id.playVideo_Collection));
    assertEquals(R.mipmap.playnews_isattention, icon(a, R.id.playVideo_attention));

    // load more: page 2 of the 13 comments is appended
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return comments(a) != null && comments(a).getAdapter().getItemCount() == 10; }
    });
    // With 13 comments and 10 on the first page, load more adds the remaining 3 by asking for
    // pageIndex 2.
    a.onLoadMore(refresh);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return comments(a).getAdapter().getItemCount() == 13; }
    });
    assertEquals("2", String.valueOf(StubServer.ensureStarted().lastRequest("/api/app/comment/list").get("pageIndex")));

    // The more button opens the share dialog.
    a.findViewById(R.id.playVideo_more).performClick();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void commentsLoadMoreBeforeAnySendAndBackFromFullscreenTurnsToPortrait() throws Exception {
    PlayVideoActivity a = open("v1");
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return comments(a) != null && comments(a).getAdapter().getItemCount() == 10; }
    });
    // No comment is sent in this test, so the server holds 12 comments for v1 and load more takes
    // the list from 10 to 12.
    a.onLoadMore(a.findViewById(R.id.playVideo_comment_SmartRefreshLayout));
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return comments(a).getAdapter().getItemCount() == 12; }
    });

    ((StandardGSYVideoPlayer) a.findViewById(R.id.playVideo_video_videoView)).getFullscreenButton().performClick();
    // The player's fullscreen button requests landscape, and back then returns to portrait without
    // finishing the activity.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
    a.onBackPressed();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    assertFalse(a.isFinishing());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void tapsOnAMissingVideoDoNothingAndOneWithoutCoversStillShares() throws Exception {
    BaseApp.userSP.edit().putString("userId", "u2").putBoolean("isLogin", true).commit();
    // The server has no item for v404, so the activity shows its not-found toast, and the taps
    // that follow must send no like request.
    ARouter.getInstance().build("/module_video/PlayVideoActivity").withString("resourceId", "v404").withInt("type", 2).navigation();
    PlayVideoActivity gone = Robolectric.buildActivity(PlayVideoActivity.class, nextStarted()).setup().get();
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "内容不存在".equals(ShadowToast.getTextOfLatestToast()); }
    });
    gone.findViewById(R.id.playVideo_Zan).performClick();
    gone.findViewById(R.id.playVideo_more).performClick();
    assertNull(StubServer.ensureStarted().lastRequest("/api/app/love"));

    // Emptying v1's cover list checks that the share dialog still opens when there is no cover
    // image.
    for (Map<String, Object> i : (List<Map<String, Object>>) StubServer.ensureStarted().state().get("items")) {
      if ("v1".equals(i.get("resourceId"))) i.put("coverimgPathList", new ArrayList<>());
    }
    PlayVideoActivity a = open("v1");
    a.findViewById(R.id.playVideo_more).performClick();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  /**
   * Records the module index of each ChangeModuleEB posted on the default EventBus, which is how a
   * login request shows up in this test.
   */
  public static class LoginAsked {
    final List<Integer> asked = new ArrayList<>();
    @Subscribe
    public void on(ChangeModuleEB eb) { asked.add(eb.getModulsIndex()); }
  }

  @Test
  public void loggedOutTapsAskForLoginAndAClosedVideoTakesNoComment() throws Exception {
    LoginAsked login = new LoginAsked();
    EventBus.getDefault().register(login);
    try {
      PlayVideoActivity a = open("v12");
      a.findViewById(R.id.playVideo_Zan).performClick();
      a.findViewById(R.id.playVideo_Collection).performClick();
      long t = SystemClock.uptimeMillis();
      // An ACTION_UP touch on the comment box acts as a tap. The like tap, the collect tap and
      // this touch each post index 200 while logged out, which gives three entries.
      a.findViewById(R.id.playVideo_edComment).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
      assertEquals("[200, 200, 200]", login.asked.toString());
      assertNull(StubServer.ensureStarted().lastRequest("/api/app/love"));

      // v12 does not take comments, so send shows this toast and the input box stays disabled.
      a.findViewById(R.id.playVideo_sendComment).performClick();
      assertEquals("当前视频不可评论", ShadowToast.getTextOfLatestToast());
      assertFalse(a.findViewById(R.id.playVideo_edComment).isEnabled());
    } finally {
      // Unregistering in finally keeps the subscriber from receiving events in later tests.
      EventBus.getDefault().unregister(login);
    }
  }
}
