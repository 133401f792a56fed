/*
 * Exercises the invitation screen of the mine module against the stub server, with either u1 or a
 * newly added user marked as logged in through BaseApp.userSP. Each test first waits for the
 * code-entry layout to show, types a code with enterCode, and then waits for a toast, a layout
 * switch or the wait dialog to close. The first test also pages to the records list and checks its
 * count text. The second adds an uninvited user to the stub server's users list so it can link to
 * u1's code. The third tears the activity down while the request is open.
 */
package com.galravio.module_mine;

import static com.galravio.module_mine.MineTestSupport.loginU1;
import static com.galravio.module_mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J27: my code, entering an inviter's code, and the invitation records. */
@RunWith(AppTestRunner.class)
public class InvitationTest {

  /**
   * The code field is a container. Every EditText child gets the whole code string before commit
   * is clicked.
   */
  private static void enterCode(MyInvitationMsgActivity a, String code) {
    ViewGroup codeView = a.findViewById(R.id.input_no_invitation_code_ed);
    for (int i = 0; i < codeView.getChildCount(); i++) {
      if (codeView.getChildAt(i) instanceof EditText) ((EditText) codeView.getChildAt(i)).setText(code);
    }
    a.findViewById(R.id.input_no_invitation_code_commit).performClick();
  }

  @Test
  public void wrongCodeIsRefusedAndRecordsAreListed() throws Exception {
    loginU1();
    MyInvitationMsgActivity a = Robolectric.buildActivity(MyInvitationMsgActivity.class).setup().get();
    // u1's own code is read right after setup, without waiting.
    assertEquals("ABC123", ((TextView) a.findViewById(R.id.my_invitation_code_text)).getText().toString());

    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return a.findViewById(R.id.input_no_invitation_code_layout).getVisibility() == View.VISIBLE; }
    });
    enterCode(a, "NOPE00");
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "邀请码无效".equals(ShadowToast.getTextOfLatestToast()); }
    });
    assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());

    ((ViewPager) a.findViewById(R.id.my_invitation_viewPager)).setCurrentItem(2);
    RecyclerView[] rec = new RecyclerView[1];
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return (rec[0] = a.findViewById(R.id.invitation_record_rec)) != null && rec[0].getAdapter().getItemCount() > 0; }
    });
    // The adapter's two items match the "已邀请 2 人" count text.
    assertEquals(2, rec[0].getAdapter().getItemCount());
    assertEquals("已邀请 2 人", ((TextView) a.findViewById(R.id.invitation_record_count)).getText().toString());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void rightCodeLinksTheInviterAndSwitchesLayouts() throws Exception {
    // a user nobody invited yet, entering u1's code
    Map<String, Object> u9 = new LinkedHashMap<>();
    u9.put("userId", "u9");
    u9.put("userNick", "新用户");
    ((List<Map<String, Object>>) StubServer.ensureStarted().state().get("users")).add(u9);
    // commit writes synchronously, so the activity sees u9 as logged in when setup runs.
    BaseApp.userSP.edit().putBoolean("isLogin", true).putString("userId", "u9").commit();
    MyInvitationMsgActivity a = Robolectric.buildActivity(MyInvitationMsgActivity.class).setup().get();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return a.findViewById(R.id.input_no_invitation_code_layout).getVisibility() == View.VISIBLE; }
    });
    // The code is typed in lower case while u1's code displays as "ABC123", and the test expects
    // the link to succeed.
    enterCode(a, "abc123");
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return a.findViewById(R.id.input_is_invitation_code_layout).getVisibility() == View.VISIBLE; }
    });

    assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, a.findViewById(R.id.input_no_invitation_code_layout).getVisibility());
    assertEquals("已接收来自 (小明) 的邀请", ((TextView) a.findViewById(R.id.input_is_invitation_code_hint)).getText().toString());

    // The linked layout's button moves the pager to page 0 at once; the position is read right
    // after the click with no wait.
    a.findViewById(R.id.input_is_invitation_code_commit).performClick();
    assertTrue(((ViewPager) a.findViewById(R.id.my_invitation_viewPager)).getCurrentItem() == 0);
  }

  @Test
  public void leavingBeforeTheLinkAnswersClosesTheWaitDialog() throws Exception {
    loginU1();
    ActivityController<MyInvitationMsgActivity> c = Robolectric.buildActivity(MyInvitationMsgActivity.class).setup();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return c.get().findViewById(R.id.input_no_invitation_code_layout).getVisibility() == View.VISIBLE; }
    });
    enterCode(c.get(), "NOPE00");
    // The dialog is captured right after commit, while the request for the invalid code is still
    // unanswered.
    Dialog wait = ShadowDialog.getLatestDialog();
    // The activity is destroyed before the reply arrives, and the wait below checks that the
    // dialog it opened still ends up closed.
    c.pause().stop().destroy();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return !wait.isShowing(); }
    });
    assertFalse(wait.isShowing());
  }
}
