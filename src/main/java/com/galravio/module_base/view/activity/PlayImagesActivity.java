package com.galravio.module_base.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnDownloadListener;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.view.MyWidgetView.img.PhotoView;
import com.galravio.module_base.view.MyWidgetView.img.SingleMediaScanner;
import com.galravio.module_base.view.fragment.BigPicFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图集播放页面
 */
@Route(path = "/module_base/PlayImagesActivity")
public class PlayImagesActivity extends AppCompatActivity implements View.OnClickListener {
    //播放的图片
    @Autowired
    public String imageUrls;
    //播放图片顺序
    @Autowired
    public int position;
    //播放图片标题
    @Autowired
    public String imagesTitle;
    //播放的图片byte[]
    @Autowired
    public byte[] imageBitmap;

    //返回
    private ImageView playImages_back;
    //图片位置下标
    private TextView playImages_picIndex;
    //图片描述
    private TextView playImages_summarize;
    //图片显示
    private PhotoView playImages_pic;
    //图片组显示
    private ViewPager playImages_picsViewpager;
    //标题
    private TextView playImages_title;
    //保存图片
    private Button playImages_Save_pic;

    private String imageSummarize = "";
    /**
     * 图片资源文件
     */
    private String SAVE_PATH = "";
    //当前显示的图片位置下标
    private int nowShowIndex = 0;
    //等待存储权限后保存的图片地址
    private String savePicUrl;

