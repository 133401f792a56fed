/*
 * Opens the search page through its router path, then builds that activity from the intent the
 * router started. An empty query must only show a prompt toast and send nothing to the stub
 * server's search path. A keyword must be sent as the request's keyword and the three matches
 * listed, each with the holder type for its style and its title.
 */
package com.galravio.module_base;

import static com.galravio.module_base.ColumnPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.view.activity.SearchActivity;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** J11: the search page (the home title's route) lists the server's matches; an empty query only prompts. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen that shows all three results
public class SearchActivityTest {

  /**
   * Reads a row as holder class name and title text; it assumes the position is laid out, which
   * the tall screen qualifier ensures for all three rows.
   */
  private static String row(RecyclerView list, int position, int titleId) {
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    return holder.getClass().getSimpleName() + ":" + ((TextView) holder.itemView.findViewById(titleId)).getText();
  }

  @Test
  public void searchListsMatchesAndAnEmptyQueryOnlyPrompts() throws Exception {
    // Robolectric records this start instead of launching the activity, so the activity is then
    // built from the recorded intent to get the same extras.
    ARouter.getInstance().build("/module_base/SearchActivity").navigation();
    Intent[] started = new Intent[1];
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; }
    });
    SearchActivity page = Robolectric.buildActivity(SearchActivity.class, started[0]).setup().get();
    RecyclerView list = page.findViewById(R.id.search_rec);

    page.findViewById(R.id.search_btn).performClick();
    assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    // lastRequest gives null for a path never called, so this proves the empty query sent no
    // request.
    assertNull(StubServer.ensureStarted().lastRequest("/api/common/solr"));

    ((EditText) page.findViewById(R.id.search_edit)).setText("图集");
    page.findViewById(R.id.search_btn).performClick();
    // Waits until all three results are laid out as children.
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return list.getChildCount() == 3; }
    });
    Map<String, Object> asked = StubServer.ensureStarted().lastRequest("/api/common/solr");
    assertEquals("图集", asked.get("keyword"));
    assertEquals("ScriptStyle_News_ThreeImage:图集｜城市之美", row(list, 0, R.id.ScriptStyle_News_ThreeImage_Title));
    assertEquals("ScriptStyle_News_BigImage:图集｜秋色满城", row(list, 1, R.id.ScriptStyle_News_BigImage_Title));
    assertEquals("ScriptStyle_News_LeftImage:图集｜雨后彩虹", row(list, 2, R.id.ScriptStyle_News_LeftImage_Title));
  }
}
