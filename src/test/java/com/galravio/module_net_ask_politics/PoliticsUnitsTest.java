/*
 * Checks that the all-units screen, opened with status 0, builds a ViewPager with one page per
 * unit classification, each page a RecyclerView of that classification's units. The helper page
 * reaches into a page fragment's view and unitName reads a bound row. The test waits until each
 * page's list has children before it reads that list.
 */
package com.galravio.module_net_ask_politics;

import static com.galravio.module_net_ask_politics.PoliticsTesting.started;
import static com.galravio.module_net_ask_politics.PoliticsTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_net_ask_politics.activity.AllUnitsActivity;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J31: one tab per unit classification, each listing that classification's units. */
@RunWith(AppTestRunner.class)
public class PoliticsUnitsTest {

  /**
   * findViewHolderForAdapterPosition returns null for a row that has not been laid out, so callers
   * first wait until the list has children.
   */
  private static String unitName(RecyclerView rec, int position) {
    return ((TextView) rec.findViewHolderForAdapterPosition(position).itemView
        .findViewById(R.id.item_all_unit_name)).getText().toString();
  }

  /**
   * Returns null while the page's fragment has no view yet, which keeps the wait conditions below
   * polling instead of throwing.
   */
  private static RecyclerView page(ViewPager vp, int i) {
    View view = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    return view == null ? null : view.findViewById(R.id.all_unit_rec);
  }

  @Test
  public void unitsOfEachClassificationAreListed() throws Exception {
    // The route with status 0 is turned into the intent that Robolectric builds the activity from.
    Intent intent = started(ARouter.getInstance().build(ARouterPagePath.Activity.AllUnitsActivity).withInt("status", 0));
    AllUnitsActivity activity = Robolectric.buildActivity(AllUnitsActivity.class, intent).setup().get();
    ViewPager vp = activity.findViewById(R.id.all_units_vp);
    // Waits for the adapter and for laid-out rows on page 0, so the row lookups below do not hit
    // null view holders.
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return vp.getAdapter() != null && page(vp, 0) != null && page(vp, 0).getChildCount() > 0; }
    });

    assertEquals(2, vp.getAdapter().getCount());
    assertEquals("市直部门", vp.getAdapter().getPageTitle(0));
    assertEquals(2, page(vp, 0).getAdapter().getItemCount());
    assertEquals("市交通运输局", unitName(page(vp, 0), 0));
    assertEquals("市教育局", unitName(page(vp, 0), 1));

    // Selecting page 1 and waiting again makes sure its list has rows before they are read.
    vp.setCurrentItem(1);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return page(vp, 1) != null && page(vp, 1).getChildCount() > 0; }
    });
    assertEquals("区县", vp.getAdapter().getPageTitle(1));
    assertEquals(2, page(vp, 1).getAdapter().getItemCount());
    assertEquals("东城区政府", unitName(page(vp, 1), 0));
  }
}