    //是否是资讯跳转过来
    @Autowired
    public String resourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_play_images);
        //设置状态栏
        StatusBarUtil.transparencyBar(this);
        // The @Autowired fields are filled here, so this must run before initView, which shows
        // imagesTitle, and before the resourceId check below.
        ARouter.getInstance().inject(this);

        //初始化控件
        initView();
        // A non-empty resourceId means the URL list is fetched from the server, and that request
        // calls loadData itself on success. Otherwise loadData shows the imageUrls passed in.
        if (resourceId != null && resourceId.length() > 0) {//资讯跳转
            initData();
        } else {//主页面
            loadData();
        }

    }

    //初始化控件
    private void initView() {
        playImages_pic = findViewById(R.id.playImages_pic);
        playImages_picsViewpager = findViewById(R.id.playImages_picsViewpager);
        playImages_back = findViewById(R.id.playImages_back);
        playImages_back.setOnClickListener(this);
        playImages_Save_pic = findViewById(R.id.playImages_Save_pic);

        //图片显示
        playImages_pic = findViewById(R.id.playImages_pic);
        //图片组显示
        playImages_picsViewpager = findViewById(R.id.playImages_picsViewpager);
        //图片位置下标
        playImages_picIndex = findViewById(R.id.playImages_picIndex);
        //标题
        playImages_title = findViewById(R.id.playImages_title);
        //图片描述
        playImages_summarize = findViewById(R.id.playImages_summarize);
        //设置标题
        playImages_title.setText(imagesTitle);
    }

    //获取资讯
    private void initData() {
        //接口参数
        Map<String, Object> prameters = new HashMap<>();
        //资讯标识
        prameters.put("resourceId", resourceId);
        //资讯类型
        prameters.put("type", 3);
        //用户标识
        if (BaseApp.userSP.getString("userId", "") != null && BaseApp.userSP.getString("userId", "").length() > 0) {
            // userId is sent only when a non-empty value is stored.
            prameters.put("userId", BaseApp.userSP.getString("userId", ""));
        }

        Log.d("PlayNewsActivity", "获取图集详情 参数 resourceId --> " + resourceId);
        Log.d("PlayNewsActivity", "获取图集详情 参数 type --> 3");
        Log.d("PlayNewsActivity", "获取图集详情 接口 Api.GetDetails --> " + Api.GetDetails);
        //请求接口
        OkhttpUtils.getInstener().doPostJson(Api.GetDetails, prameters, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                // imageUrls is cleared before the response entries are appended, so the
                // comma-joined list holds only the images from this response.
                imageUrls = "";
                Log.d("PlayNewsActivity", "获取图集详情 成功 --> " + result);
                try {
                    //解析结果
                    JSONObject json = JSON.parseObject(result);
                    // Only status 0 fills the lists and calls loadData. Any other status leaves
                    // the page empty. A missing status throws on unboxing, and the catch below
                    // handles it.
                    if (json.getInteger("status") == 0) {
                        //解析图片列表
                        JSONArray jsonArray = json.getJSONObject("data").getJSONArray("atlasInfo");
                        //判断是否有图片列表
                        if (jsonArray != null && jsonArray.size() > 0) {
                            //循环取出图片
                            for (int i = 0; i < jsonArray.size(); i++) {
                                //判断是否是最后一个
                                if (i != (jsonArray.size() - 1)) {
                                    //赋值图片列表
                                    imageUrls = imageUrls + jsonArray.getJSONObject(i).getString("url") + ",";
                                    // Descriptions are joined in the same order as the URLs so
                                    // that index i of both split arrays refers to the same image.
                                    // They are separated by the control character U+0001, which no
                                    // description holds (a comma may). For two items described "A"
                                    // and "", the result is "A" U+0001 "null".
                                    if (jsonArray.getJSONObject(i).getString("describe").length() > 0) {
                                        imageSummarize = imageSummarize + jsonArray.getJSONObject(i).getString("describe") + "\u0001";
                                    } else {
                                        // The literal "null" keeps an empty description in its
                                        // slot, so later indexes do not shift. loadData hides the
                                        // description view for this marker.
                                        imageSummarize = imageSummarize + "null\u0001";
                                    }
                                } else {
                                    //赋值图片列表
                                    imageUrls = imageUrls + jsonArray.getJSONObject(i).getString("url");
                                    if (jsonArray.getJSONObject(i).getString("describe").length() > 0) {
                                        imageSummarize = imageSummarize + jsonArray.getJSONObject(i).getString("describe");
                                    } else {
                                        imageSummarize = imageSummarize + "null";
                                    }
                                }
                            }
                            //加载图片
                            loadData();
                        } else {
                            //解析图片列表
                            JSONArray jsonArray1 = json.getJSONObject("data").getJSONArray("pathList");

                            //循环取出图片
                            for (int i = 0; i < jsonArray1.size(); i++) {
                                //判断是否是最后一个
                                if (i != (jsonArray1.size() - 1)) {
                                    //赋值图片列表
                                    imageUrls = imageUrls + jsonArray1.getString(i) + ",";
                                } else {
                                    //赋值图片列表
                                    imageUrls = imageUrls + jsonArray1.getString(i);
                                }
                            }
                            //加载图片
                            loadData();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure ends here and is only logged, for example a missing data
                    // object or a missing describe. Nothing is shown.
                    Log.d("PlayNewsActivity", "获取图集详情 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("PlayNewsActivity", "获取图集详情 失败 --> " + e);
            }
        });
    }

    //加载数据
    private void loadData() {
        //判断有无图片地址
        if (imageBitmap != null) {
            // A passed-in bitmap has no URL to download, so the save button is hidden. If
            // imageUrls is also set, the code below still runs.
            playImages_Save_pic.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBitmap, 0, imageBitmap.length);
            playImages_pic.setImageBitmap(bitmap);
        }
        //判断是否有图片地址
        if (imageUrls != null && !"".equals(imageUrls) && imageUrls.length() > 0) {
            //拆分图片数量
            String[] pics = imageUrls.split(",");
            // When imageSummarize is empty, split returns one empty element. Every index into
            // summarizes below therefore first checks imageSummarize.length() > 0, so that lookup
            // never runs.
            String[] summarizes = imageSummarize.split("\u0001");
            //判断是否拥有多图
            if (pics.length > 1) {
                Log.d("BigPicActivity", "要加载的图片地址 --> " + pics);
                //显示当前位置+总数量
                playImages_picIndex.setText("1/" + pics.length);
                //判断是否有描述内容
                if (imageSummarize.length() > 0 && !"null".equals(summarizes[0])) {
                    //显示描述内容
                    playImages_summarize.setVisibility(View.VISIBLE);
                    playImages_summarize.setText(summarizes[0]);
                } else {
                    //隐藏描述内容
                    playImages_summarize.setVisibility(View.GONE);
                }
                //隐藏图片
                playImages_pic.setVisibility(View.GONE);
                //打开图片组显示控件
                playImages_picsViewpager.setVisibility(View.VISIBLE);

                //实例化Fragment集合
                ArrayList<Fragment> fragments = new ArrayList<>();
                //循环图片数组，隐式初始化 BigPicFragment 加入到集合中
                for (int i = 0; i < pics.length; i++) {
                    fragments.add(BigPicFragment.newsInstance(pics[i]));
                }
                //实例化 适配器
                FragmentViewPageAdapter adapters = new FragmentViewPageAdapter(getSupportFragmentManager());
                //集合 装入适配器
                adapters.setData(fragments);
                //设置适配器
                playImages_picsViewpager.setAdapter(adapters);
                //设置当前显示位置
                try {
                    // If position is past the end of summarizes, the description lookup throws.
                    // The catch then shows the first page instead.
                    playImages_picsViewpager.setCurrentItem(position);
                    nowShowIndex = position;
                    //显示当前位置+总数量
                    playImages_picIndex.setText((position + 1) + "/" + pics.length);
                    //判断是否有描述内容
                    if (imageSummarize.length() > 0 && !"null".equals(summarizes[position])) {
                        //显示描述内容
                        playImages_summarize.setVisibility(View.VISIBLE);
                        playImages_summarize.setText(summarizes[position]);
                    } else {
                        //隐藏描述内容
                        playImages_summarize.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // This is the fallback when the requested start position could not be shown
                    // with its description.
                    playImages_picsViewpager.setCurrentItem(0);
                }
                //图片组显示控件 - 滑动事件
                playImages_picsViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // nowShowIndex follows the visible page so the save button downloads the image
                    // the user is looking at.
                    @Override
                    public void onPageSelected(int position) {
                        //设置当前显示位置
                        nowShowIndex = position;
                        //显示当前位置+总数量
                        playImages_picIndex.setText((position + 1) + "/" + pics.length);
                        //判断是否有描述内容
                        if (imageSummarize.length() > 0 && !"null".equals(summarizes[position])) {
                            //显示描述内容
                            playImages_summarize.setVisibility(View.VISIBLE);
                            playImages_summarize.setText(summarizes[position]);
                        } else {
                            //隐藏描述内容
                            playImages_summarize.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                //设置可点击移动
                playImages_pic.enable();
                // Zoom on the single image is limited to three times its fitted size.
                playImages_pic.setMaxScale(3f);
                //设置图片填充方式
                playImages_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);

                //图片设置
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(true)    //设置图片在下载前是否重置，复位
                        .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)   //设置下载的图片是否缓存在SD卡中，默认为false  完整图片缓存
                        .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片以如何的编码方式显示
                        .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的解码类型   视觉优化
                        .build();  //构建完成

                // Only paths containing "http" are loaded into the view. Any other path leaves the
                // view empty or showing the passed-in bitmap.
                Log.d("BigPicActivity", "要加载的图片地址 --> " + pics[0]);
                //是否是网络图片
                if (pics[0].contains("http") || pics[0].contains("https")) {
                    //加载图片
                    ImageLoader.getInstance().displayImage(pics[0], playImages_pic, options);
                }
                // The single-image branch always shows "1/1".
                playImages_picIndex.setText("1/1");
                //判断是否有描述内容
                if (imageSummarize.length() > 0 && !"null".equals(summarizes[0])) {
                    //显示描述内容
                    playImages_summarize.setVisibility(View.VISIBLE);
                    playImages_summarize.setText(summarizes[0]);
                } else {
                    //隐藏描述内容
                    playImages_summarize.setVisibility(View.GONE);
                }
                //设置点击事件
                playImages_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the single image closes the page. The multi-image pager has no
                        // such handler here.
                        finish();
                    }
                });
            }
            //下载图片
            playImages_Save_pic.setOnClickListener(new View.OnClickListener() {
                // Multi-image mode saves the page at nowShowIndex, and single-image mode saves
                // pics[0]. Only URLs containing "http" can be saved; any other path shows a toast.
                @Override
                public void onClick(View v) {
                    //判断是否拥有多图
                    if (pics.length > 1) {
                        //判断图片地址是否为网络图片
                        if (pics[nowShowIndex].contains("http") || pics[nowShowIndex].contains("https")) {
                            //保存图片
                            savePic(pics[nowShowIndex]);
                        } else {
                            Toast.makeText(PlayImagesActivity.this, "当前图片无法保存", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //判断图片地址是否为网络图片
                        if (pics[0].contains("http") || pics[0].contains("https")) {
                            //保存图片
                            savePic(pics[0]);
                        } else {
                            Toast.makeText(PlayImagesActivity.this, "当前图片无法保存", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    /**
     * 保存图片
     *
     * @param picUrl 图片地址
     */
    private void savePic(String picUrl) {
        try {
            //拆分，后缀
            String[] url = picUrl.substring(picUrl.lastIndexOf("/") + 1).split("\\.");
            Log.d("BigPicActivity", "大图浏览 要保存的图片地址 --> " + picUrl);
            // With no dot in the file name, the whole file name becomes the last segment.
            Log.d("BigPicActivity", "大图浏览 要保存的图片类型 --> " + url[url.length - 1]);

            //申请WRITE_EXTERNAL_STORAGE权限, 获得权限后 (onRequestPermissionsResult) 再保存
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                savePicUrl = picUrl;
                getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }

            /**
             * 下载图片
             * downUrl 服务器地址
             * path 本地地址
             * fileName 文件名 (例："news1.png")
             * */
            OkhttpUtils.getInstener().download(picUrl, FilePath.SaveImgPath, "Fact_" + System.currentTimeMillis() / 1000 + "." + url[url.length - 1], new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    Log.d("BigPicActivity", "大图浏览 保存图片 成功");
                    // The toast is shown and the media scanner is notified only after the file has
                    // been written.
                    Toast.makeText(PlayImagesActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    //刷新相册
                    new SingleMediaScanner(PlayImagesActivity.this, file);
                }

                @Override
                public void onDownloading(int progress) {
                    Log.d("BigPicActivity", "大图浏览 保存图片 进度 --> " + progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // A failed download is only logged, and no message is shown to the user.
                    Log.d("BigPicActivity", "大图浏览 保存图片 异常 --> " + e);
                }
            });
        } catch (Exception e) {
            // Errors thrown before or while starting the download are only logged.
            Log.d("BigPicActivity", "大图浏览 保存图片 异常 --> " + e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.playImages_back) {//返回
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 获得存储权限后保存等待的图片
        if (requestCode == 123 && savePicUrl != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            savePic(savePicUrl);
    }

    //获取权限
    private void getPermissions(String... permissions) {
        // Only permissions not yet granted are collected, so nothing is requested when all are
        // already held.
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // The list is copied into an array because requestPermissions takes a String[].
        String[] premission = new String[mPermissionList.size()];
        for (int i = 0; i < mPermissionList.size(); i++) {
            premission[i] = mPermissionList.get(i);
        }

        // Runtime permission requests apply only from API 23. Below that, nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (premission.length > 0) {
                // The request is asynchronous, and 123 is the request code reported back to
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, premission, 123);
            }
        }
    }
}
