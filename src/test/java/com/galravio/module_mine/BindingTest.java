/*
 * Runs the two account-binding flows of the mine module against the stub server after signing in
 * as u1 through MineTestSupport. The WeChat test clicks bind, waits until an openId is stored in
 * BaseApp.userSP, and checks that the same value went out in the last updateUserInfo request. The
 * phone test reaches the change screen from the Intent BindingPhoneActivity starts, checks that a
 * short number is refused, then submits a valid one and waits for the screen to finish. Finally it
 * pauses and resumes the first screen to check that it shows the new number.
 */
package com.galravio.module_mine;

import static com.galravio.module_mine.MineTestSupport.loginU1;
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

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J26: binding WeChat through the share service's sign-in, and changing the bound phone. */
@RunWith(AppTestRunner.class)
public class BindingTest {

  @Test
  public void bindingWeChatStoresTheOpenId() throws Exception {
    loginU1();
    BindingSettingActivity a = Robolectric.buildActivity(BindingSettingActivity.class).setup().get();
    a.findViewById(R.id.binding_setting_WeChat_button).performClick();
    // The openId arrives asynchronously. The empty default stands for "not stored yet", so polling
    // ends on the first non-empty value.
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return !BaseApp.userSP.getString("weCatOpenId", "").isEmpty(); }
    });

    String openId = BaseApp.userSP.getString("weCatOpenId", "");
    assertFalse(openId.isEmpty());
    // Comparing with the request the stub server received shows that the stored value and the
    // value sent are the same.
    assertEquals(openId, StubServer.ensureStarted().lastRequest("/api/app/user/updateUserInfo").get("weCatOpenId"));
    assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void changedPhoneIsSavedAndShownOnReturn() throws Exception {
    loginU1();
    ActivityController<BindingPhoneActivity> phone = Robolectric.buildActivity(BindingPhoneActivity.class).setup();
    phone.get().findViewById(R.id.binding_phone_go_change_binding).performClick();
    // A one-element array lets the anonymous supplier hand the captured Intent back, since it
    // cannot assign a local variable.
    Intent[] next = new Intent[1];
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; }
    });
    ChangeBindingPhoneActivity change = Robolectric.buildActivity(ChangeBindingPhoneActivity.class, next[0]).setup().get();

    EditText ed = change.findViewById(R.id.change_binding_phone_ed);
    ed.setText("1390000");
    change.findViewById(R.id.change_binding_phone_commit).performClick();
    // The seven-digit number is refused before any wait, so this toast comes from the client-side
    // check.
    assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

    ed.setText("13900000009");
    change.findViewById(R.id.change_binding_phone_commit).performClick();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return change.isFinishing(); }
    });
    assertTrue(change.isFinishing());
    assertEquals("13900000009", StubServer.ensureStarted().lastRequest("/api/app/user/updateUserInfo").get("userPhone"));

    // Pausing and resuming the phone screen makes it show its number again, and the test expects
    // the value just saved to the server.
    phone.pause().resume();
    assertEquals("13900000009", ((TextView) phone.get().findViewById(R.id.binding_phone_number_text)).getText().toString());
  }
}
