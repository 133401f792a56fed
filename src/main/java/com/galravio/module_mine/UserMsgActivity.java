/*
 * Shows the signed-in user's profile from the shared user preferences and lets the user change the
 * avatar, sex, nickname, signature and email, open binding settings, or log out. The avatar goes
 * through a chain of activity results: camera or album, then the system crop app writing to a
 * fixed file, then a Base64 upload whose server path is saved and broadcast over EventBus. Sex is
 * changed in place by a POST. Nickname, signature and email are edited in ChangeUserDataActivity
 * and refreshed here when an EventBus event with a matching type arrives. initView must run before
 * initData, because initData writes into the views it looks up.
 */
package com.galravio.module_mine;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.eventBusBean.UserDataChangeEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.UserStatusUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as the click listener for every clickable row, and onClick tells them apart
 * by view id.
 */
public class UserMsgActivity extends AppCompatActivity implements View.OnClickListener {

    // 返回按钮
    private ImageView userMsg_back;

    // 标题
    private TextView userMsg_title;
    // 头像文字
    private TextView userMsg_head_txt;
    // 标题 根layout
    private RelativeLayout userMsg_title_layout;

    // 用户头像
    private SimpleDraweeView userMsg_head;
    // 用户头像 根layout
    private RelativeLayout userMsg_head_layout;

    // 用户名文字
    private TextView userMsg_userName_txt;
    // 用户名
    private TextView userMsg_userName;
    // 用户名 根layout
    private RelativeLayout userMsg_userName_layout;

    // 手机号文字
    private TextView userMsg_phone_txt;
    // 手机号
    private TextView userMsg_phone;
    // 手机号 根layout
    private RelativeLayout userMsg_phone_layout;

    // 昵称文字
    private TextView userMsg_userNick_txt;
    // 昵称
    private TextView userMsg_userNick;
    // 昵称 根layout
    private RelativeLayout userMsg_userNick_layout;

    // 性别文字
    private TextView userMsg_userSex_txt;
    // 性别图片
    private ImageView userMsg_userSex_img;
    // 用户性别 根layout
    private RelativeLayout userMsg_userSex_layout;

    // 个性签名文字
    private TextView userMsg_userInfo_txt;
    // 个性签名
    private TextView userMsg_userInfo;
    // 个性签名 根layout
    private RelativeLayout userMsg_userInfo_layout;

    // 邮箱文字
    private TextView userMsg_userEmail_txt;
    // 邮箱
    private TextView userMsg_userEmail;
    // 邮箱 根layout
    private RelativeLayout userMsg_userEmail_layout;

    // 退出账号
    private Button userMsg_loginOut;

