/*
 * Drives ServiceFragment against StubServer by showing it, waiting for expected texts, and then
 * calling onLoadMore and onRefresh directly with the fragment's SmartRefreshLayout instead of
 * using gestures. One test makes a load more fail by pointing the static Api URL at a port nothing
 * listens on, and restores it in finally so that later requests are not affected. Another test
 * removes every item whose columnId starts with c_svc from the server state to reach the empty
 * view.
 */
package com.galravio.module_service;

import static com.galravio.module_home.HomeTesting.show;
import static com.galravio.module_home.HomeTesting.texts;
import static com.galravio.module_home.HomeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.cyletra.xhrm.testing.AppTestRunner;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** J16: the service tab lists the service column's components; load more appends the last one's next page, also after a failed one; refresh; leaving. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ServiceFragmentTest {

  @Test
  public void listsComponentsAndLoadMoreAppends() throws Exception {
    ServiceFragment fragment = new ServiceFragment();
    View view = show(fragment);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return texts(view).containsAll(Arrays.asList("便民服务", "水电燃气缴费", "医院挂号", "政务服务", "不动产登记")); }
    });
    // This entry is absent from the first answer, so its appearance after load more shows that the
    // next page was appended.
    assertFalse(texts(view).contains("户籍办理"));

    fragment.onLoadMore(view.findViewById(R.id.fragment_service_default_SmartRefreshLayout));
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return texts(view).containsAll(Arrays.asList("户籍办理", "网上问政")); }
    });
    // lastRequest returns the parameters of the latest call to that path; load more must ask the
    // last component's column, c_svc_gov, for page 2.
    Map<String, Object> asked = StubServer.ensureStarted().lastRequest("/api/app/column/listByPage");
    assertEquals("c_svc_gov", asked.get("columnId"));
    assertEquals("2", String.valueOf(asked.get("pageIndex")));
    // A count of exactly 1 shows that appending did not add this entry a second time.
    assertEquals(1, Collections.frequency(texts(view), "社保查询"));
  }

  @Test
  public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
    ServiceFragment fragment = new ServiceFragment();
    View view = show(fragment);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return texts(view).contains("不动产登记"); }
    });
    SmartRefreshLayout refresh = view.findViewById(R.id.fragment_service_default_SmartRefreshLayout);
    String url = Api.Home_GetClassificationChildrenForPage;
    // The connection to port 1 on localhost fails, and the test detects the failure through the
    // error line logged under the tag ServiceFragment.
    Api.Home_GetClassificationChildrenForPage = "http://127.0.0.1:1/api/app/column/listByPage"; // nothing listens there
    try {
      fragment.onLoadMore(refresh);
      waitFor(new BooleanSupplier() {
        @Override public boolean getAsBoolean() { return ShadowLog.getLogsForTag("ServiceFragment").toString().contains("获取服务信息 失败"); }
      });
    } finally {
      // Restoring the URL in finally keeps a failed wait from leaving the broken address in the
      // static field.
      Api.Home_GetClassificationChildrenForPage = url;
    }
    // With the URL restored, the retry must still bring the next page's entry, so the failed
    // attempt must not have moved the page counter forward.
    fragment.onLoadMore(refresh);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return texts(view).contains("户籍办理"); }
    });
  }

  @Test
  public void aRefreshTellsTheListAtOnceAndAClosedTabLeavesTheBus() throws Exception {
    ServiceFragment fragment = new ServiceFragment();
    View view = show(fragment);
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return texts(view).contains("不动产登记"); }
    });
    RecyclerView rec = view.findViewById(R.id.fragment_service_default_root_Rec);
    // A height of 1 pixel leaves the rows overflowing, so the scrollBy below actually scrolls
    // while the refresh answer is still pending.
    rec.layout(0, 0, rec.getWidth(), 1);
    fragment.onRefresh(view.findViewById(R.id.fragment_service_default_SmartRefreshLayout));
    rec.scrollBy(0, 2000); // before the answer comes
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return texts(view).contains("不动产登记"); }
    });

    // commitNow removes the fragment synchronously, so the EventBus check right after sees its
    // unregistration.
    fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
    assertFalse(EventBus.getDefault().isRegistered(fragment));
  }

  /**
   * Removing every item whose columnId starts with c_svc from the server state makes the service
   * column come back empty.
   */
  @Test
  @SuppressWarnings("unchecked")
  public void anEmptyColumnShowsTheNoDataImage() throws Exception {
    ((List<Map<String, Object>>) StubServer.ensureStarted().state().get("items")).removeIf(new Predicate<Map<String, Object>>() {
      @Override public boolean test(Map<String, Object> i) { return String.valueOf(i.get("columnId")).startsWith("c_svc"); }
    });
    View view = show(new ServiceFragment());
    waitFor(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return view.findViewById(R.id.fragment_service_default_noValue).getVisibility() == View.VISIBLE; }
    });
    assertEquals(View.GONE, view.findViewById(R.id.fragment_service_default_root_Rec).getVisibility());
    ImageView noValue = view.findViewById(R.id.fragment_service_default_noValue);
    // getCreatedFromResId on the drawable's shadow gives the resource the no-data image was loaded
    // from.
    assertEquals(AppResource.PromptImg.wsj, shadowOf(noValue.getDrawable()).getCreatedFromResId());
  }
}
