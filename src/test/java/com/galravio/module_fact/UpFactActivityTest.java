/*
 * Posts a fact through UpFactActivity and checks the camera and gallery paths. Gallery is
 * registered under the media authority, so MediaStore queries and file opens resolve to one
 * temporary file. Picker dialogs are driven by clickText on their option labels. Picker answers
 * are fed back with callOnActivityResult, using request 1 for the camera photo and request 2 for
 * the gallery selector. The first test starts from the hosted fact list and expects the new fact
 * to head it after resume.
 */
package com.galravio.module_fact;

import static com.galravio.module_fact.FactTesting.host;
import static com.galravio.module_fact.FactTesting.layout;
import static com.galravio.module_fact.FactTesting.login;
import static com.galravio.module_fact.FactTesting.nextStartedActivity;
import static com.galravio.module_fact.FactTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletra.xhrm.testing.AppTestRunner;
import com.galravio.module_base.Api.FilePath;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** J20: posting a fact (text + one gallery image) from the fact list, which then lists it first; camera outputs are read back and a camera photo can be removed; a blank post is refused. */
@RunWith(AppTestRunner.class)
public class UpFactActivityTest {

  /** The gallery's MediaStore: every image is IMG_1.jpg (image/jpeg) stored in the file {@link #image}. */
  public static class Gallery extends ContentProvider {
    /**
     * The field is static because Robolectric constructs the provider itself. Each test sets it
     * before setupContentProvider.
     */
    static File image;

    @Override public boolean onCreate() { return true; }

