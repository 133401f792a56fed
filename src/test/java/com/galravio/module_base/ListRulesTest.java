/*
 * Pins down helper and list-holder rules without the server: ListUtil and AppResource give a fresh
 * list per call, GsonUtils maps JSON numbers to Double, and CustomLayoutAdapter's holders pick a
 * time, hide empty times and sources, and cut long sources per layout. Each holder check lets the
 * adapter create the holder for the first bean's releaseStyle, then binds every bean to that one
 * holder in turn, so a later bind has to undo what an earlier one hid.
 */
package com.galravio.module_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Bean.ColumnChildBean.ScriptsBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.ListUtil;
import com.galravio.module_base.utils.MyTimeUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The rules the lists rest on: fresh list builders, Gson's Double numbers, the holders' time and source rules. */
@RunWith(AppTestRunner.class)
public class ListRulesTest {

  /**
   * Backing list shared with the adapter; bindAll changes it in place, so the adapter sees each
   * new bean without being rebuilt.
   */
  private final List<ScriptsBean> items = new ArrayList<>();
  private CustomLayoutAdapter adapter;
  private RecyclerView parent;

  @Before
  public void setUp() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    adapter = new CustomLayoutAdapter(activity, items);
    // createViewHolder inflates each item view against this parent.
    parent = new RecyclerView(activity);
    parent.setLayoutManager(new LinearLayoutManager(activity));
  }

  private static ScriptsBean bean(String style, String source, long releaseTime) {
    ScriptsBean bean = new ScriptsBean();
    bean.setReleaseStyle(style);
    bean.setTitle("t");
    bean.setSource(source);
    bean.setReleaseCreateTime(releaseTime);
    return bean;
  }

  // the holder the adapter makes for the bean's style, then bound to each bean in turn (as when recycled)
  private BaseScriptStyleHolder bindAll(ScriptsBean... beans) {
    items.clear();
    items.add(beans[0]);
    // The view type comes from the first bean only, so the beans passed together must share a
    // style.
    BaseScriptStyleHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
    for (ScriptsBean bean : beans) {
      // Setting position 0 instead of clearing and adding keeps the holder at the same position,
      // so bindViewHolder rebinds it as a recycled row would be.
      items.set(0, bean);
      adapter.bindViewHolder(holder, 0);
    }
    return holder;
  }

  private static TextView text(RecyclerView.ViewHolder holder, int id) {
    return holder.itemView.findViewById(id);
  }

  @Test
  public void listBuildersAreFreshAndGsonNumbersAreDoubles() {
    // Two calls with different parameters each give a one-element list; a builder that kept
    // earlier parameters would return [a, b] the second time.
    assertEquals(List.of("a"), ListUtil.getInstance().addParam("a").build());
    assertEquals(List.of("b"), ListUtil.getInstance().addParam("b").build());
    // Asking twice shows the size stays at 8 and does not grow on repeat calls.
    assertEquals(8, AppResource.getMineBottomList().size());
    assertEquals(8, AppResource.getMineBottomList().size());

    Map<String, Object> map = GsonUtils.getInstance().fromJson("{\"status\":0,\"data\":{\"columnStyle\":256,\"list\":[1]}}");
    // Even the integer status 0 comes back as a Double 0.0, so code reading such maps must cast to
    // Number or Double, not Integer.
    assertEquals(0.0, (Double) map.get("status"), 0);
    Map<?, ?> data = (Map<?, ?>) map.get("data");
    assertEquals(256.0, (Double) data.get("columnStyle"), 0);
    assertTrue(((List<?>) data.get("list")).get(0) instanceof Double);
  }

  @Test
  public void timeIsLikeThenCollectionThenReleaseTimeAndZeroHidesIt() {
    ScriptsBean liked = bean("00", "", 1700000000L);
    liked.setUserloveCreateTime("1700000100");
    liked.setCollectionCreateTime("1700000200");
    TextView time = text(bindAll(liked), R.id.ScriptStyle_News_LeftImage_time);
    // The like time 1700000100 is in seconds and wins over the later collection time; the holder
    // shows it as date2String of the millisecond string 1700000100000.
    assertEquals(MyTimeUtil.date2String("1700000100000"), time.getText().toString());

    ScriptsBean collected = bean("00", "", 1700000000L);
    collected.setCollectionCreateTime("1700000200");
    time = text(bindAll(collected), R.id.ScriptStyle_News_LeftImage_time);
    // With no like time the collection time is used, again in seconds turned to milliseconds.
    assertEquals(MyTimeUtil.date2String("1700000200000"), time.getText().toString());

    // no time hides the view; the next item bound to the same holder shows its release time again
    RecyclerView.ViewHolder holder = bindAll(bean("02", "", 0), bean("02", "", 1700000000L));
    time = text(holder, R.id.ScriptStyle_News_BigImage_time);
    assertEquals(View.VISIBLE, time.getVisibility());
    // Style 02 shows the release time through getStandardDate, given the seconds string as is.
    assertEquals(MyTimeUtil.getStandardDate("1700000000"), time.getText().toString());
    // A holder bound only to a zero-time bean hides its time view.
    assertEquals(View.GONE, text(bindAll(bean("02", "", 0)), R.id.ScriptStyle_News_BigImage_time).getVisibility());
  }

  @Test
  public void longSourcesAreCutPerLayoutAndEmptyOnesHidden() {
    // Style 0 keeps sources up to 8 characters: a 9-character source becomes its first 6 plus
    // three dots, while an 8-character one stays whole.
    assertEquals("123456...", text(bindAll(bean("0", "123456789", 1)), R.id.ScriptStyle_News_LeftImage_source).getText().toString());
    assertEquals("12345678", text(bindAll(bean("0", "12345678", 1)), R.id.ScriptStyle_News_LeftImage_source).getText().toString());
    // Style 04 allows 15 characters: 16 become the first 14 plus dots, and 15 stay whole.
    assertEquals("12345678901234...",
        text(bindAll(bean("04", "1234567890123456", 1)), R.id.ScriptStyle_News_ThreeImage_source).getText().toString());
    assertEquals("123456789012345",
        text(bindAll(bean("04", "123456789012345", 1)), R.id.ScriptStyle_News_ThreeImage_source).getText().toString());
    // A null source bound first and a real one next must leave the view visible; an empty source
    // alone hides it.
    TextView source = text(bindAll(bean("21", null, 1), bean("21", "融媒中心", 1)), R.id.ScriptStyle_Video_BigImage_source);
    assertEquals(View.VISIBLE, source.getVisibility());
    assertEquals(View.GONE, text(bindAll(bean("21", "", 1)), R.id.ScriptStyle_Video_BigImage_source).getVisibility());
  }

  // each time/source style: a holder hidden by an item without time and source shows both for the next
  // item; the first items carry no cover, which the playable video style must bind too
  @Test
  public void recycledHoldersShowTimeAndSourceAgainAndNoCoverBinds() {
    // Covers the news styles 0 to 04 and the video styles 20 to 24; each holder is bound first
    // with an empty source and zero time, then with both set.
    for (String style : new String[] {"0", "01", "02", "03", "04", "20", "21", "22", "23", "24"}) {
      RecyclerView.ViewHolder holder = bindAll(bean(style, "", 0), bean(style, "src", 1700000000L));
      String name = holder.getClass().getSimpleName();
      for (String view : new String[] {"_time", "_source"}) {
        // Each holder's views are named after its class plus _time or _source, so ids are looked
        // up by name; a missing name gives id 0, no view is found, and the check fails.
        int id = holder.itemView.getResources().getIdentifier(name + view, "id", holder.itemView.getContext().getPackageName());
        assertEquals(name + view, View.VISIBLE, text(holder, id).getVisibility());
      }
    }
  }
}
