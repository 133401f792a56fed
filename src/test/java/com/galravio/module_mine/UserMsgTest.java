/*
 * Drives the profile screen as user u1, with the mine tab shown beside it in one test. openEdit
 * taps a profile row, polls for the routed intent, and sets up ChangeUserDataActivity from it. A
 * saved nickname must reach the server, storage, the open profile row and the mine header. A
 * refused email keeps the page open and the old value. The sex menu sends and stores the choice,
 * and logout clears the user after sending its request.
 */
package com.galravio.module_mine;

import static com.galravio.module_mine.MineTestSupport.clickText;
import static com.galravio.module_mine.MineTestSupport.loginU1;
import static com.galravio.module_mine.MineTestSupport.showMine;
import static com.galravio.module_mine.MineTestSupport.text;
import static com.galravio.module_mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J25: the profile screen, its edit page (back into the profile and the mine header) and logout. */
@RunWith(AppTestRunner.class)
public class UserMsgTest {

  /** Opens the edit page from a profile row the way the app does (ARouter) and returns it. */
  private ChangeUserDataActivity openEdit(UserMsgActivity msg, int row) throws Exception {
    // The row routes through ARouter, so the intent may be started after more looper work and is
    // polled for.
    msg.findViewById(row).performClick();
    Intent[] next = new Intent[1];
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return (next[0] = shadowOf(msg).getNextStartedActivity()) != null; }
    });
    return Robolectric.buildActivity(ChangeUserDataActivity.class, next[0]).setup().get();
  }

  @Test
  public void changedNicknameReachesServerAndProfile() throws Exception {
    loginU1();
    // The mine header shows the stored nickname before the edit, so the later check proves that it
    // changed.
    MineFragment mine = showMine();
    assertEquals("小明", text(mine.getView(), R.id.userName));
    UserMsgActivity msg = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
    assertEquals("小明", ((TextView) msg.findViewById(R.id.userMsg_userNick)).getText().toString());

    ChangeUserDataActivity edit = openEdit(msg, R.id.userMsg_userNick_layout);
    EditText ed = edit.findViewById(R.id.change_user_data_ed);
    // The edit field opens with the current value of the row that was tapped.
    assertEquals("小明", ed.getText().toString());
    ed.setText("新昵称");
    edit.findViewById(R.id.change_user_data_save).performClick();
    // The edit page finishes only when saving succeeds, so finishing marks the end of the round
    // trip.
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return edit.isFinishing(); }
    });

    // The profile and mine screens stay open and are not rebuilt, so both labels must update while
    // they are alive.
    assertEquals("新昵称", StubServer.ensureStarted().lastRequest("/api/app/user/updateUserInfo").get("userNick"));
    assertEquals("新昵称", BaseApp.userSP.getString("userNick", ""));
    assertEquals("新昵称", ((TextView) msg.findViewById(R.id.userMsg_userNick)).getText().toString());
    assertEquals("新昵称", text(mine.getView(), R.id.userName));
  }

  @Test
  public void refusedEditStaysOpenAndKeepsTheOldValue() throws Exception {
    loginU1();
    UserMsgActivity msg = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
    ChangeUserDataActivity edit = openEdit(msg, R.id.userMsg_userEmail_layout);
    ((EditText) edit.findViewById(R.id.change_user_data_ed)).setText("not-an-email");
    edit.findViewById(R.id.change_user_data_save).performClick();
    waitUntil(new BooleanSupplier() {
      // A refused save shows only a toast, so the test waits for that exact text.
      @Override public boolean getAsBoolean() { return "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()); }
    });

    assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
    assertFalse(edit.isFinishing());
    // Storage still holds u1's old email, so nothing was stored for the refused value.
    assertEquals("xm@example.com", BaseApp.userSP.getString("userEmail", ""));
  }

  @Test
  public void sexChoiceIsSentAndStored() throws Exception {
    loginU1();
    UserMsgActivity msg = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
    msg.findViewById(R.id.userMsg_userSex_layout).performClick();
    // The sex row opens a bottom menu; clickText finds the clickable row by its label and idles
    // the looper after the click.
    clickText(ShadowDialog.getLatestDialog(), "女");
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return BaseApp.userSP.getInt("userSex", 0) == 1; }
    });

    // The server receives userSex as the string "1", while storage keeps the int 1.
    assertEquals("1", StubServer.ensureStarted().lastRequest("/api/app/user/updateUserInfo").get("userSex"));
    assertEquals(1, BaseApp.userSP.getInt("userSex", 0));
  }

  @Test
  public void logoutClearsTheUser() throws Exception {
    loginU1();
    UserMsgActivity msg = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
    msg.findViewById(R.id.userMsg_loginOut).performClick();
    // The menu row labelled 退出登录 confirms the logout.
    clickText(ShadowDialog.getLatestDialog(), "退出登录");
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return msg.isFinishing(); }
    });

    assertTrue(msg.isFinishing());
    // The logout request still carries u1, so the id was read before the local user was cleared.
    assertEquals("u1", StubServer.ensureStarted().lastRequest("/api/app/user/logout").get("userId"));
    assertFalse(UserStatusUtils.getInstance().checkLogingStatus());
    assertEquals("", BaseApp.userSP.getString("userId", ""));
  }
}
