/*
 * Opens DouYinActivity through ARouter with videos taken from the stub server's state, then checks
 * playback, paging and commenting. firstVideos converts the server's item maps into beans. open()
 * lets the router start the activity, takes the started intent and builds the activity from it, so
 * the extras arrive exactly as the router set them. The tests move the RecyclerView with scroll
 * calls and advance the main looper. They then read each ViewHolder's player state to see which
 * item is playing.
 */
package com.galravio.module_douyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galravio.module_home.HomeTesting.nextStarted;
import static com.galravio.module_home.HomeTesting.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_douyin.adapter.DouYinRecAdapter;
import com.galravio.module_douyin.view.activity.DouYinActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J15: the short-video pager plays the start item, pages on reaching the end, and comments through InputDialog. */
@RunWith(AppTestRunner.class)
public class DouYinActivityTest {

  /**
   * The server state holds its items as JSON-like maps, which makes the cast below unchecked.
   */
  @SuppressWarnings("unchecked")
  private static ArrayList<ColumnChildBean.ScriptsBean> firstVideos(int n) {
    List<Map<String, Object>> items = new ArrayList<>();
    // Only items whose columnId equals VideoColumnId are taken, in server order, and the loop
    // stops once n have been collected. For example, firstVideos(2) returns the first two
    // video-column items.
    for (Map<String, Object> i : (List<Map<String, Object>>) StubServer.ensureStarted().state().get("items")) {
      if (items.size() == n) break;
      if (AppResource.AppOther.VideoColumnId.equals(i.get("columnId"))) items.add(i);
    }
    Gson gson = new Gson();
    // The maps are serialised to JSON and parsed back as a list of ScriptsBean, which turns map
    // keys into bean fields. The TypeToken keeps the list's element type for Gson.
    return gson.fromJson(gson.toJson(items), new TypeToken<ArrayList<ColumnChildBean.ScriptsBean>>() {}.getType());
  }

  private DouYinActivity open(ArrayList<ColumnChildBean.ScriptsBean> list, int position) throws InterruptedException {
    // dataList and paramList get the same list, and index is the list size. With 2 items, the next
    // page request is therefore expected to carry index 2.
    ARouter.getInstance().build("/module_douyin/DouYinActivity")
        .withSerializable("dataList", list).withSerializable("paramList", list)
        .withInt("position", position).withString("columnId", AppResource.AppOther.VideoColumnId).withInt("index", list.size())
        .navigation();
    // navigation() only records the start request, so Robolectric builds the activity from the
    // recorded intent.
    Intent intent = nextStarted();
    assertEquals(DouYinActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(DouYinActivity.class, intent).setup().get();
  }

  @Test
  public void playsPagesAndSendsAComment() throws Exception {
    // User u1 is stored as logged in before the activity opens, because the comment step at the
    // end sends under this user.
    BaseApp.userSP.edit().putString("userId", "u1").putBoolean("isLogin", true).commit();
    ArrayList<ColumnChildBean.ScriptsBean> list = firstVideos(2);
    DouYinActivity activity = open(list, 0);
    RecyclerView rec = activity.findViewById(R.id.DouYin_dataRec);
    // Idling lets the pager lay out and start the first item's player.
    shadowOf(Looper.getMainLooper()).idle();
    DouYinRecAdapter.ViewHolder first = (DouYinRecAdapter.ViewHolder) rec.findViewHolderForAdapterPosition(0);
    assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, first.video_player.getCurrentState());
    assertEquals(list.get(0).getVideoLowUrl(), first.video_player.getPlayUrl());

    // reaching the last item asks for the next page at index 2, which is appended once, though the
    // item comes fully into view again before the answer
    rec.scrollBy(0, rec.getHeight());
    rec.scrollBy(0, -1);
    rec.scrollBy(0, 1);
    // More than 2 items means the next page has been appended.
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() > 2; }
    });
    // The test goes back to the top and then smooth-scrolls to item 1. Idling for two seconds lets
    // the smooth scroll settle so the item it stops on can start.
    rec.scrollBy(0, -rec.getHeight());
    rec.smoothScrollToPosition(1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals("2", String.valueOf(StubServer.ensureStarted().lastRequest("/api/app/column/listByPage").get("index")));
    // The 2 opening items plus one page of 10 make 12, and v3 at position 2 is the first item of
    // that page. Appending the page twice would give 22 items.
    assertEquals("v3", ((DouYinRecAdapter) rec.getAdapter()).refreshListData().get(2).getResourceId());
    assertEquals(12, rec.getAdapter().getItemCount());
    // the item it settled on plays
    DouYinRecAdapter.ViewHolder second = (DouYinRecAdapter.ViewHolder) rec.findViewHolderForAdapterPosition(1);
    assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, second.video_player.getCurrentState());
    // The first item's player went back to its normal state when the second one started.
    assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, first.video_player.getCurrentState());

    // comment through InputDialog: empty text is refused, a text is sent and shows in the comment list
    second.itemView.findViewById(R.id.item_douyin_input).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.DY_commentDialog_input_send).performClick();
    assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());
    // a keyboard already hidden (first Back) stays hidden when the dialog goes
    InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is hidden before the send. The later check then shows that closing the dialog
    // does not bring it back.
    imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
    ((EditText) dialog.findViewById(R.id.DY_commentDialog_input_commentMsg)).setText(" 真好看 ");
    // The text has spaces on both sides, and the request below must carry it trimmed.
    dialog.findViewById(R.id.DY_commentDialog_input_send).performClick();
    RecyclerView comments = second.itemView.findViewById(R.id.item_douyin_commentRec);
    // The comment list becomes visible with an adapter once the sent comment has been loaded into
    // it.
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return comments.getVisibility() == View.VISIBLE && comments.getAdapter() != null; }
    });
    assertFalse(dialog.isShowing());
    assertFalse(shadowOf(imm).isSoftInputVisible());
    // The add request names v2, the item that is playing, not the one the activity opened on, and
    // it uses type 2.
    Map<String, Object> sent = StubServer.ensureStarted().lastRequest("/api/app/comment/add");
    assertEquals("真好看", sent.get("content"));
    assertEquals("v2", sent.get("ownerId"));
    assertEquals("2", sent.get("type"));
    // The list is laid out so that row 0, the newest comment, exists as a child view.
    comments.measure(0, 0);
    comments.layout(0, 0, 1000, 1000);
    TextView newest = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.DY_CommentRec_info_text);
    assertEquals("真好看", newest.getText().toString());
  }

  @Test
  public void openedOnALaterItemSwipingBackToTheFirstPlaysIt() throws Exception {
    // The activity opens on position 1 of 3 items, so the second item plays first. A smooth scroll
    // back to 0 must start the first item and stop the second.
    RecyclerView rec = open(firstVideos(3), 1).findViewById(R.id.DouYin_dataRec);
    shadowOf(Looper.getMainLooper()).idle();
    DouYinRecAdapter.ViewHolder second = (DouYinRecAdapter.ViewHolder) rec.findViewHolderForAdapterPosition(1);
    assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, second.video_player.getCurrentState());
    rec.smoothScrollToPosition(0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    DouYinRecAdapter.ViewHolder first = (DouYinRecAdapter.ViewHolder) rec.findViewHolderForAdapterPosition(0);
    assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, first.video_player.getCurrentState());
    assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, second.video_player.getCurrentState());
  }
}
