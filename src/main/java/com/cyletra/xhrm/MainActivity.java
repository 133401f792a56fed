/*
 * Hosts the app's main screen: a bottom tab bar swaps fragments from App_Main_FragmentFactory into
 * one container, and the activity also handles the first-launch agreement dialog, the remote
 * update check with APK download and install, and a refresh of the saved user session. onCreate
 * sets the layout, registers with EventBus and calls initView, which loads the home fragment,
 * wires the tab callbacks and then runs the startup checks in order. The update check needs both
 * storage permissions; if either is missing it requests them, and onRequestPermissionsResult runs
 * the check again once the first one is granted. The process ends through System.exit in three
 * ways: a second back press within two seconds, an EventBus ChangeModuleEB with a negative index,
 * or declining the agreement.
 */
package com.cyletra.xhrm;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.king.view.circleprogressview.CircleProgressView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.umeng.socialize.UMShareAPI;
import com.cyletra.xhrm.utils.AliOneClickLoginUtils;
import com.cyletra.xhrm.utils.App_Main_FragmentFactory;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.UpMsgRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnDownloadListener;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.ReadingNewspapersUtil;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this activity under an ARouter path so other modules can open it by path string rather
 * than by class reference.
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends AppCompatActivity {

    /**
     * Fragment currently placed in R.id.main_fragment_layout; it is reassigned on each tab
     * selection and passed straight to switchPager.
     */
    private Fragment fragment;
    /**
     * Bottom tab bar whose children are RelativeLayouts told apart by their view tags (main_home,
     * main_video, and so on).
     */
    private DslTabLayout main_bottomTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied before setContentView so the transparent bar is in place
        // when the layout is first drawn.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusTheme(this, true, true);

        setContentView(R.layout.activity_main);

        // The isRegistered guard avoids the exception EventBus throws when the same subscriber is
        // registered twice; onDestroy undoes this with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run after setContentView, because it looks up views and places the first
        // fragment in the inflated container.
        initView();

        // Debug log of screen width, height and density in dpi, taken from ScreenUtils.
        Log.e("MainActivity", "屏幕宽" + ScreenUtils.getScreenWidth() + "--------------" +
                "屏幕高" + ScreenUtils.getScreenHeight() + "--------" +
                "屏幕密度" + ScreenUtils.getScreenDensityDpi());
    }

    private void initView() {
        Log.d("MainActivity", "" + Api.WeatherInfo);

        // The tab bar must be found before configTabLayoutConfig below attaches the selection
        // callback.
        main_bottomTab = findViewById(R.id.main_bottomTab);

        //加载首页
        fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.news_Fragment);
        // The home (news) fragment is placed directly, so the container is filled before any tab
        // selection callback runs.
        App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());

        //切换视图
        main_bottomTab.configTabLayoutConfig(new Function1<DslTabLayoutConfig, Unit>() {
            // Kotlin function types are implemented from Java as anonymous Function1/Function4
            // classes, and each invoke returns a Unit value.
            @Override
            public Unit invoke(DslTabLayoutConfig config) {
                //监听视图改变状态,状态发生改变时会自动回调
                config.setOnSelectViewChange(new Function4<View, List<? extends View>, Boolean, Boolean, Unit>() {
                    // Runs on each selection change. It first resets the view that lost selection,
                    // then styles the new one and swaps in its fragment. The tag strings compared
                    // below must match the tags set in the layout, or a tab neither changes style
                    // nor switches its fragment.
                    @Override
                    public Unit invoke(View lastSelectView, List<? extends View> selectViews, Boolean changeToSelect, Boolean fromInitialize) {
                        //当前选中的view
                        RelativeLayout selectTag = (RelativeLayout) selectViews.get(0);
                        //上一个选中的view
                        RelativeLayout unSelectTag = (RelativeLayout) lastSelectView;

                        //重置未选中的view样式
                        if (unSelectTag != null) {
                            // Each unselected tab gets its plain icon and black text; only the tag
                            // that matches changes, so the five checks act as a switch.
                            if ("main_home".equals(unSelectTag.getTag())) {
                                ImageView img = unSelectTag.findViewById(R.id.main_home_img);
                                TextView txt = unSelectTag.findViewById(R.id.main_home_txt);
                                img.setImageResource(R.mipmap.news);
                                txt.setTextColor(Color.BLACK);
                            }
                            if ("main_video".equals(unSelectTag.getTag())) {
                                ImageView img = unSelectTag.findViewById(R.id.main_video_img);
                                TextView txt = unSelectTag.findViewById(R.id.main_video_txt);
                                img.setImageResource(R.mipmap.videos);
                                txt.setTextColor(Color.BLACK);
                            }
                            if ("main_service".equals(unSelectTag.getTag())) {
                                ImageView img = unSelectTag.findViewById(R.id.main_service_img);
                                TextView txt = unSelectTag.findViewById(R.id.main_service_txt);
                                img.setImageResource(R.mipmap.weservice);
                                txt.setTextColor(Color.BLACK);
                            }
                            if ("main_fact".equals(unSelectTag.getTag())) {
                                ImageView img = unSelectTag.findViewById(R.id.main_fact_img);
                                TextView txt = unSelectTag.findViewById(R.id.main_fact_txt);
                                img.setImageResource(R.mipmap.fact);
                                txt.setTextColor(Color.BLACK);
                            }
                            if ("main_mine".equals(unSelectTag.getTag())) {
                                ImageView img = unSelectTag.findViewById(R.id.main_mine_img);
                                TextView txt = unSelectTag.findViewById(R.id.main_mine_txt);
                                img.setImageResource(R.mipmap.mine);
                                txt.setTextColor(Color.BLACK);
                            }
                        }

                        //设置选中的Tag样式
                        if (selectTag != null) {
                            // The selected tab gets its highlighted icon and the theme color, and
                            // then its fragment from the factory is switched into the shared
                            // container.
                            if ("main_home".equals(selectTag.getTag())) {       //首页
                                ImageView img = selectTag.findViewById(R.id.main_home_img);
                                TextView txt = selectTag.findViewById(R.id.main_home_txt);
                                img.setImageResource(R.mipmap.news_selected);
                                txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.news_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                            }
                            if ("main_video".equals(selectTag.getTag())) {       //视频
                                ImageView img = selectTag.findViewById(R.id.main_video_img);
                                TextView txt = selectTag.findViewById(R.id.main_video_txt);
                                img.setImageResource(R.mipmap.videos_selected);
                                txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.video_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                            }
                            if ("main_service".equals(selectTag.getTag())) {       //服务
                                ImageView img = selectTag.findViewById(R.id.main_service_img);
                                TextView txt = selectTag.findViewById(R.id.main_service_txt);
                                img.setImageResource(R.mipmap.weservice_selected);
                                txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.service_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                            }
                            if ("main_fact".equals(selectTag.getTag())) {
                                ImageView img = selectTag.findViewById(R.id.main_fact_img);
                                TextView txt = selectTag.findViewById(R.id.main_fact_txt);
                                img.setImageResource(R.mipmap.fact_selected);
                                txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.fact_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                            }
                            if ("main_mine".equals(selectTag.getTag())) {       //我的
                                ImageView img = selectTag.findViewById(R.id.main_mine_img);
                                TextView txt = selectTag.findViewById(R.id.main_mine_txt);
                                img.setImageResource(R.mipmap.mine_selected);
                                txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.mine_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                            }
                        }

                        // Returns null for the Unit result; nothing in this class reads it.
                        return null;
                    }
                });
                return null;
            }
        });

        // Shows the agreement dialog on launch until the user has accepted it once.
        checkFirstOpen();

        // Initializes the one-click login helper through its singleton on every launch of this
        // screen.
        AliOneClickLoginUtils.getInstance().initAliLogin();

        // Reading newspapers support is only set up when this static flag in AppResource.AppOther
        // is enabled; onPause still calls ReadingNewspapersUtil.stop() either way.
        if (AppResource.AppOther.isShowReadingNewspapers) {
            ReadingNewspapersUtil.getInstance(this);
        }

        // May request storage permissions instead of checking for updates; the check is then
        // retried from onRequestPermissionsResult.
        checkHaveUp();
        // Only sends a request when a userId is stored.
        refreshUserData();          //刷新用户信息
    }

    /**
     * Opens the agreement dialog unless the "isFirstOpen" flag is true. The default false means a
     * fresh install always sees the dialog. The flag is read through BaseApp.AppSp and written
     * through BaseApp.spUtils in openFirstDialog.
     */
    private void checkFirstOpen() {
        boolean isFirstOpen = BaseApp.AppSp.getBoolean("isFirstOpen", false);
        if (!isFirstOpen) {
            openFirstDialog();
        }
    }

    private void checkHaveUp() {
        // Both storage permissions must be granted before the update request is sent, since an
        // accepted update goes on to download an APK to external storage.
        if (checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            OkhttpUtils.getInstener().doPostJson(Api.CheckUp, null, new OnNetListener() {
                @Override
                public void OnSuccess(String s) {
                    try {
                        // The response is parsed into a plain Map, so numeric fields arrive as
                        // Objects. The (double) cast requires a Double; anything else throws and
                        // is swallowed by the empty catch.
                        Map map = GsonUtils.getInstance().fromJson(s);
                        if ((double) map.get("status") == 0) {
                            // The "data" object must hold versionNumber, versionLowestVersion,
                            // versionContent and versionUrl as strings for the dialog and download
                            // to work.
                            Map<String, Object> appData = (Map<String, Object>) map.get("data");
                            // The dialog only appears when versionNumber is newer than the
                            // installed version. It is mandatory when versionLowestVersion is also
                            // newer. Example: installed 1.0.0, versionNumber 1.2.0,
                            // versionLowestVersion 1.1.0 gives a forced update; with
                            // versionLowestVersion 1.0.0 it gives an optional one.
                            if (checkUpdata((String) appData.get("versionNumber"))) {
                                if (checkUpdata((String) appData.get("versionLowestVersion"))) {
                                    openUpDialog(appData, true);
                                } else {
                                    openUpDialog(appData, false);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // Network failures are ignored, so a failed check shows nothing and is not retried
                // until the next launch or permission grant.
                @Override
                public void OnFailed(Exception e) {

                }
            });
        } else {
            // Asks only for the permissions still missing; the result comes back in
            // onRequestPermissionsResult under request code 123.
            getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Builds the update dialog from the server's version map. necessary picks the mandatory
     * layout, which leaves the cancel views unwired, keeps the dialog open while downloading and
     * makes it non-cancelable.
     */
    private void openUpDialog(Map<String, Object> data, boolean necessary) {
        CustomDialog upDataDialog = CustomDialog.show(this, necessary ? R.layout.kzdialog_up_data_mandatory_layout : R.layout.kzdialog_up_data_layout, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog customDialog, View view) {
                TextView upData_title = view.findViewById(R.id.upData_title);
                RecyclerView upData_msgList = view.findViewById(R.id.upData_msgList);
                TextView upData_toMandatoryUp = view.findViewById(R.id.upData_toMandatoryUp);
                upData_msgList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                upData_title.setText("发现新版本! V" + data.get("versionNumber"));
                // versionContent is split on newline characters, and each line becomes one row in
                // the release notes list; for example "Fix login\nNew theme" gives two rows.
                String[] upMsgList = ((String) data.get("versionContent")).split("\\n");
                upData_msgList.setAdapter(new UpMsgRecAdapter(MainActivity.this, upMsgList));
                // In the optional layout the cancel text, the cancel image and the update button
                // all dismiss the dialog; the update button also starts the download.
                if (!necessary) {
                    TextView txt_Cancel = view.findViewById(R.id.upData_cancel_txt);
                    ImageView img_Cancel = view.findViewById(R.id.upData_cancel);
                    txt_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.doDismiss();
                        }
                    });
                    img_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.doDismiss();
                        }
                    });
                    upData_toMandatoryUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.doDismiss();
                            downloadAPP((String) data.get("versionUrl"));
                        }
                    });
                } else {
                    // In the mandatory layout the update button starts the download without
                    // dismissing, so the user cannot get back to the app from this dialog.
                    upData_toMandatoryUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            downloadAPP((String) data.get("versionUrl"));
                        }
                    });
                }
            }
        });
        // Full screen with DEFAULT alignment for both layouts; only cancelability differs.
        upDataDialog.setFullScreen(true);
        upDataDialog.setAlign(CustomDialog.ALIGN.DEFAULT);
        // A mandatory dialog ignores back and outside taps, so the only way forward is the update
        // button.
        if (necessary) {
            upDataDialog.setCancelable(false);
        } else {
            upDataDialog.setCancelable(true);
        }
    }

    /**
     * Shows a progress dialog and downloads the APK, then hands it to installApkFile. Any
     * exception, including a null url, is caught and nothing is shown.
     */
    private void downloadAPP(String url) {
        try {
            // Only URLs containing "http" proceed; any other string leaves the method without a
            // dialog.
            if (url.contains("http") || url.contains("https")) {
                // Creates the parent directory of FilePath.AppFile when it is missing, before the
                // download starts.
                File destDir = new File(FilePath.AppFile).getParentFile();
                if (!destDir.exists() && !destDir.isDirectory()) {
                    destDir.mkdirs();
                }
                // The download starts inside onBind, so it begins only once the dialog's custom
                // view has been inflated by show() below.
                MessageDialog mdialog = MessageDialog.build(this)
                        .setTitle("版本更新")
                        .setMessage(null)
                        .setCustomView(R.layout.kzdialog_progress_layout, new MessageDialog.OnBindView() {
                            @Override
                            public void onBind(MessageDialog dialog, View v) {
                                CircleProgressView progress_View = v.findViewById(R.id.kzDialog_ProgressDialog_Layout);
                                // Saves to the fixed path /mnt/sdcard/<app name>/apk/upLoad.apk,
                                // replacing the earlier APK of the same name.
                                OkhttpUtils.getInstener().download(url, "/mnt/sdcard/" + AppUtils.getAppName() + "/apk/", "upLoad.apk", new OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(File file) {
                                        // The dialog is dismissed before the install intent
                                        // starts, so it does not stay behind the installer.
                                        dialog.doDismiss();
                                        installApkFile(file);
                                    }

                                    @Override
                                    public void onDownloading(int progress) {
                                        // Progress values from the listener are passed straight to
                                        // the circular progress view.
                                        progress_View.setProgress(progress);
                                    }

                                    @Override
                                    public void onDownloadFailed(Exception e) {
                                        // On failure the dialog closes and a centered toast
                                        // appears; the download is not retried.
                                        dialog.doDismiss();
                                        ToastUtils.show("下载失败", Gravity.CENTER);
                                    }
                                });
                            }
                        });
                mdialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the system installer for the downloaded file, choosing the URI scheme by API level.
     */
    public void installApkFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is packageName + ".fileprovider" and must match the provider declared
            // in the manifest; otherwise getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Below N a plain file URI is used. setFlags replaces the flags, so this branch
            // carries only FLAG_ACTIVITY_NEW_TASK and the N+ branch only the read grant.
            Uri uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    //刷新用户信息
    private void refreshUserData() {
        // An empty or absent userId means no logged-in user, so no request is made.
        if (BaseApp.userSP.getString("userId", "").length() > 0) {
            HashMap map = new HashMap();
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            // Posts the stored userId and reconciles the local session with the server's answer.
            OkhttpUtils.getInstener().doPostJson(Api.User_RefreshUser, map, new OnNetListener() {
                @Override
                public void OnSuccess(String s) {
                    try {
                        UserBean userBean = GsonUtils.getInstance().json2Bean(s, UserBean.class);
                        // Status 0 stores the fresh user data, 401 shows the message and logs out,
                        // and any other status only shows the message. Parse errors and network
                        // failures leave the local session unchanged.
                        if (userBean.getStatus() == 0) {
                            UserStatusUtils.getInstance().loginIn(userBean.getData());
                        } else if (userBean.getStatus() == 401) {
                            Toast.makeText(MainActivity.this, userBean.getDesc(), Toast.LENGTH_SHORT).show();
                            UserStatusUtils.getInstance().loginOut();
                        } else {
                            Toast.makeText(MainActivity.this, userBean.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void OnFailed(Exception e) {

                }
            });
        }
    }


    /**
     * Blocking agreement dialog: accepting stores the first-open flag, and declining ends the
     * process.
     */
    private void openFirstDialog() {
        MessageDialog.build(this)
                .setTitle("服务协议和隐私政策")
                .setMessage(null)
                .setCustomView(R.layout.kzdialog_service_layout, new MessageDialog.OnBindView() {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        TextView clickText = v.findViewById(R.id.clickText);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // The span ranges below are character offsets into this exact string.
                        // Indices 5–11 cover the first bracketed title and 12–18 the second, both
                        // brackets included, so any edit to this text requires new offsets.
                        String text = "您可以阅读《服务协议》和《隐私政策》了解详细信息。如果您同意，请点击“同意”开始接受我们的服务";
                        builder.append(text);
                        ClickableSpan click_protocol = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                            }
                        };
                        ClickableSpan click_privacy = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                            }
                        };
                        // The click handlers are empty, so tapping the titles currently does
                        // nothing beyond making them act as links.
                        builder.setSpan(click_protocol, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(click_privacy, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan protocol = new ForegroundColorSpan(Color.parseColor("#5CB6EF"));
                        ForegroundColorSpan privacy = new ForegroundColorSpan(Color.parseColor("#5CB6EF"));
                        // The color spans use the same ranges as the click spans so that the
                        // clickable text stands out.
                        builder.setSpan(protocol, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(privacy, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // LinkMovementMethod is required for ClickableSpan taps to be delivered at
                        // all; without it the spans are only colored text.
                        clickText.setMovementMethod(LinkMovementMethod.getInstance());
                        clickText.setText(builder);
                    }
                })
                .setOkButton("同意", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // commit() writes synchronously, so the flag is saved before the dialog
                        // closes and a quick relaunch will not show the dialog again.
                        SharedPreferences.Editor editor = BaseApp.spUtils.getAppSPED();
                        editor.putBoolean("isFirstOpen", true);
                        editor.commit();
                        return false;
                    }
                })
                .setCancelButton("暂不使用", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try {
                            // Declining tries restartPackage on the app's own package and then
                            // calls System.exit(0). If anything throws, the catch still exits, so
                            // this button always ends the process.
                            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            String packageName = getPackageName();
                            activityManager.restartPackage(packageName);
                            System.exit(0);
                        } catch (Exception e) {
                            System.exit(0);
                        }
                        // Not reached in practice, because both paths above call System.exit; it
                        // only satisfies the return type.
                        return false;
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * Returns true only when every listed permission is granted; an empty list returns true.
     */
    public boolean checkPermissions(String... permissions) {   //true全部同意了
        boolean flag = true;
        for (int i = 0; i < permissions.length; i++) {
            // The loop does not stop at the first missing permission, but the result is the same.
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {//没有全部授权
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Requests only the permissions that are not yet granted, under request code 123.
     */
    private void getPermissions(String... permissions) {
        ArrayList<String> permis = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {//没有全部授权
                permis.add(permissions[i]);
            }
        }
        // Copies the list into an array because requestPermissions takes a String[].
        String[] permission = new String[permis.size()];
        for (int i = 0; i < permis.size(); i++) {
            permission[i] = permis.get(i);
        }

        // Below Android M permissions are granted at install time, so no request is made there.
        // The request is also skipped when nothing is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission.length > 0) {
                ActivityCompat.requestPermissions(this, permission, 123);
                return;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked. checkHaveUp then rechecks both permissions and asks
        // again if the other one is still missing.
        if (requestCode == 123 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkHaveUp();
            }
        }
    }

    /*
     * 检查远程版本号有没有更新
     * */
    private boolean checkUpdata(String remoteVersion) {
        // Outer catch: a null remoteVersion or a non-numeric part in the equal-length branch ends
        // in the final return false.
        try {
            // The installed versionName is compared part by part, split on dots.
            String localVersion = AppUtils.getAppVersionName();  //本地版本号
            String[] remoteParts = remoteVersion.split("\\.");
            String[] localParts = localVersion.split("\\.");
            // Equal lengths compare left to right: the first greater part returns true, the first
            // smaller part returns false, and all equal returns false. Example: remote 1.3.0
            // against local 1.2.3 ties at index 0 and is greater at index 1, so true.
            if (remoteParts.length == localParts.length) {  //版本号的长度一样
                for (int i = 0; i < localParts.length; i++) {
                    if (Integer.parseInt(remoteParts[i]) > Integer.parseInt(localParts[i])) {
                        return true;
                    } else if (Integer.parseInt(remoteParts[i]) == Integer.parseInt(localParts[i])) {

                    } else {
                        return false;
                    }
                }
                return false;
            } else if (remoteParts.length > localParts.length) {    //远程版本号的长度大于本地版本号长度
                try {
                    for (int i = 0; i < remoteParts.length; i++) {
                        if (Integer.parseInt(remoteParts[i]) > Integer.parseInt(localParts[i])) {
                            return true;
                        } else if (Integer.parseInt(remoteParts[i]) == Integer.parseInt(localParts[i])) {

                        } else {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    // This catch also covers non-numeric parts, which in this branch count as an
                    // update.
                    return true;
                }
            } else if (remoteParts.length < localParts.length) {  //远程版本号的长度小于本地版本号长度
                // Here the remote version has fewer parts. Indexing remote past its end throws and
                // gives false. Example: remote 1.2 against local 1.2.3 gives false; remote 1.3
                // against local 1.2.3 returns true at index 1 first.
                try {
                    for (int i = 0; i < localParts.length; i++) {
                        if (Integer.parseInt(remoteParts[i]) > Integer.parseInt(localParts[i])) {
                            return true;
                        } else if (Integer.parseInt(remoteParts[i]) == Integer.parseInt(localParts[i])) {

                        } else {
                            return false;
                        }
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        } catch (Exception e) {

        }

        // Reached when the outer catch swallowed an exception.
        return false;
    }

    /**
     * Delivered on the main thread. Only a negative modulsIndex acts here, ending the process;
     * other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModule(ChangeModuleEB changeModuleEB) {
        Log.d("MainActivity", "退出App --> " + changeModuleEB.getModulsIndex());
        if (changeModuleEB.getModulsIndex() < 0) {
            // A background thread is used so the 500 ms pause does not block the UI thread before
            // System.exit.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {

                    }
                    System.exit(0);
                }
            }.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to UMShareAPI so the sharing SDK receives results for
        // screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the reading playback whenever this screen leaves the foreground.
        ReadingNewspapersUtil.stop();
    }

    private void upBrowseNum() {

    }

    @Override
    public void onDestroy() {
        // Unregisters with the same guard as onCreate so the bus does not keep a reference to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the factory's cached fragments so a new instance of this activity does not reuse
        // fragments tied to this one.
        App_Main_FragmentFactory.removeFragmentCache();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit() instead of the superclass, so a single press never finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final long BACK_KEY_TIME_INTERVAL = 2000;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long mBackKeyDownTime = 0;

    public void exit() {
        // A press more than 2000 ms after the recorded one shows the toast and restarts the
        // window. Example: presses at 10000 and 11500 differ by 1500, so the app exits; a press at
        // 12500 instead differs by 2500 and shows the toast again.
        if (System.currentTimeMillis() - mBackKeyDownTime > BACK_KEY_TIME_INTERVAL) {
            ToastUtils.show("再按一次退出程序", Gravity.CENTER);
            mBackKeyDownTime = System.currentTimeMillis();
        } else {
            // Ends the whole process rather than finishing the activity, so onDestroy and the
            // EventBus cleanup do not run on this path.
            System.exit(0);
        }
    }

}
