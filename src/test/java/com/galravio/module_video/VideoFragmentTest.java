/*
 * Shows VideoFragment and waits until the video column's items are listed with the column title as
 * the first text. It then taps the first row and checks through nextStarted that PlayVideoActivity
 * was started for resourceId v1.
 */
package com.galravio.module_video;

import static com.galravio.module_home.HomeTesting.nextStarted;
import static com.galravio.module_home.HomeTesting.show;
import static com.galravio.module_home.HomeTesting.texts;
import static com.galravio.module_home.HomeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.xhrm.testing.AppTestRunner;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J13: the video tab lists the video column; a tap plays the video in PlayVideoActivity. */
@RunWith(AppTestRunner.class)
public class VideoFragmentTest {

  @Test
  public void listsTheVideoColumnAndATapPlays() throws Exception {
    View view = show(new VideoFragment());
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return texts(view).contains("航拍：秋日山林"); }
    });
    assertEquals("视频", texts(view).get(0));
    assertTrue(texts(view).contains("老街里的手艺人"));

    // Row 0 of the component list is the first video, and its click routes to playback carrying
    // that video's resourceId.
    RecyclerView videos = view.findViewById(R.id.item_component_rec);
    videos.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent started = nextStarted();
    assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("v1", started.getStringExtra("resourceId"));
  }
}
