/*
 * Checks the home tab and its two other layouts against the stub server. Each fragment is hosted
 * with HomeTesting.show, and waitFor polls the main looper until the four column tabs and the
 * first column's headline appear. Only then are the weather, tab titles, no-data view and search
 * target asserted. One test edits the stub server's shared state to drop the home columns and the
 * weather before showing the fragment, so the empty path is taken. Another detaches and reattaches
 * each fragment to check that it leaves the EventBus while detached and shows its page again on
 * the rebuilt view.
 */
package com.galravio.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.galravio.module_home.HomeTesting.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.AppResource;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** J9: the home tab — weather, the server's column tabs, each tab's page by its style, search, no-data view. */
@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

  /**
   * The substring match over every visible TextView lets the headline count even when it sits
   * inside a longer label.
   */
  private static boolean shows(View view, String text) {
    for (String t : texts(view)) {
      if (t.contains(text)) return true;
    }
    return false;
  }

  private static String searchOpened(View search) throws InterruptedException {
    search.performClick();
    // If no activity starts within nextStarted's polling, it returns null and getComponent throws.
    return nextStarted().getComponent().getClassName();
  }

  @Test
  public void showsWeatherColumnTabsAndTheFirstColumnsPage() throws Exception {
    View view = show(new HomeFragment());
    TextView weather = view.findViewById(R.id.main_head_weatherInfo);
    ViewGroup tabs = view.findViewById(R.id.fragment_home_tabLayout);
    // The check waits for the tab count and the page content together, so the later assertions
    // don't race either asynchronous load.
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return tabs.getChildCount() == 4 && shows(view, "市民公园完成改造"); }
    });
    assertEquals("18℃~25℃", weather.getText().toString());
    // getCreatedFromResId checks which drawable resource was set, not just that an image exists.
    assertEquals(R.mipmap.weather_yintain, shadowOf(((ImageView) view.findViewById(R.id.main_head_weatherImg)).getDrawable()).getCreatedFromResId());
    assertEquals("[推荐, 视频, 本地, 专题]", texts(tabs).toString());
    assertEquals(View.GONE, view.findViewById(R.id.fragment_home_no_data_relative).getVisibility());
    assertEquals("com.galravio.module_base.view.activity.SearchActivity", searchOpened(view.findViewById(R.id.fragment_home_title_search)));
  }

  @Test
  public void otherLayoutsShowTheSameTabs() throws Exception {
    // Both alternative layouts get the same checks. They use different view IDs for tabs and
    // search, and the `three` flag picks the IDs.
    for (Fragment fragment : new Fragment[] {new HomeFragment_03(), new HomeFragment_Default()}) {
      View view = show(fragment);
      boolean three = fragment instanceof HomeFragment_03;
      ViewGroup tabs = view.findViewById(three ? R.id.fragment_home_three_tabLayout : R.id.fragment_home_default_tabLayout);
      waitFor(new BooleanSupplier() {
        @Override public boolean getAsBoolean() { return tabs.getChildCount() == 4 && shows(view, "市民公园完成改造"); }
      });
      assertEquals("[推荐, 视频, 本地, 专题]", texts(tabs).toString());
      assertEquals("com.galravio.module_base.view.activity.SearchActivity",
          searchOpened(view.findViewById(three ? R.id.fragment_home_three_title_search : R.id.fragment_home_default_search)));
    }
  }

  @Test
  @SuppressWarnings("unchecked")
  public void noColumnsShowTheNoDataViewAndNoWeatherHidesItsEntry() throws Exception {
    Map<String, Object> st = StubServer.ensureStarted().state();
    ((List<Map<String, Object>>) st.get("columns")).removeIf(new Predicate<Map<String, Object>>() {
      @Override public boolean test(Map<String, Object> c) { return AppResource.AppOther.HomeColumnId.equals(c.get("parentId")); }
    });
    st.remove("weather");
    View view = show(new HomeFragment());
    View noData = view.findViewById(R.id.fragment_home_no_data_relative);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return noData.getVisibility() == View.VISIBLE; }
    });
    assertEquals(View.GONE, view.findViewById(R.id.fragment_home_tabLayout).getVisibility());
    assertEquals(AppResource.PromptImg.wsj, shadowOf(((ImageView) view.findViewById(R.id.home_no_value_img)).getDrawable()).getCreatedFromResId());
    // The weather entry is polled separately instead of asserted right away, because it may change
    // after the no-data view shows.
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return view.findViewById(R.id.main_head_gotoWeather).getVisibility() == View.GONE; }
    });
  }

  @Test
  public void aRecreatedViewShowsItsPagesAgainAndLeavesTheBusMeanwhile() throws Exception {
    for (Fragment fragment : new Fragment[] {new HomeFragment(), new HomeFragment_03(), new HomeFragment_Default()}) {
      show(fragment);
      BooleanSupplier page = new BooleanSupplier() {
        // getView is called on each poll, so after reattach the check reads the rebuilt view, not
        // the destroyed one.
        @Override public boolean getAsBoolean() { return shows(fragment.getView(), "市民公园完成改造"); }
      };
      waitFor(page);
      fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
      // Between detach and attach the fragment has no view. The assertion checks that it has
      // unregistered from the default bus during that gap.
      assertFalse(EventBus.getDefault().isRegistered(fragment));
      fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
      waitFor(page);
    }
  }
}
