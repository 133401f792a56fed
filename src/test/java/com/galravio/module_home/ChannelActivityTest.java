/*
 * Drives the channel-editing screen reached through ARouter. It takes the started Intent, builds
 * ChannelActivity from it, and steps through a plain tap, the edit toggle, a remove, an add and
 * drags on one RecyclerView. name reads a row's label from whichever holder type sits at a
 * position. idle drains the main looper and forces a measure and layout so that holders exist for
 * the next lookup. Positions shift as channels move between the two sections, so each step's
 * indices follow from the state the previous step left.
 */
package com.galravio.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_home.adapter.ChannelAdapter;
import com.galravio.module_home.channel.ChannelActivity;
import com.galravio.module_home.channel.ItemDragCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J12: channel editing — edit mode, remove, add, drag within "我的频道". */
@RunWith(AppTestRunner.class)
public class ChannelActivityTest {

  /**
   * Section titles and channel rows keep their text under different view IDs, so the holder's
   * class picks the ID. A position with no laid-out holder gives null and a NullPointerException
   * here.
   */
  private static String name(RecyclerView rec, int pos) {
    RecyclerView.ViewHolder h = rec.findViewHolderForAdapterPosition(pos);
    int id = h instanceof ChannelAdapter.ChannelTitleHolder ? R.id.channel_title_name : R.id.channel_name;
    return ((TextView) h.itemView.findViewById(id)).getText().toString();
  }

  /**
   * Adapter changes reach the holders only after a layout pass. The fixed 1080×4000 size lets the
   * rows the test addresses get holders without any scrolling.
   */
  private static void idle(RecyclerView rec) {
    shadowOf(Looper.getMainLooper()).idle();
    rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    rec.layout(0, 0, 1080, 4000);
  }

  @Test
  public void editRemovesAddsAndDragsChannels() throws Exception {
    ARouter.getInstance().build("/module_home/ChannelActivity").navigation();
    Intent started = HomeTesting.nextStarted();
    assertEquals(ChannelActivity.class.getName(), started.getComponent().getClassName());

    // Building the activity from the captured Intent runs the route's real target with its extras,
    // not a bare activity.
    ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class, started).setup().get();
    RecyclerView rec = activity.findViewById(R.id.channel_rec);
    ChannelAdapter adapter = (ChannelAdapter) rec.getAdapter();
    idle(rec);
    // The 29 items are: the "我的频道" title at 0, 14 selected channels at 1–14, the "更多频道" title at
    // 15, and 13 recommended channels at 16–28 (1 + 14 + 1 + 13).
    assertEquals(29, adapter.getItemCount());
    assertEquals("我的频道", name(rec, 0));
    assertEquals("更多频道", name(rec, 15));

    // not editing: a tap changes nothing
    rec.findViewHolderForAdapterPosition(5).itemView.performClick();
    idle(rec);
    assertEquals("时尚", name(rec, 5));

    TextView compile = rec.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_title_compile);
    compile.performClick();
    idle(rec);
    assertEquals("完成", ((TextView) rec.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_title_compile)).getText());
    assertEquals(View.VISIBLE, rec.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.channel_delete).getVisibility());
    // Position 1 is a fixed channel, so in edit mode it gets no delete mark while an ordinary
    // channel does.
    assertEquals(View.GONE, rec.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.channel_delete).getVisibility());

    // remove "时尚": it becomes the first of 更多频道
    rec.findViewHolderForAdapterPosition(5).itemView.performClick();
    idle(rec);
    // Selected channels drop from 14 to 13, so every later row moves up one. "国际" goes from 6 to 5
    // and the title from 15 to 14, and "时尚" lands at 15 as the first recommended channel.
    assertEquals(13, adapter.getSelectedSize());
    assertEquals("国际", name(rec, 5));
    assertEquals("更多频道", name(rec, 14));
    assertEquals("时尚", name(rec, 15));

    // a fixed channel stays
    rec.findViewHolderForAdapterPosition(1).itemView.performClick();
    idle(rec);
    assertEquals("要闻", name(rec, 1));

    // add "娱乐" (first recommended, now at 16): it becomes the last selected channel
    rec.findViewHolderForAdapterPosition(16).itemView.performClick();
    idle(rec);
    // Adding brings the selected count back to 14. The new channel takes slot 14 and pushes the
    // "更多频道" title back to 15.
    assertEquals(14, adapter.getSelectedSize());
    assertEquals("娱乐", name(rec, 14));
    assertEquals("更多频道", name(rec, 15));

    // drag: within the selected channels only, never onto the fixed ones or past the title
    ItemDragCallback drag = new ItemDragCallback(adapter);
    RecyclerView.ViewHolder from = rec.findViewHolderForAdapterPosition(3);
    assertTrue(drag.getMovementFlags(rec, from) != 0);
    assertEquals(0, drag.getMovementFlags(rec, rec.findViewHolderForAdapterPosition(1)));
    // Moving position 3 to 6 shifts the rows in between up by one. "新时代" ends at 6, and "汽车",
    // which was at 4, ends at 3.
    assertTrue(drag.onMove(rec, from, rec.findViewHolderForAdapterPosition(6)));
    idle(rec);
    assertEquals("新时代", name(rec, 6));
    assertEquals("汽车", name(rec, 3));
    assertTrue(!drag.onMove(rec, rec.findViewHolderForAdapterPosition(4), rec.findViewHolderForAdapterPosition(2)));
    assertTrue(!drag.onMove(rec, rec.findViewHolderForAdapterPosition(4), rec.findViewHolderForAdapterPosition(15)));
  }
}
