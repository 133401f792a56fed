/*
 * Lets the user compose a post from optional text plus either up to six images or one video, then
 * upload it with a progress dialog. Camera and gallery pickers are launched with
 * startActivityForResult, and onActivityResult turns each result into Uris in fileList, which the
 * horizontal list adapter shares, while switching which pick buttons and previews are visible.
 * commitFact turns the text, a type code, the stored user id and a name and Uri per file into a
 * multipart upload through OkhttpUtils. The screen closes only when the server answers with status
 * 0.
 */
package com.galravio.module_fact;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.ColorUtils;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UriUtils;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.facebook.drawee.view.SimpleDraweeView;
import com.king.view.circleprogressview.CircleProgressView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.net.OnUpFileListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_fact.adapter.FactFileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks: onClick sends each view id to its action, and the pickers' results all
 * come back through onActivityResult.
 */
public class UpFactActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView upFact_back;
    private TextView upFact_title;
    private ImageView upFact_commit;
    private EditText upFact_textMsg;
    private RecyclerView upFact_fileList;
    private LinearLayout upFact_selectImg;
    private LinearLayout upFact_selectVideo;

    /**
     * Video preview: a container, a thumbnail and a delete button. It is shown instead of the
     * image list once a video has been chosen.
     */
    private RelativeLayout upFact_file_video_layout;
    private SimpleDraweeView upFact_file_video_pic;
    private ImageView upFact_file_video_delete;


    /**
     * Built over the same fileList instance, so the list and the adapter see the same Uris;
     * changes still need a notify call or setImageUrlList to redraw.
     */
    private FactFileListAdapter factFileListAdapter;
    /**
     * Request codes: MAKE_PHOTO and MAKE_VIDEO are camera captures, TAKE_PHOTO and TAKE_VIDEO are
     * gallery picks; onActivityResult switches on them.
     */
    private final int MAKE_PHOTO = 1;
    private final int TAKE_PHOTO = 2;
    private final int MAKE_VIDEO = 3;
    private final int TAKE_VIDEO = 4;
    /**
     * Uris to upload: either images (up to six) or a single video, never both, since a video
     * result clears the list and an image result hides the video button.
     */
    private ArrayList<Uri> fileList = new ArrayList<>();
    /**
     * Records which menu was opened last (true for images, false for video); commitFact uses it to
     * choose type 1 or 2 when fileList is not empty.
     */
    private boolean isImages = false;
    /**
     * Paths of the images held, gallery picks and camera photos alike, in fileList's order; passed
     * to the image selector as the preselected images.
     */
    private ArrayList<String> selectImgList = new ArrayList<>();

    /**
     * Assigned when the progress dialog binds its custom layout; it stays null until then, so
     * progress updates check it first.
     */
    private CircleProgressView circleProgressView;
    /**
     * Created anew on each commit and dismissed by the upload's success or failure callback.
     */
    private MessageDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the window flags and status bar colour are in place when
        // the layout is first drawn.
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_up_fact);
        initView();
    }


    private void initView() {
        // Prepared here and released in onDestroy with ImageSelector.clearCache.
        ImageSelector.preload(this);
        upFact_back = findViewById(R.id.upFact_back);
        upFact_back.setOnClickListener(this);
        upFact_commit = findViewById(R.id.upFact_commit);
        upFact_commit.setOnClickListener(this);
        upFact_textMsg = findViewById(R.id.upFact_textMsg);

        upFact_fileList = findViewById(R.id.upFact_fileList);
        upFact_selectImg = findViewById(R.id.upFact_selectImg);
        upFact_selectImg.setOnClickListener(this);
        upFact_selectVideo = findViewById(R.id.upFact_selectVideo);
        upFact_selectVideo.setOnClickListener(this);

        upFact_file_video_pic = findViewById(R.id.upFact_file_video_pic);
        upFact_file_video_delete = findViewById(R.id.upFact_file_video_delete);
        upFact_file_video_delete.setOnClickListener(this);
        upFact_file_video_layout = findViewById(R.id.upFact_file_video_layout);

        upFact_title = findViewById(R.id.upFact_title);
        upFact_title.setText("发布" + AppResource.AppString.fact_data_name);

        //创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
//设置为水平布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
//设置布局管理器
        upFact_fileList.setLayoutManager(layoutManager);
        // The adapter gets fileList itself, so removals made through the listener below are on the
        // list the adapter draws.
        factFileListAdapter = new FactFileListAdapter(this, fileList);
        factFileListAdapter.setOnItemRemoveListener(new FactFileListAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                // Each image stands at the same index in fileList and selectImgList, so the same
                // index is removed from both.
                fileList.remove(position);
                selectImgList.remove(position);
                factFileListAdapter.notifyItemRemoved(position);
                // Once the last image is removed the list hides and both pick buttons return, so
                // the user may choose video again.
                if (fileList.size() <= 0) {
                    upFact_fileList.setVisibility(View.GONE);
                    upFact_selectImg.setVisibility(View.VISIBLE);
                    upFact_selectVideo.setVisibility(View.VISIBLE);
                }
            }
        });
        //设置适配器
        upFact_fileList.setAdapter(factFileListAdapter);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-ifs, but each view has its own id, so one click
        // runs at most one action.
        if (v.getId() == R.id.upFact_back) {
            finish();
        }

        if (v.getId() == R.id.upFact_commit) {
            commitFact();
        }

        if (v.getId() == R.id.upFact_selectImg) {
            selectImage();
        }

        if (v.getId() == R.id.upFact_selectVideo) {
            selectVideo();
        }

        // Clears the single video Uri and restores both pick buttons and the (now empty) image
        // list in place of the video preview.
        if (v.getId() == R.id.upFact_file_video_delete) {
            fileList.clear();
            upFact_selectImg.setVisibility(View.VISIBLE);
            upFact_selectVideo.setVisibility(View.VISIBLE);
            upFact_file_video_layout.setVisibility(View.GONE);
            upFact_fileList.setVisibility(View.VISIBLE);
        }
    }


    private void commitFact() {
        // Nothing to post when there are no files and the text is blank after trimming, e.g. only
        // spaces; a toast is shown and no request is made.
        if (fileList.size() == 0 && upFact_textMsg.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "整点料再发布吧~", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog cannot be cancelled, so it stays up until OnSuccess or OnFailed calls
            // doDismiss.
            progressDialog = MessageDialog.build(this)
                    .setTitle("上传中...")
                    .setMessage(null)
                    .setCustomView(R.layout.kzdialog_progress_layout, new MessageDialog.OnBindView() {
                        @Override
                        public void onBind(MessageDialog dialog, View v) {
                            circleProgressView = v.findViewById(R.id.kzDialog_ProgressDialog_Layout);
                        }
                    })
                    .setOkButton("确定", new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return true;
                        }
                    }).setCancelable(false);
            progressDialog.show();

            // Plain form fields, keyed in the "data[...]" style; content is added only when the
            // trimmed text is not empty.
            Map<String, String> textMap = new HashMap<>();

            if (upFact_textMsg.getText().toString().trim().length() > 0) {
                textMap.put("data[content]", upFact_textMsg.getText().toString().trim());
                Log.d("UpFactActivity", "发布爆料 确认发布 参数 content --> " + upFact_textMsg.getText().toString().trim());
            }

            // Type code: 0 with no files, 1 for images, 2 for video. For example, three photos
            // picked after opening the image menu send "1".
            if (fileList.size() == 0) {
                textMap.put("data[type]", "0");
                Log.d("UpFactActivity", "发布爆料 确认发布 参数 type --> " + "0");
            } else if (isImages) {
                textMap.put("data[type]", "1");
                Log.d("UpFactActivity", "发布爆料 确认发布 参数 type --> " + "1");
            } else {
                textMap.put("data[type]", "2");
                Log.d("UpFactActivity", "发布爆料 确认发布 参数 type --> " + "2");
            }

            // User id from shared preferences; an empty string is sent if none is stored.
            textMap.put("data[userId]", BaseApp.userSP.getString("userId", ""));

            // One map per file, with "fileName" (a String) and "filePath" (a Uri), built in
            // fileList order and handed to upLoadFiles.
            List<Map<String, Object>> fileDataList = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                Map<String, Object> dataFile = new HashMap<>();
                try {

                    // Uses the display name from the document provider when there is one;
                    // otherwise takes the last path segment of the Uri.
                    if (androidx.documentfile.provider.DocumentFile.fromSingleUri(this, fileList.get(i)).getName() != null) {
                        dataFile.put("fileName", androidx.documentfile.provider.DocumentFile.fromSingleUri(this, fileList.get(i)).getName());
                        dataFile.put("filePath", fileList.get(i));
                        Log.d("UpFactActivity", "发布爆料 确认发布 文件名 DocumentFile.fromSingleUri --> " + androidx.documentfile.provider.DocumentFile.fromSingleUri(this, fileList.get(i)).getName());
                    } else {
                        String[] split = fileList.get(i).toString().split("/");
                        dataFile.put("fileName", split[split.length - 1]);
                        dataFile.put("filePath", Uri.parse(fileList.get(i).toString()));
                        Log.d("UpFactActivity", "发布爆料 确认发布 文件名 split[split.length - 1] --> " + split[split.length - 1]);
                    }


                    // 文件名为 Logo.jpg 时改用 fact_img.jpg
                    String fileName = (String) dataFile.get("fileName");

                    // A file named "Logo.jpg" is sent as "fact_img.jpg"; fileName is updated too,
                    // so the extension check below sees the new name.
                    if (fileName.equals("Logo.jpg")) {
                        dataFile.put("fileName", fileName = "fact_img.jpg");
                    }

                    Log.d("UpFactActivity", "发布爆料 文件类型 --> " + androidx.documentfile.provider.DocumentFile.fromSingleUri(this, fileList.get(i)).getType());

                    String[] nameList = fileName.split("\\.");
                    // Appends the MIME subtype as the extension when the name has none, or when its
                    // extension is neither "jpg" nor the subtype: "photo" with type "image/png" is
                    // sent as "photo.png", while "IMG_1.jpg" with "image/jpeg" keeps its name.
                    if (androidx.documentfile.provider.DocumentFile.fromSingleUri(this, fileList.get(i)).getType() != null) {
                        String fileType = androidx.documentfile.provider.DocumentFile.fromSingleUri(this, fileList.get(i)).getType();
                        // A type string of "null" counts as no type, so the name is left as it
                        // was.
                        if (!fileType.equals("null")) {
                            String[] fileTypeList = fileType.split("/");
                            if (nameList.length > 1) {
                                // Only the last dot-separated part is compared, so "a.b.png" with
                                // type "image/png" keeps its name.
                                if (!nameList[nameList.length - 1].equals("jpg") && !nameList[nameList.length - 1].equals(fileTypeList[fileTypeList.length - 1])) {
                                    fileName = fileName + "." + fileTypeList[fileTypeList.length - 1];
                                }
                            } else {
                                fileName = fileName + "." + fileTypeList[fileTypeList.length - 1];
                            }
                            Log.d("UpFactActivity", "发布爆料 要上传的文件名 --> " + fileName);
                            dataFile.put("fileName", fileName);
                        }
                    }


                    fileDataList.add(dataFile);
                } catch (Exception e) {
                    Log.d("UpFactActivity", "生成要上传的文件集合 异常 --> " + e, e);
                }
            }
            Log.d("UpFactActivity", "发布爆料 确认发布 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("UpFactActivity", "发布爆料 确认发布 文件长度 fileDataList.size() --> " + fileDataList.size());
            Log.d("UpFactActivity", "发布爆料 确认发布 接口 Api.Fact_UpFact --> " + Api.Fact_UpFact);

            // Text fields and file maps go in one request; the first listener gets the final reply
            // and the second gets progress while the files are sent.
            OkhttpUtils.getInstener().upLoadFiles(this, Api.Fact_UpFact, textMap, fileDataList, new OnNetListener() {
                @Override
                public void OnSuccess(String data) {
                    progressDialog.doDismiss();
                    Log.d("UpFactActivity", "发布爆料 确认发布 成功 --> " + data);
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(data);
                    // The status is cast to double, so the parsed JSON must hold it as a floating
                    // number; 0 means success, and any other value shows the server's "desc" text.
                    if ((double) map.get("status") == 0) {
                        Toast.makeText(UpFactActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(UpFactActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    // On a failed request the dialog is closed and the error is only logged; the
                    // user stays on the screen with the input kept.
                    progressDialog.doDismiss();
                    Log.d("UpFactActivity", "发布爆料 确认发布 失败 --> " + e);
                }
            }, new OnUpFileListener() {
                @Override
                public void onUpFileing(int progress) {
                    Log.d("UpFactActivity", "发布爆料 文件上传 进度 --> " + progress);
                    if (circleProgressView != null) {
                        circleProgressView.setProgress(progress);
                    }
                }

                @Override
                public void onUpFileFailed(Exception e) {
                    Log.d("UpFactActivity", "发布爆料 文件上传 失败 --> " + e);
                }
            });

        }

    }


    private void selectImage() {
        // Set before the limit check and before the menu choice, so it is true even if the user
        // then closes the menu without picking.
        isImages = true;
        // With six images already held, the menu is not shown at all.
        if (fileList.size() >= 6) {
            Toast.makeText(this, "最多只能选择 6 张图片", Toast.LENGTH_SHORT).show();
        } else {
            BottomMenu.show(this, new String[]{"拍照", "从相册选择"}, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    if (text.equals("拍照")) {
                        openCamera();
                    } else {
                        // The selector allows six in total, preselected ones included, and returns
                        // its result under TAKE_PHOTO.
                        ImageSelector.builder()
                                .useCamera(false) // 设置是否使用拍照
                                .setSingle(false)  //设置是否单选
                                .setMaxSelectCount(6) // 图片的最大选择数量
                                .setSelected(selectImgList) // 把已选的图片传入默认选中。
                                .canPreview(true) // 是否可以预览图片
                                .start(UpFactActivity.this, TAKE_PHOTO);
                    }
                }
            });
        }
    }

    /**
     * 打开系统相机拍照
     */
    private void openCamera() {
        // Camera and storage access must all be granted before capturing; otherwise only the
        // missing ones are requested and no capture starts on this tap.
        String[] mPermissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (checkPermissions(mPermissionList)) {
            //设置空的 VmPolicy，允许传出 file:// Uri
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            Intent OpenCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Creates the photo folder if needed, since the camera app writes to a file inside it.
            File file = new File(FilePath.FactPic);
            if (!file.exists()) {
                file.mkdirs();
            }
            Uri path;
            // Every capture writes to the same factImg.jpg, so each new photo overwrites the last;
            // onActivityResult reads back this exact path.
            path = Uri.parse("file:///" + FilePath.FactPic + "factImg.jpg");
            //以上代码是设置文件存到path文件夹下面
            OpenCamera.putExtra(MediaStore.EXTRA_OUTPUT, path);
            //打开系统相机
            startActivityForResult(OpenCamera, MAKE_PHOTO);
        } else {
            getPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 打开系统相册
     */
    private void openSystemAlbum() {
        // Asks for storage access, then opens the system picker for a single image under the
        // TAKE_PHOTO code.
        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (checkPermissions(mPermissionList)) {
            Intent choosePicture = new Intent(Intent.ACTION_PICK, null);
            choosePicture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            //开启系统相册
            startActivityForResult(choosePicture, TAKE_PHOTO);
        } else {
            getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    /**
     * 检查权限
     */
    public boolean checkPermissions(String... permissionList) {
        //权限是否都通过的标识，初始化状态为true
        boolean isPermissions = true;
        //循环遍历传入的权限，只要有一个没有同意过，就返回false
        for (int i = 0; i < permissionList.length; i++) {
            // Every permission is checked, with no early exit; a single denial makes the result
            // false, and an empty list gives true.
            if (ActivityCompat.checkSelfPermission(this, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                isPermissions = false;
            }
        }
        return isPermissions;
    }


    /**
     * 获取权限方法
     */
    private void getPermissions(String... permissionList) {
        // Collects only the permissions not yet granted, so an already granted one is not asked
        // for again.
        List<String> mPermissionAllList = new ArrayList<>();
        //遍历所有的得到权限列表，看看是否有已经通过的，已经通过的就排除出去，没有通过的就加进去，准备申请权限
        for (int i = 0; i < permissionList.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionAllList.add(permissionList[i]);
            }
        }
        //申请权限的个数
        String[] permissions = new String[mPermissionAllList.size()];
        for (int i = 0; i < mPermissionAllList.size(); i++) {
            permissions[i] = mPermissionAllList.get(i);
        }
        //123为自己定义的请求码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, 123);
        }
    }


    private void selectVideo() {
        // Cleared before the menu shows, so the upload type becomes video even if the menu is
        // closed without a choice.
        isImages = false;
        BottomMenu.show(this, new String[]{"相机", "从相册选择"}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                if (text.equals("相机")) {
                    openCameraGetVideo();
                } else {
                    openSystemGetVideo();
                }
            }
        });
    }

    private void openCameraGetVideo() {
        // Needs the same permissions as the photo capture; without them only the request is made.
        String[] mPermissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (checkPermissions(mPermissionList)) {
            //设置空的 VmPolicy，允许传出 file:// Uri
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            Intent OpenCamera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            File file = new File(FilePath.FactVideo);
            if (!file.exists()) {
                file.mkdirs();
            }
            Uri path;
            // Fixed target factVideo.mp4; each recording replaces the previous one, and MAKE_VIDEO
            // builds its Uri from this same path.
            path = Uri.parse("file:///" + FilePath.FactVideo + "factVideo.mp4");
            //以上代码是设置文件存到path文件夹下面
            OpenCamera.putExtra(MediaStore.EXTRA_OUTPUT, path);
            // Quality 0 asks for the low-quality setting, and the duration limit is in seconds, so
            // recordings stop at 30 seconds.
            OpenCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            OpenCamera.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            //打开系统相机录像
            startActivityForResult(OpenCamera, MAKE_VIDEO);
        } else {
            getPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    private void openSystemGetVideo() {
        // The permission request is sent and the picker starts right away, without waiting for the
        // user's answer.
        getSDPermissions();

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, TAKE_VIDEO);
    }


    /**
     * 调用返回方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results (resultCode other than RESULT_OK) leave the lists and views
        // as they were.
        switch (requestCode) {
            //判断是否是上面调取本地相机的返回请求码
            case MAKE_PHOTO:
                if (resultCode == RESULT_OK) {

                    try {
                        // Reads the photo back from the fixed file the camera wrote to.
                        Bitmap bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse("file:///" + FilePath.FactPic + "factImg.jpg")));
                        // Saves the bitmap to the media store and gets back its content Uri as a
                        // string; that Uri, not the file path, is what gets uploaded.
                        String path = MediaStore.Images.Media.insertImage(UpFactActivity.this.getContentResolver(), bit, "IMG" + Calendar.getInstance().getTime(), null);
                        // The photo's file path joins the preselection, so the gallery selector
                        // hands it back with its result.
                        selectImgList.add(UriUtils.uri2File(Uri.parse(path)).getPath());
                        // Appended at the same index as its path in selectImgList, so removal by
                        // position keeps both lists aligned.
                        fileList.add(Uri.parse(path));
                        upFact_fileList.setVisibility(View.VISIBLE);
                        // Once an image is held the video option is hidden, so the two kinds never
                        // mix.
                        upFact_selectVideo.setVisibility(View.GONE);
                        factFileListAdapter.setImageUrlList(fileList);
                    } catch (Exception e) {
                        Log.d("UpFactActivity", "调用相机异常 --> " + e);
                    }
                }
                break;
            //判断是否是上面选择相册图片的返回请求码
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {

                    try {
                        // A gallery result replaces the whole image list. The selector was given
                        // selectImgList as its preselection, so the returned list already holds
                        // the earlier picks and camera photos.
                        fileList.clear();
                        selectImgList.clear();
                        // "select_result" holds the selector's file paths; if it is missing, the
                        // exception is caught and the screen is left unchanged, with both lists
                        // already cleared.
                        ArrayList<String> images = data.getStringArrayListExtra("select_result");
                        selectImgList.addAll(images);
                        Log.d("UpFactActivity", "调用系统相册图片 --> " + images);
                        for (int i = 0; i < images.size(); i++) {
                            // Each file path becomes a media content Uri, so images from the
                            // gallery and from the camera are both sent as content Uris.
                            Uri uri = com.donkingliang.imageselector.utils.UriUtils.getImageContentUri(UpFactActivity.this, images.get(i));
                            Log.d("UpFactActivity", "调用系统相册图片转URI --> " + uri);
                            fileList.add(uri);
                        }
                        upFact_fileList.setVisibility(View.VISIBLE);
                        upFact_selectVideo.setVisibility(View.GONE);
                        factFileListAdapter.setImageUrlList(fileList);
                    } catch (Exception e) {

                    }

                }
                break;


            //判断是否是上面调取本地视频相机的返回请求码
            case MAKE_VIDEO:
                if (resultCode == RESULT_OK) {
                    try {
                        // A recorded video replaces anything in the list, and its Uri is built
                        // from the file at the fixed capture path.
                        fileList.clear();
                        File file = new File(FilePath.FactVideo + "factVideo.mp4");
                        fileList.add(UriUtils.file2Uri(file));
                        upFact_fileList.setVisibility(View.GONE);
                        upFact_file_video_layout.setVisibility(View.VISIBLE);
                        // The thumbnail uses the Uri the camera returned, while the upload uses
                        // the file Uri above.
                        upFact_file_video_pic.setImageURI(data.getData());
                        upFact_selectImg.setVisibility(View.GONE);
                        upFact_selectVideo.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.d("UpFactActivity", "调用系统相机拍摄视频 异常 --> " + e);
                    }

                }
                break;
            //判断是否是上面调取系统相册视频的返回请求码
            case TAKE_VIDEO:
                if (resultCode == RESULT_OK) {

                    try {
                        fileList.clear();
                        // The picked video's Uri is used for both the upload and the preview.
                        fileList.add(data.getData());
                        upFact_fileList.setVisibility(View.GONE);
                        upFact_file_video_layout.setVisibility(View.VISIBLE);
                        upFact_file_video_pic.setImageURI(data.getData());
                        upFact_selectImg.setVisibility(View.GONE);
                        upFact_selectVideo.setVisibility(View.GONE);
                    } catch (Exception e) {

                    }

                }
                break;
        }
    }


    //Android6.0申请权限
    public void getSDPermissions() {
        // Requests storage access on API 23 and later each time it is called, including when it is
        // already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            //发送请求权限，123为请求码
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
    }

    /**
     * 设置全透明状态栏
     */
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        // From API 21 the layout goes under a transparent status bar; on API 19 and 20 a
        // translucent bar flag is used instead.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {//21表示5.0
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //根据背景颜色，更改状态栏文字颜色
        double dif = 0.5;
        // The luminance of white is 1.0, which is at least 0.5, so dark status bar icons are
        // always requested; this call replaces the earlier visibility flags rather than adding to
        // them.
        if (ColorUtils.calculateLuminance(Color.parseColor("#FFFFFF")) >= dif) {
            //如果是亮色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {//21表示5.0
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // On API 21 and later the status bar ends up white, replacing the transparent colour
            // set above.
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what ImageSelector.preload prepared in initView.
        ImageSelector.clearCache(this);
    }
}
