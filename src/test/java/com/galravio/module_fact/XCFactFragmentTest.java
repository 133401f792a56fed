/*
 * Builds the fact tab through its ARouter path with two titles and two page paths, hosts it with
 * FactTesting.host, and checks that the ViewPager adapter gives a FactListFragment and an
 * EventFragment while the DslTabLayout has two tabs. It then detaches and reattaches the same
 * fragment so its view is rebuilt, and checks that the new pager lays out both pages again.
 */
package com.galravio.module_fact;

import static com.galravio.module_fact.FactTesting.host;
import static com.galravio.module_fact.FactTesting.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_event.EventFragment;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J17: the fact tab (built as App_Main_FragmentFactory asks for it) shows its two pages, also once its view is made again. */
@RunWith(AppTestRunner.class)
public class XCFactFragmentTest {

  @Test
  public void showsTheFactListAndTheEventsPages() {
    // The two extras lists are matched by index: index 0 pairs "随手拍" with the fact list path and
    // index 1 pairs "活动" with the event path. The getItem and tab-child checks below depend on
    // that order.
    Fragment fragment = (Fragment) ARouter.getInstance().build("/module_fact/XCFactFragment")
        .withStringArrayList("titlesList", new ArrayList<>(Arrays.asList("随手拍", "活动")))
        .withStringArrayList("pagePathList", new ArrayList<>(Arrays.asList("/module_fact/FactListFragment", "/module_event/EventFragment")))
        .navigation();
    AppCompatActivity activity = host(fragment).get();

    ViewPager pager = activity.findViewById(R.id.fragment_xc_fact_viewPager);
    // The cast assumes a FragmentPagerAdapter; any other adapter type makes this line throw
    // ClassCastException.
    FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
    assertEquals(2, adapter.getCount());
    assertTrue(adapter.getItem(0) instanceof FactListFragment);
    assertTrue(adapter.getItem(1) instanceof EventFragment);
    DslTabLayout tabs = activity.findViewById(R.id.fragment_xc_fact_tabLayout);
    assertEquals(2, tabs.getChildCount());
    assertEquals("活动", ((TextView) tabs.getChildAt(1)).getText().toString());

    // the pages are the tab's own: when its view is made again they show in the new pager
    layout(pager);
    // Both commitNow calls run synchronously. Detach destroys the view but keeps the fragment
    // instance, and attach builds a new view, so the old pager reference is stale and the pager
    // must be looked up again.
    activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
    activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
    ViewPager again = activity.findViewById(R.id.fragment_xc_fact_viewPager);
    layout(again);
    // With two pages and ViewPager's default of one offscreen page, both page views are attached
    // after layout, so the count is 2.
    assertEquals(2, again.getChildCount());
  }
}