    // 绑定设置
    private RelativeLayout userMsg_binding_set_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);
        setContentView(R.layout.activity_user_msg);

        // The isRegistered guard avoids a double registration, which EventBus rejects; onDestroy
        // undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initData();
    }

    private void initView() {
        userMsg_back = findViewById(R.id.userMsg_back);
        userMsg_back.setOnClickListener(this);

        userMsg_title = findViewById(R.id.userMsg_title);
        userMsg_head_txt = findViewById(R.id.userMsg_head_txt);
        userMsg_title_layout = findViewById(R.id.userMsg_title_layout);

        userMsg_head = findViewById(R.id.userMsg_head);
        userMsg_head_layout = findViewById(R.id.userMsg_head_layout);
        userMsg_head_layout.setOnClickListener(this);

        userMsg_userName_txt = findViewById(R.id.userMsg_userName_txt);
        userMsg_userName = findViewById(R.id.userMsg_userName);
        userMsg_userName_layout = findViewById(R.id.userMsg_userName_layout);

        userMsg_phone_txt = findViewById(R.id.userMsg_phone_txt);
        userMsg_phone = findViewById(R.id.userMsg_phone);
        userMsg_phone_layout = findViewById(R.id.userMsg_phone_layout);

        userMsg_userNick_txt = findViewById(R.id.userMsg_userNick_txt);
        userMsg_userNick = findViewById(R.id.userMsg_userNick);
        userMsg_userNick_layout = findViewById(R.id.userMsg_userNick_layout);
        userMsg_userNick_layout.setOnClickListener(this);

        userMsg_userSex_img = findViewById(R.id.userMsg_userSex_img);
        userMsg_userSex_txt = findViewById(R.id.userMsg_userSex_txt);
        userMsg_userSex_layout = findViewById(R.id.userMsg_userSex_layout);
        userMsg_userSex_layout.setOnClickListener(this);

        userMsg_userInfo_txt = findViewById(R.id.userMsg_userInfo_txt);
        userMsg_userInfo = findViewById(R.id.userMsg_userInfo);
        userMsg_userInfo_layout = findViewById(R.id.userMsg_userInfo_layout);
        userMsg_userInfo_layout.setOnClickListener(this);

        userMsg_userEmail_txt = findViewById(R.id.userMsg_userEmail_txt);
        userMsg_userEmail = findViewById(R.id.userMsg_userEmail);
        userMsg_userEmail_layout = findViewById(R.id.userMsg_userEmail_layout);
        userMsg_userEmail_layout.setOnClickListener(this);

        userMsg_loginOut = findViewById(R.id.userMsg_loginOut);
        userMsg_loginOut.setOnClickListener(this);

        userMsg_binding_set_layout = findViewById(R.id.userMsg_binding_set_layout);
        userMsg_binding_set_layout.setOnClickListener(this);

        // The logout button takes the shared themed rounded drawable from AppResource rather than
        // a drawable from this module's layout.
        userMsg_loginOut.setBackground(getResources().getDrawable(AppResource.AppDrawable.app_theme_button_bg_radius_5));
        // isFirst is set here and never cleared, so every onResume, including the first, re-reads
        // the phone number from userSP.
        isFirst = true;
    }

    private void initData() {
        // A missing head path falls back to the empty string, and the other rows likewise show
        // empty text when their key is absent.
        userMsg_head.setImageURI(BaseApp.userSP.getString("userHeadPath",""));
        userMsg_userName.setText(BaseApp.userSP.getString("userName",""));
        userMsg_phone.setText(BaseApp.userSP.getString("userPhone",""));
        userMsg_userNick.setText(BaseApp.userSP.getString("userNick",""));
        // A missing userSex defaults to 0 and shows the male icon; any other stored value shows
        // the female icon, matching the 0/1 values selectSex writes.
        if (BaseApp.userSP.getInt("userSex",0) == 0)
            userMsg_userSex_img.setImageResource(R.mipmap.user_sex_man);
        else
            userMsg_userSex_img.setImageResource(R.mipmap.user_sex_woman);
        userMsg_userInfo.setText(BaseApp.userSP.getString("userSign",""));
        userMsg_userEmail.setText(BaseApp.userSP.getString("userEmail",""));
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs rather than else-ifs; since the view ids are distinct, at
        // most one branch runs per click.
        if (v.getId() == R.id.userMsg_back){
            finish();
        }

        // 头像 更改
        if (v.getId() == R.id.userMsg_head_layout){
            BottomMenu.show(this, new String[]{"拍照","从相册选择"}, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    // Only the exact label "拍照" opens the camera; every other item of this
                    // two-item menu opens the album.
                    if (text.equals("拍照")){
                        openCamera();
                    }  else {
                        openSystemAlbum();
                    }
                }
            });
        }

        // 昵称 更改
        if (v.getId() == R.id.userMsg_userNick_layout){
            // The pageType strings used here and for signature and email are the same strings
            // Event switches on, so an event of that type re-reads the matching preference into
            // its row.
            ARouter.getInstance().build("/module_mine/ChangeUserDataActivity")
                    .withString("pageType", "UserNickName")
                    .withString("pageTitle", "昵称")
                    .withString("pageMsg", BaseApp.userSP.getString("userNick",""))
                    .navigation(UserMsgActivity.this);
        }

        // 性别 更改
        if (v.getId() == R.id.userMsg_userSex_layout){
            // The tapped label, not its index, is passed on, and selectSex maps "男" to 0 and
            // anything else to 1.
            BottomMenu.show(this, new String[]{"男","女"}, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    selectSex(text);
                }
            }).setTitle("性别修改");
        }

        // 个性签名 更改
        if (v.getId() == R.id.userMsg_userInfo_layout){
            ARouter.getInstance().build("/module_mine/ChangeUserDataActivity")
                    .withString("pageType", "UserInfo")
                    .withString("pageTitle", "个性签名")
                    .withString("pageMsg", BaseApp.userSP.getString("userSign",""))
                    .navigation(UserMsgActivity.this);
        }

        // 邮箱 更改
        if (v.getId() == R.id.userMsg_userEmail_layout){
            ARouter.getInstance().build("/module_mine/ChangeUserDataActivity")
                    .withString("pageType", "UserEmail")
                    .withString("pageTitle", "邮箱")
                    .withString("pageMsg", BaseApp.userSP.getString("userEmail",""))
                    .navigation(UserMsgActivity.this);
        }

        // 退出账号
        if (v.getId() == R.id.userMsg_loginOut){
            // The menu has a single item, so any tap on it sends the logout request.
            BottomMenu.show(this, new String[]{"退出登录"}, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userId", BaseApp.userSP.getString("userId",""));

                    // The request body carries only the stored userId, or an empty string if none
                    // is stored.
                    OkhttpUtils.getInstener().doPostJson(Api.Login_LoinOut, map, new OnNetListener() {
                        @Override
                        public void OnSuccess(String backData) {
                            // The reply's status value is cast to double; 0 logs the user out
                            // locally and closes this screen, and any other value shows the
                            // server's desc text.
                            Map<String, Object> maps =  GsonUtils.getInstance().fromJson(backData);
                            if ((double)maps.get("status") == 0){
                                UserStatusUtils.getInstance().loginOut();
                                finish();
                            } else {
                                Toast.makeText(UserMsgActivity.this, (String)maps.get("desc"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void OnFailed(Exception exception) {

                        }
                    });
                }
            }).setTitle("退出登录");
        }

        // 绑定设置
        if (v.getId() == R.id.userMsg_binding_set_layout){
            // Unlike the ChangeUserDataActivity routes, this navigation passes no context and no
            // extras.
            ARouter.getInstance().build("/module_mine/BindingSettingActivity").navigation();
        }

    }

    /**
     * These request codes are compile-time constants, which is what lets onActivityResult use them
     * as case labels; the flow runs 1 or 2, then 3.
     */
    public final int MAKE_PHOTO = 1;       //拍照
    public final int TAKE_PHOTO = 2;       //从相册选取
    public final int CROP_PHOTO = 3;       //裁减照片

    /**
     * 打开系统相机拍照
     */
    private void openCamera(){
        // All three permissions must already be granted. Otherwise the missing ones are requested
        // and the camera is not started, so the user has to tap again after granting.
        if (checkPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The folder is created first so that the camera app has somewhere to write
            // userHead.jpg.
            File files = new File(FilePath.UserHead);
            if (!files.exists()){
                files.mkdirs();
            }
            // The camera writes the full image to this path. The MAKE_PHOTO branch of
            // onActivityResult rebuilds the same string to read it back, so the two must stay
            // identical.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + FilePath.UserHead + "userHead.jpg"));
            startActivityForResult(intent,MAKE_PHOTO);
        } else {
            getPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    /**
     * 打开系统相册选择
     */
    private void openSystemAlbum() {
        // Picking from the album only needs the storage permissions; a missing one triggers the
        // request instead of the picker.
        if (checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
            // ACTION_PICK on the external images collection returns the chosen image's content Uri
            // in the result data, which is fed straight into the crop.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, TAKE_PHOTO);

        } else {
            getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 系统裁剪图片
     */
    public void startPhotoZoom(Uri uri){

        Intent intent = new Intent("com.android.camera.action.CROP");
        // From N on, the crop app only gets to read the passed content Uri if this activity grants
        // it read access through the intent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri,"image/*");
        intent.putExtra("crop","true");//可裁剪
        //aspectX aspectY 是宽高的比例
        intent.putExtra("scale",true);
        // The aspect 1:1 with outputX and outputY of 300 asks the crop app for a square avatar of
        // 300 by 300 pixels.
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX",300);
        intent.putExtra("outputY",300);

        // With return-data false, the cropped image does not come back in the result intent. It is
        // read from the EXTRA_OUTPUT file set below.
        intent.putExtra("return-data",false); //设置为不返回数据

        File files = new File(FilePath.UserHeadCrop);
        if (!files.exists()){
            files.mkdirs();
        }
        // This path adds a "/" after UserHeadCrop, while openCamera appends directly to UserHead.
        // The CROP_PHOTO branch uses this exact string, so both places must change together.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + FilePath.UserHeadCrop + "/smallHead.jpg"));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_PHOTO);
    }

    private boolean isFirst = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Because initView always sets isFirst to true, this refresh also runs whenever the user
        // returns here from another screen.
        if (isFirst){
            userMsg_phone.setText(BaseApp.userSP.getString("userPhone",""));
        }
    }

    /**
     * 检查是否已获得全部权限
     */
    public boolean checkPermissions(String... permissions) {
        // The loop checks every permission without stopping early. An empty argument list returns
        // true.
        boolean isAllGranted = true;
        for (int i = 0; i < permissions.length; i++){
            int permissionStatus = ActivityCompat.checkSelfPermission(UserMsgActivity.this,permissions[i]);
            if (permissionStatus!= PackageManager.PERMISSION_GRANTED){
                isAllGranted = false;
            }
        }
        return isAllGranted;
    }

    /**
     * 申请权限
     */
    private void getPermissions(String... permissions) {
        // Only permissions not yet granted are collected, so already granted ones are not asked
        // for again.
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(UserMsgActivity.this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(permissions[i]);
            }
        }

        // The list is copied into an array because requestPermissions takes a String array.
        String[] permissionlist = new String[mPermissionList.size()];

        for (int i = 0; i < mPermissionList.size(); i++){
            permissionlist[i] = mPermissionList.get(i);
        }

        // Below M this does nothing, since runtime permission requests only exist from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Request code 123 is separate from the activity-result codes 1 to 3; permission
            // results come back through a different callback.
            ActivityCompat.requestPermissions(UserMsgActivity.this, permissionlist, 123);
        }
    }

    // 修改用户性别
    private void selectSex(String lable) {
        // The wait dialog is dismissed in both OnSuccess and OnFailed, so it does not stay up
        // after a reply or a network failure.
        final TipDialog show = WaitDialog.show(this, "加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("userId", BaseApp.userSP.getString("userId",""));
        // The server receives the sex as the string "0" or "1", while the local preference below
        // stores it as the int 0 or 1.
        if (lable.equals("男"))
            map.put("userSex", "0");
        else
            map.put("userSex", "1");

        OkhttpUtils.getInstener().doPostJson(Api.User_UpdateUserInfo, map, new OnNetListener() {
            @Override
            public void OnSuccess(String backData) {
                show.doDismiss();
                Log.d("ChangeUserDataActivity", "修改用户信息 成功 --> " + backData);
                try {
                    Map<String, Object> maps = GsonUtils.getInstance().fromJson(backData);
                    // Preferences and the icon only change when the server reports status 0, so a
                    // rejected change leaves the old sex on screen and in storage.
                    if ((double) maps.get("status") == 0){
                        SharedPreferences.Editor userSPED = BaseApp.spUtils.getUserSPED();

                        if (lable.equals("男")){
                            userSPED.putInt("userSex", 0);
                            userMsg_userSex_img.setImageResource(R.mipmap.user_sex_man);
                        } else {
                            userSPED.putInt("userSex", 1);
                            userMsg_userSex_img.setImageResource(R.mipmap.user_sex_woman);
                        }

                        // commit writes synchronously, so the new value is stored before this
                        // callback returns.
                        userSPED.commit();

                    } else {
                        Toast.makeText(UserMsgActivity.this, (String)maps.get("desc"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Log.d("ChangeUserDataActivity", "修改用户信息 解析异常 --> " + e, e);
                }


            }

            @Override
            public void OnFailed(Exception exception) {
                show.doDismiss();
                Log.d("ChangeUserDataActivity", "修改用户信息 失败 --> " + exception);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case MAKE_PHOTO:     //拍照返回
                if (resultCode == RESULT_OK){
                    try {
                        // The camera writes to a file rather than returning data, so the image is
                        // decoded from the same path openCamera set.
                        InputStream photo = getContentResolver().openInputStream(Uri.parse("file:///"+FilePath.UserHead+"userHead.jpg"));
                        Bitmap bitmap = BitmapFactory.decodeStream(photo);
                        photo.close();
                        if (bitmap != null){

                            // The bitmap is inserted into MediaStore to get a content Uri for the
                            // crop app. If insertImage returns null, Uri.parse throws, the catch
                            // logs it, and no crop starts.
                            startPhotoZoom(Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap,
                                    "IMG" + Calendar.getInstance().getTime(), null)));
                        } else {
                            Log.d("UserMsgActivity", "拍照返回 null");
                        }
                    }catch (Exception e){
                        Log.d("UserMsgActivity", "拍照返回 异常 --> " + e, e);
                    }

                }
                break;
            case TAKE_PHOTO:     //从相册选取
                if (resultCode == RESULT_OK){
                    // For the album, the picked content Uri goes straight to the crop app without
                    // decoding or copying.
                    startPhotoZoom(data.getData());
                }
                break;
            case CROP_PHOTO:     //裁减照片
                // A cancelled crop leaves the file from an earlier crop, so only RESULT_OK reads it.
                // The cropped image itself is always read from the file.
                if (resultCode == RESULT_OK && data != null){
                    // 获得裁剪完成后的图片
                    try {
                        // The path must match the EXTRA_OUTPUT that startPhotoZoom set.
                        InputStream crop = getContentResolver().openInputStream(Uri.parse("file:///" + FilePath.UserHeadCrop + "/smallHead.jpg"));
                        Bitmap bitmap = BitmapFactory.decodeStream(crop);
                        crop.close();
                        if (bitmap != null){
                            // A decoded crop of 300 by 300 pixels is passed on for upload; a file
                            // that cannot be decoded only logs and uploads nothing.
                            upLoadUserHead(bitmap);
                        } else {
                            Log.d("UserMsgActivity", "裁减数据 裁减数据为空");
                        }
                    } catch (Exception e){
                        Log.d("MainActivity", "系统裁减 错误 --> " + e);
                    }

                } else {
                    Log.d("UserMsgActivity", "系统裁减 数据为空");
                }
                break;
            default:
                break;
        }
    }

    // 上传头像
    private void upLoadUserHead(final Bitmap userHead) {
        // The body pairs userId with headerImage, which is a JPEG data URL built from the Base64
        // of the bitmap.
        Map<String, Object> map = new HashMap();
        map.put("userId", BaseApp.userSP.getString("userId",""));
        try {
            map.put("headerImage","data:image/jpeg;base64," + bitmapToBase64(userHead));
        } catch (Exception e){
            // If building the data URL throws, an empty headerImage is sent rather than dropping
            // the request.
            map.put("headerImage","");
        }

        OkhttpUtils.getInstener().doPostJson(Api.User_UploadHeader, map, new OnNetListener() {
            @Override
            public void OnSuccess(String backData) {
                Log.d("UserMsgActivity", "头像上传 成功 --> " + backData);
                try {
                    Map<String, Object> maps = GsonUtils.getInstance().fromJson(backData);
                    if ((double)maps.get("status") == 0){
                        // The avatar view shows the local bitmap through a new MediaStore entry,
                        // while the preference keeps the server's returned path from the data
                        // field.
                        userMsg_head.setImageURI(Uri.parse(MediaStore.Images.Media.insertImage(UserMsgActivity.this.getContentResolver(),
                                userHead, "IMG" + Calendar.getInstance().getTime(), null)));
                        // Other screens learn the new path through this preference and the
                        // UserHead event. Event here has no UserHead case, so this activity
                        // ignores its own post.
                        BaseApp.userSP.edit().putString("userHeadPath", (String) maps.get("data")).commit();

                        // 通知用户头像已更改
                        UserDataChangeEB userDataChangeEB = new UserDataChangeEB();
                        userDataChangeEB.setUserDataChangeType("UserHead");
                        userDataChangeEB.setUserDataChangeValue((String) maps.get("data"));
                        EventBus.getDefault().post(userDataChangeEB);
                    } else {
                        Toast.makeText(UserMsgActivity.this, (String)maps.get("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("UserMsgActivity", "头像上传 解析异常 --> " + e, e);
                }


            }

            @Override
            public void OnFailed(Exception exception) {
                Log.d("UserMsgActivity", "头像上传 失败 --> " + exception);
            }
        });

    }

    // bitmap 转 base64
    private static String bitmapToBase64 (Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 keeps full JPEG quality, so a 300 by 300 crop yields a larger
                // payload than a lower setting would.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect on its buffer.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, and those newlines end up
                // inside the data URL sent by upLoadUserHead.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The result stays null when the bitmap is null or compressing throws an IOException.
        return result;
    }

    /**
     * Runs on the main thread, so it can set view text directly. Each case re-reads the preference
     * rather than using the event's value, so the preference must be written before the event is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserDataChangeEB userDataChangeEB) {
        // Types with no case here, such as UserHead, fall through without touching the views.
        switch (userDataChangeEB.getUserDataChangeType()) {
            case "UserNickName":
                userMsg_userNick.setText(BaseApp.userSP.getString("userNick", ""));
                break;
            case "UserInfo":
                userMsg_userInfo.setText(BaseApp.userSP.getString("userSign", ""));
                break;
            case "UserEmail":
                userMsg_userEmail.setText(BaseApp.userSP.getString("userEmail", ""));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so the destroyed activity receives no
        // further events.
        EventBus.getDefault().unregister(this);
    }
}
