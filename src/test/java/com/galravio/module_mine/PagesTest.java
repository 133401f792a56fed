/*
 * Opens three settings pages on their own, with no stored user. The about page fills its notes
 * after a load, and the test waits for them. Choosing the big font stores 115 under "fontSize" in
 * AppSp and enlarges the preview. Feedback refuses empty text with a toast; otherwise it starts a
 * chooser around a send intent and finishes.
 */
package com.galravio.module_mine;

import static com.galravio.module_mine.MineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

/** J30: about us, font size and feedback open and show their content. */
@RunWith(AppTestRunner.class)
public class PagesTest {

  @Test
  public void aboutUsShowsVersionAndItsNotes() throws Exception {
    AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    TextView content = a.findViewById(R.id.about_us_content);
    waitUntil(new BooleanSupplier() {
      // The notes arrive after a load, so the test waits for non-empty text before it compares the
      // version and the notes.
      @Override public boolean getAsBoolean() { return content.getText().length() > 0; }
    });
    assertEquals("V1.0.0", ((TextView) a.findViewById(R.id.about_us_version)).getText().toString());
    assertEquals("修复已知问题\n优化阅读体验", content.getText().toString());
  }

  @Test
  public void fontSizeChoiceIsStoredAndPreviewed() {
    FontSizeSettingActivity a = Robolectric.buildActivity(FontSizeSettingActivity.class).setup().get();
    TextView preview = a.findViewById(R.id.font_size_preview);
    // The starting size is kept only to compare against, so the test does not depend on the
    // device's text scale.
    float normal = preview.getTextSize();
    a.findViewById(R.id.font_size_big).performClick();
    assertEquals(115, BaseApp.AppSp.getInt("fontSize", 0));
    assertTrue(preview.getTextSize() > normal);
  }

  @Test
  public void feedbackNeedsTextThenGoesToTheSendChooser() {
    FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    // With the field still empty, a tap only shows the toast; the chooser is checked only after
    // text is set.
    a.findViewById(R.id.feedback_commit).performClick();
    assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

    ((EditText) a.findViewById(R.id.feedback_content)).setText("字号太小");
    a.findViewById(R.id.feedback_commit).performClick();
    Intent chooser = shadowOf(a).getNextStartedActivity();
    // The chooser wraps the real send intent under EXTRA_INTENT; its text only has to start with
    // the typed content, so more may follow it.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("字号太小"));
    assertTrue(a.isFinishing());
  }
}