    /**
     * Any query returns exactly one row. Each requested column gets id 1, the name IMG_1.jpg, the
     * JPEG mime type or the temp file's path, and any other column gets null.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      MatrixCursor cursor = new MatrixCursor(projection);
      Object[] row = new Object[projection.length];
      for (int i = 0; i < row.length; i++) {
        row[i] = projection[i].equals("_id") ? 1 : projection[i].equals("_display_name") ? "IMG_1.jpg"
            : projection[i].equals("mime_type") ? "image/jpeg" : projection[i].equals("_data") ? image.getPath() : null;
      }
      cursor.addRow(row);
      return cursor;
    }

    @Override public String getType(Uri uri) { return "image/jpeg"; }
    /**
     * Every insert maps to row id 1, the same row that query reports.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

    /**
     * Reads and writes of any media URI go to the temp file, opened in the requested mode.
     */
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      return ParcelFileDescriptor.open(image, ParcelFileDescriptor.parseMode(mode));
    }
  }

  /**
   * Searches depth-first and clicks every TextView whose text matches exactly. If several match,
   * each of them is clicked.
   */
  private static void clickText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      view.performClick();
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
    }
  }

  @Test
  @SuppressWarnings("unchecked")
  public void postedFactIsListedFirst() throws Exception {
    login("u1");
    Gallery.image = File.createTempFile("img", ".jpg");
    Files.write(Gallery.image.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
    // The provider must be registered before the activity queries MediaStore.
    Robolectric.setupContentProvider(Gallery.class, "media");
    ActivityController<AppCompatActivity> list = host(new FactListFragment());
    RecyclerView rec = list.get().findViewById(R.id.fragment_fact_list_rec);
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return rec.getAdapter().getItemCount() == 10; }
    });

    // The list is paused while UpFactActivity runs, so the later resume() is when it must show the
    // new fact.
    list.get().findViewById(R.id.fragment_fact_list_toUpFact).performClick();
    Intent intent = nextStartedActivity();
    assertEquals(UpFactActivity.class.getName(), intent.getComponent().getClassName());
    list.pause();
    UpFactActivity up = Robolectric.buildActivity(UpFactActivity.class, intent).setup().get();
    ((EditText) up.findViewById(R.id.upFact_textMsg)).setText("桥下有人钓鱼");
    up.findViewById(R.id.upFact_selectImg).performClick();
    // Choosing the album option is followed by the selector's answer, delivered directly under
    // request code 2.
    clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
    shadowOf(up).callOnActivityResult(2, Activity.RESULT_OK,
        new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/DCIM/IMG_1.jpg"))));
    assertEquals(1, ((RecyclerView) up.findViewById(R.id.upFact_fileList)).getAdapter().getItemCount());

    // The activity finishing is the sign that the post succeeded.
    up.findViewById(R.id.upFact_commit).performClick();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return up.isFinishing(); }
    });
    assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    // The new fact is entry 12 of the server's facts list. A post with an image is recorded as
    // type 1.
    Map<String, Object> fact = (Map<String, Object>) ((List<Object>) StubServer.ensureStarted().state().get("facts")).get(12);
    assertEquals("1", fact.get("type"));
    // the upload keeps its name IMG_1.jpg, so the server stores a .jpg
    assertTrue(String.valueOf(fact.get("pathList")), ((List<String>) fact.get("pathList")).get(0).endsWith(".jpg"));

    // After resume, the list must show the posted text in its first row.
    list.resume();
    waitUntil(new BooleanSupplier() {
      @Override public boolean getAsBoolean() { return "桥下有人钓鱼".equals(infoOfFirstRow(rec)); }
    });
  }

  private static String infoOfFirstRow(RecyclerView rec) {
    // The list is laid out before reading row 0, because rows exist only after layout.
    layout(rec);
    return ((TextView) rec.getChildAt(0).findViewById(com.galravio.module_base.R.id.itemFact_info)).getText().toString();
  }

  @Test
  @SuppressWarnings("unchecked")
  public void cameraOutputsAreReadWhereTheCameraWroteAndAPhotoIsRemoved() throws Exception {
    // The camera and storage permissions are granted so that the camera options start their
    // intents directly.
    Gallery.image = File.createTempFile("img", ".jpg");
    Robolectric.setupContentProvider(Gallery.class, "media");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30; // file:// outputs pass as they are
    UpFactActivity up = Robolectric.buildActivity(UpFactActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), UpFactActivity.class)).setup().get();
    // The video picker's camera option must write to factVideo.mp4 under the FactVideo directory.
    up.findViewById(R.id.upFact_selectVideo).performClick();
    clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相机");
    Uri video = shadowOf(up).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertEquals(new File(FilePath.FactVideo + "factVideo.mp4"), new File(video.getPath()));

    up.findViewById(R.id.upFact_selectImg).performClick();
    clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
    Uri photo = shadowOf(up).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // Registering a stream for the photo's output URI makes reading the photo back return a real
    // PNG resource. The result under request 1 then adds one file.
    shadowOf(up.getContentResolver()).registerInputStream(photo,
        new FileInputStream("src/main/res/mipmap-xhdpi/base_back_black.png"));
    shadowOf(up).callOnActivityResult(1, Activity.RESULT_OK, null);
    RecyclerView files = up.findViewById(R.id.upFact_fileList);
    assertEquals(1, files.getAdapter().getItemCount());

    // the selector answers with what it was given as preselected plus a new pick: the photo stays
    Field preselected = UpFactActivity.class.getDeclaredField("selectImgList");
    preselected.setAccessible(true);
    ArrayList<String> picked = new ArrayList<>((List<String>) preselected.get(up));
    picked.add("/sdcard/DCIM/IMG_1.jpg");
    // The answer repeats the preselection and adds one new pick, and the count must be 2: the
    // camera photo is neither lost nor doubled.
    shadowOf(up).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    assertEquals(2, files.getAdapter().getItemCount());
    // the photo's remove mark takes it out of the post and of the preselection
    layout(files);
    // Removing row 0, the photo, must leave only the gallery pick in the preselection.
    files.getChildAt(0).findViewById(R.id.item_upFact_delete).performClick();
    assertEquals(Arrays.asList("/sdcard/DCIM/IMG_1.jpg"), preselected.get(up));

    // the pick's remove mark takes it out of the post too; with none left both pickers show
    layout(files);
    // Once the last file is removed, both the image picker and the video picker are visible again.
    files.getChildAt(0).findViewById(R.id.item_upFact_delete).performClick();
    assertEquals(0, files.getAdapter().getItemCount());
    assertEquals(View.VISIBLE, up.findViewById(R.id.upFact_selectImg).getVisibility());
    assertEquals(View.VISIBLE, up.findViewById(R.id.upFact_selectVideo).getVisibility());
  }

  @Test
  public void blankPostIsRefused() throws Exception {
    login("u1");
    // After login, text of only spaces is refused with a toast and sends no request.
    UpFactActivity up = Robolectric.buildActivity(UpFactActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), UpFactActivity.class)).setup().get();
    ((EditText) up.findViewById(R.id.upFact_textMsg)).setText("   ");
    up.findViewById(R.id.upFact_commit).performClick();
    assertEquals("整点料再发布吧~", ShadowToast.getTextOfLatestToast());
    assertNull(StubServer.ensureStarted().lastRequest("/personalnews/add"));
  }
}
