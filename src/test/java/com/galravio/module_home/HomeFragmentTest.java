package com.galravio.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.AppResource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** J9: the home tab — weather, the server's column tabs, each tab's page by its style, search, no-data view. */
@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
    assertTrue(done.getAsBoolean());
  }

  private static void texts(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
  }

  private static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    texts(v, out);
    return out;
  }

  private static View show(Fragment fragment) {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return fragment.getView();
  }

  private static String searchOpened(View search) {
    search.performClick();
    Intent next = null;
    for (int i = 0; i < 100 && next == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    return next.getComponent().getClassName();
  }

  @Test
  public void showsWeatherColumnTabsAndTheFirstColumnsPage() throws Exception {
    View view = show(new HomeFragment());
    TextView weather = view.findViewById(R.id.main_head_weatherInfo);
    ViewGroup tabs = view.findViewById(R.id.fragment_home_tabLayout);
    waitFor(() -> tabs.getChildCount() == 4 && texts(view).contains("市民公园完成改造 周末迎客"));
    assertEquals("18℃~25℃", weather.getText().toString());
    assertEquals(R.mipmap.weather_yintain, shadowOf(((ImageView) view.findViewById(R.id.main_head_weatherImg)).getDrawable()).getCreatedFromResId());
    assertEquals("[推荐, 视频, 本地, 专题]", texts(tabs).toString());
    assertEquals(View.GONE, view.findViewById(R.id.fragment_home_no_data_relative).getVisibility());
    assertEquals("com.galravio.module_base.view.activity.SearchActivity", searchOpened(view.findViewById(R.id.fragment_home_title_search)));
  }

  @Test
  public void otherLayoutsShowTheSameTabs() throws Exception {
    for (Fragment fragment : new Fragment[] {new HomeFragment_03(), new HomeFragment_Default()}) {
      View view = show(fragment);
      boolean three = fragment instanceof HomeFragment_03;
      ViewGroup tabs = view.findViewById(three ? R.id.fragment_home_three_tabLayout : R.id.fragment_home_default_tabLayout);
      waitFor(() -> tabs.getChildCount() == 4 && texts(view).contains("市民公园完成改造 周末迎客"));
      assertEquals("[推荐, 视频, 本地, 专题]", texts(tabs).toString());
      assertEquals("com.galravio.module_base.view.activity.SearchActivity",
          searchOpened(view.findViewById(three ? R.id.fragment_home_three_title_search : R.id.fragment_home_default_search)));
    }
  }

  @Test
  @SuppressWarnings("unchecked")
  public void noColumnsShowTheNoDataViewAndNoWeatherHidesItsEntry() throws Exception {
    Map<String, Object> st = StubServer.ensureStarted().state();
    ((List<Map<String, Object>>) st.get("columns")).removeIf(c -> AppResource.AppOther.HomeColumnId.equals(c.get("parentId")));
    st.remove("weather");
    View view = show(new HomeFragment());
    View noData = view.findViewById(R.id.fragment_home_no_data_relative);
    waitFor(() -> noData.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, view.findViewById(R.id.fragment_home_tabLayout).getVisibility());
    assertEquals(AppResource.PromptImg.wsj, shadowOf(((ImageView) view.findViewById(R.id.home_no_value_img)).getDrawable()).getCreatedFromResId());
    waitFor(() -> view.findViewById(R.id.main_head_gotoWeather).getVisibility() == View.GONE);
  }
}
