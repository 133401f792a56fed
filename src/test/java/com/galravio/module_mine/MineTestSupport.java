package com.galravio.module_mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galravio.module_base.MyApp.BaseApp;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Shared steps of the mine tests: the stored user, waiting on the main looper, tapping dialog rows. */
final class MineTestSupport {

  private MineTestSupport() {
  }

  /** Stores user u1 of stubs/server/data.json as logged in. */
  static void loginU1() throws Exception {
    BaseApp.userSP.edit().putBoolean("isLogin", true).putString("userId", "u1").putString("userName", "138****0001")
        .putString("userNick", "小明").putString("userSign", "热爱生活").putString("userPhone", "13800000001")
        .putString("userEmail", "xm@example.com").putString("userInvitation", "ABC123").putInt("userSex", 0)
        .putString("userHeadPath", "").commit();
  }

  static void waitUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Shows the mine tab in a plain host activity. */
  static MineFragment showMine() {
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    MineFragment f = new MineFragment();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
    return f;
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** Clicks the clickable view showing {@code text} in the dialog (BottomMenu rows). */
  static void clickText(Dialog dialog, String text) {
    View v = find(dialog.getWindow().getDecorView(), text);
    if (v == null) throw new AssertionError("no \"" + text + "\" in dialog");
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static View find(View v, String text) {
    if (v instanceof TextView && v.hasOnClickListeners() && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View r = find(((ViewGroup) v).getChildAt(i), text);
        if (r != null) return r;
      }
    }
    return null;
  }
}
