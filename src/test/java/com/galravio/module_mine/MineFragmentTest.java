/*
 * Checks the mine tab's header, counters and menu for a logged-in and a logged-out user, with the
 * fragment shown by MineTestSupport.showMine. The logged-in test waits for the counters loaded
 * from the stub server, then calls loginOut and checks that header and counters return to their
 * defaults without waiting. The logged-out test registers a LoginAsked subscriber on the default
 * EventBus and clicks entries that need login and one that does not. It then checks which clicks
 * posted a ChangeModuleEB and which started an activity.
 */
package com.galravio.module_mine;

import static com.galravio.module_mine.MineTestSupport.loginU1;
import static com.galravio.module_mine.MineTestSupport.showMine;
import static com.galravio.module_mine.MineTestSupport.text;
import static com.galravio.module_mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.utils.UserStatusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J23: the mine tab's header, counters, menu and login gate. */
@RunWith(AppTestRunner.class)
public class MineFragmentTest {

  /** Stands in for the one-click login that LoginUtils.toLogin asks through ChangeModuleEB. */
  public static class LoginAsked {
    /**
     * Holds the module index of each ChangeModuleEB received, in arrival order, so the test can
     * count the login requests.
     */
    final List<Integer> asked = new ArrayList<>();

    @Subscribe
    public void on(ChangeModuleEB eb) {
      asked.add(eb.getModulsIndex());
    }
  }

  @Test
  public void headerAndCountersFromTheStoredUserThenLogoutDefaults() throws Exception {
    loginU1();
    View v = showMine().getView();
    // The counters come from a request, so the test waits on the collection count before reading
    // any other field.
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "2".equals(text(v, R.id.mine_Collection_num)); }
    });
    assertEquals("小明", text(v, R.id.userName));
    assertEquals("热爱生活", text(v, R.id.userSignature));
    assertEquals("1", text(v, R.id.mine_Subscription_num));
    assertEquals("2", text(v, R.id.mine_Collection_num));
    assertEquals("2", text(v, R.id.mine_ClickLike_num));
    assertEquals(8, ((RecyclerView) v.findViewById(R.id.mine_bottom_rec)).getAdapter().getItemCount());

    // The defaults are asserted straight after loginOut with no wait, so the views are expected to
    // change synchronously.
    UserStatusUtils.getInstance().loginOut();
    assertEquals("未登录", text(v, R.id.userName));
    assertEquals("登录内容更丰富", text(v, R.id.userSignature));
    assertEquals("0", text(v, R.id.mine_Collection_num));
  }

  @Test
  public void loggedOutShowsDefaultsAndLoginRequiredButtonsAskForLogin() throws Exception {
    MineFragment mine = showMine();
    View v = mine.getView();
    assertEquals("未登录", text(v, R.id.userName));
    assertEquals("0", text(v, R.id.mine_Subscription_num));
    // A null last request means no count request was sent while logged out.
    assertNull(StubServer.ensureStarted().lastRequest("/api/app/user/count"));

    LoginAsked login = new LoginAsked();
    EventBus.getDefault().register(login);
    // The finally block unregisters the subscriber even if a wait fails; otherwise it would stay
    // on the default bus for later tests.
    try {
      v.findViewById(R.id.mine_Collection_Layout).performClick();
      RecyclerView menu = v.findViewById(R.id.mine_bottom_rec);
      waitUntil(new BooleanSupplier() {
        @Override public boolean getAsBoolean() { return menu.findViewHolderForAdapterPosition(0) != null; }
      });
      menu.findViewHolderForAdapterPosition(0).itemView.performClick(); // 个人资料
      // findViewHolderForAdapterPosition gives null for rows not yet laid out, so the menu is
      // scrolled and row 4 is awaited before the click.
      menu.scrollToPosition(4);
      waitUntil(new BooleanSupplier() {
        @Override public boolean getAsBoolean() { return menu.findViewHolderForAdapterPosition(4) != null; }
      });
      menu.findViewHolderForAdapterPosition(4).itemView.performClick(); // 设置: no login needed
    } finally {
      EventBus.getDefault().unregister(login);
    }
    // Two clicks asked for login, the collection layout and "个人资料", each posting 200. "设置" posted
    // nothing and started MineSettingActivity instead.
    assertEquals(List.of(200, 200), login.asked); // 200: one-click login
    assertEquals(MineSettingActivity.class.getName(),
        shadowOf(mine.requireActivity()).getNextStartedActivity().getComponent().getClassName());
  }
}
