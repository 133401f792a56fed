/*
 * Plays one video item and shows its author, cover, publish date and related items, next to a
 * comment area. A logged-in user can like, collect, subscribe, comment and share from here.
 * onCreate injects the route arguments resourceId and type, then initView wires views and
 * listeners, and initData asks for the detail. The detail's success callback fills the screen,
 * sets the isZan, isCollection, isAttention and isCanComment flags, and adds one to a local view
 * count. Comments live in a fragment placed through PageUtils. Pulling up here posts a
 * CommentStatusEB asking for more, and an incoming "isLoadMoreFinish" event ends the load-more.
 * Each toggle action flips its local flag and icon only after the server answers with status 0.
 */
package com.galravio.module_video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.NewsDataBean;
import com.galravio.module_base.Bean.eventBusBean.BrowseEB;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.Bean.eventBusBean.SubscriptionStatusEB;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.BottomDialog;
import com.galravio.module_base.utils.DateUtil;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

//视频播放
@Route(path = "/module_video/PlayVideoActivity")
public class PlayVideoActivity extends AppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Filled by ARouter.inject in onCreate from the route's extras. It is sent as resourceId in
     * the detail request, and as ownerId for new comments, the comment fragment and the share
     * dialog.
     */
    @Autowired
    public String resourceId;
    /**
     * Injected alongside resourceId. The detail request sends it as a number, while the comment
     * fragment gets it as text through "" + type.
     */
    @Autowired
    public int type;
    private FrameLayout playVideoVideoLayout;//视频播放布局
    /**
     * The player. initData gives it a stream URL and a cover ImageView, and the lifecycle methods
     * pause, resume and release it through GSYVideoManager.
     */
    private StandardGSYVideoPlayer playVideoVideoVideoView;//视频播放
    private ImageView playVideoBack;//返回
    private ImageView playVideoMore;//更多
    private SimpleDraweeView playVideoCreatorHead;//作者头像
    private TextView playVideoCreatorName;//作者名称
    private TextView playVideoTime;//发布时间
    private ImageView playVideoAttention;//关注
    private TextView playVideoCreatorMsg;//描述
    private ImageView playVideoZan;//点赞
    private ImageView playVideoCollection;//收藏
    private ImageView playVideoSendComment;//发送评论
    private EditText playVideoEdComment;//评论输入框
    private TextView playVideoEdCommentSize;//评论长度
    /**
     * One container serves two gestures: pull-down reloads the whole page through initData, and
     * pull-up asks for more comments. This activity is the listener for both.
     */
    private SmartRefreshLayout playVideoCommentSmartRefreshLayout;//评论列表刷新//加载更多容器
    private TextView playVideoRecommendTxt;//推荐列表 标题
    private TextView playVideoRecommendRecNoValue;//推荐列表 无数据提醒
    private RecyclerView playVideoRecommendRec;//推荐列表

    /**
     * onRefresh sets it to true just before calling initData. The detail callbacks read it to pick
     * finishRefresh over finishLoadMore and to skip placing the comment fragment inside the
     * callback, then set it back to false.
     */
    private boolean isRefresh = false;//评论列表刷新 标识 true-是刷新 false-不是刷新
    /**
     * Taken from the detail's comment field, where 1 means comments are allowed (1 gives true, 0
     * or 2 give false). The send button sets it again, and onLoadMore reads it.
     */
    private boolean isCanComment = false;//视频是否可以评论 true-可以 false-不可以
    /**
     * isCollection, isZan and isAttention each start from a "1" flag in the detail. Each is
     * flipped only when its toggle request returns status 0, so it always decides which icon shows
     * next. For subscriptions it also decides which flag value is sent.
     */
    private boolean isCollection = false;//判断收藏状态 默认不是
    private boolean isZan = false;//是否点赞
    private boolean isAttention = false;//判断关注状态 默认未关注
    /**
     * Created and shown by openWaiteDialog during initView, then dismissed by both detail
     * callbacks. sendComment shows this same instance again while a comment is posting.
     */
    private TipDialog waitDialog;//等待显示框

    /**
     * Parsed from the "data" field of a status-0 detail response. A pull-to-refresh that succeeds
     * replaces it with a newly parsed object.
     */
    private NewsDataBean newsDataBean;//数据结构
    private Pattern pattern;

    /**
     * Bound to the player in initView with sensor rotation switched off. The screen turns only
     * through the fullscreen button, and onBackPressed turns it back.
     */
    private OrientationUtils orientationUtils;//视频旋转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        Log.d("PlayVideoActivity", "进入视频播放页面");
        StatusBarUtil.setStatusBarFullTransparent(this);//全透明状态栏
        // Registers only when not already registered, because EventBus throws if the same
        // subscriber is registered twice. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) { //EventBus注册
            EventBus.getDefault().register(this);
        }
/* 绑定ARouter */
        ARouter.getInstance().inject(this);
        // Must run after ARouter.inject, because initData puts resourceId and type into its
        // requests. initView must also run first, since initData's callbacks use the views and
        // waitDialog it creates.
        initView();
        initData();
    }

    /**
     * Opens the non-cancelable wait dialog before any view lookup, so waitDialog already exists
     * when initData's callbacks dismiss it. It then finds the views, sets listeners and the
     * refresh header and footer, and sets up rotation and the comment box listeners.
     */
    protected void initView() {
        /* 加载 */
        openWaiteDialog();
        playVideoVideoLayout = findViewById(R.id.playVideo_Video_Layout);
        playVideoVideoVideoView = findViewById(R.id.playVideo_video_videoView);
        playVideoBack = findViewById(R.id.playVideo_back);
        playVideoMore = findViewById(R.id.playVideo_more);
        playVideoCreatorHead = findViewById(R.id.playVideo_creatorHead);
        playVideoCreatorName = findViewById(R.id.playVideo_creatorName);
        playVideoTime = findViewById(R.id.playVideo_time);
        playVideoAttention = findViewById(R.id.playVideo_attention);
        playVideoCreatorMsg = findViewById(R.id.playVideo_creatorMsg);
        playVideoZan = findViewById(R.id.playVideo_Zan);
        playVideoCollection = findViewById(R.id.playVideo_Collection);
        playVideoSendComment = findViewById(R.id.playVideo_sendComment);
        playVideoEdComment = findViewById(R.id.playVideo_edComment);
        playVideoEdCommentSize = findViewById(R.id.playVideo_edComment_size);
        playVideoCommentSmartRefreshLayout = findViewById(R.id.playVideo_comment_SmartRefreshLayout);
        playVideoRecommendTxt = findViewById(R.id.playVideo_Recommend_txt);
        playVideoRecommendRecNoValue = findViewById(R.id.playVideo_Recommend_Rec_noValue);
        playVideoRecommendRec = findViewById(R.id.playVideo_Recommend_Rec);

        /* 点击监听 */
        playVideoBack.setOnClickListener(this);
        playVideoMore.setOnClickListener(this);
        playVideoSendComment.setOnClickListener(this);
        playVideoZan.setOnClickListener(this);
        playVideoCollection.setOnClickListener(this);
        playVideoAttention.setOnClickListener(this);
        /* 刷新//加载更多列表 */
        playVideoCommentSmartRefreshLayout.setOnRefreshListener(this);
        playVideoCommentSmartRefreshLayout.setOnLoadMoreListener(this);
        playVideoCommentSmartRefreshLayout.setRefreshHeader(new CustomHeader(this));//自定义刷新头部
        playVideoCommentSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));//自定义刷新脚部 经典模式
        playVideoSendComment.setImageResource(AppResource.AppMipmap.play_news_send_img);
/* 视频旋转 */
        orientationUtils = new OrientationUtils(this, playVideoVideoVideoView);
        orientationUtils.setEnable(false);//关闭自动旋转
        // The fullscreen button first lets orientationUtils rotate the screen, then moves the
        // player into window fullscreen over this activity. onBackPressed undoes both steps.
        playVideoVideoVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orientationUtils.resolveByClick();
                playVideoVideoVideoView.startWindowFullscreen(PlayVideoActivity.this, true, true);
            }
        });
        //隐藏返回按键
        playVideoVideoVideoView.getBackButton().setVisibility(View.GONE);
        // Attached once during setup, so the login check on the comment box works even before the
        // detail has loaded.
        addTextChangedListener();
    }

    /* 开启数据 加载框 */
    private void openWaiteDialog() {
        // The dialog cannot be cancelled by the user, so only the code closes it: the detail
        // callbacks and the comment send callbacks.
        waitDialog = WaitDialog.show(this, "加载中...");
        waitDialog.setCancelable(false);
    }

    /* 获取视频 与 视频评论 数据 */
    private void initData() {
        //获取视频详情
        Map<String, Object> paramsMap = new HashMap<>();
        // Read from the app's shared preferences, with "" as the default. It is sent even when
        // nobody is logged in.
        paramsMap.put("userId", BaseApp.userSP.getString("userId", ""));
        paramsMap.put("resourceId", resourceId);
        paramsMap.put("type", type);
        Log.d("PlayVideoActivity", "获取视频详情 参数 resourceId --> " + resourceId);
        Log.d("PlayVideoActivity", "获取视频详情 参数 type --> " + type);
        Log.d("PlayVideoActivity", "获取视频详情 接口 Api.GetDetails --> " + Api.GetDetails);
        // Both callbacks dismiss the wait dialog first. On success, refresh is ended after
        // parsing. On failure, a refresh is ended; otherwise a load-more is ended.
        OkhttpUtils.getInstener().doPostJson(Api.GetDetails, paramsMap, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                waitDialog.doDismiss();
                Log.d("PlayVideoActivity", "获取视频详情 成功 --> " + result);
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Only status 0 fills the screen. Any other status shows the server's "desc"
                    // text as a toast. An exception anywhere in this block, such as a missing
                    // status or a bad "data" field, is caught and logged, and views already set
                    // stay as they are.
                    if (jsonObject.getInteger("status") == 0) {
                        //赋值本地变量 并处理数据
                        newsDataBean = JSON.parseObject(jsonObject.getString("data"), NewsDataBean.class);
                        isCanComment = newsDataBean.getComment() == 1;
                        //设置数据
                        if (newsDataBean.getVideoLowUrl() != null && newsDataBean.getVideoLowUrl().length() > 0) {
                            playVideoVideoVideoView.setUp(newsDataBean.getVideoLowUrl(), true, "");
                        } else {
                            playVideoVideoVideoView.setUp(newsDataBean.getVideoUrl(), true, "");
                        }
                        //增加封面
                        ImageView imageView = new ImageView(PlayVideoActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        String urlPath;
                        // Cover fallback chain. The first low-resolution cover is tried first. A
                        // null or empty list throws, which drops to the first full-size cover. If
                        // that also throws, the path becomes "" and the loader gets an empty URI.
                        try {
                            //获取压缩图
                            urlPath = newsDataBean.getCoverimgLowPathList().get(0);
                        } catch (Exception e) {
                            try {
                                //获取原图
                                urlPath = newsDataBean.getCoverimgPathList().get(0);
                            } catch (Exception e1) {
                                urlPath = "";
                            }
                        }
                        //设置图片
                        ImageLoader.getInstance().displayImage(urlPath, imageView, new DisplayImageOptions.Builder()
                                .resetViewBeforeLoading(true)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(true)
                                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build());
                        playVideoVideoVideoView.setThumbImageView(imageView);
                        //相关推荐
                        if (newsDataBean.getRelatedList() == null || newsDataBean.getRelatedList().size() <= 0) {
                            //无相关推荐
                            playVideoRecommendRecNoValue.setVisibility(View.VISIBLE);
                            playVideoRecommendRec.setVisibility(View.GONE);
                        } else {
                            addRecommend(newsDataBean.getRelatedList());
                        }
                        //收藏状态
                        if (newsDataBean.getCollectionFlag() != null && newsDataBean.getCollectionFlag().equals("1")) {
                            isCollection = true;//已收藏
                            playVideoCollection.setImageResource(R.mipmap.playvideos_iscollection);
                        } else {
                            isCollection = false;//未收藏
                            playVideoCollection.setImageResource(R.mipmap.playvideos_collection);
                        }
                        //点赞状态
                        if (newsDataBean.getLoveFlag() != null && newsDataBean.getLoveFlag().equals("1")) {
                            isZan = true;//已点赞
                            playVideoZan.setImageResource(R.mipmap.playvideos_iszan);
                        } else {
                            isZan = false;//未点赞
                            playVideoZan.setImageResource(R.mipmap.playvideos_zan);
                        }
                        // Passes both the low and the full avatar URLs, plus a small placeholder
                        // image, to FrescoUtils.
                        FrescoUtils.setFrescoImg(playVideoCreatorHead, newsDataBean.getCreateUserHeadLowUrl(), newsDataBean.getCreateUserHeadUrl(), AppResource.AppMipmap.perch_pic_small);
                        playVideoCreatorName.setText(newsDataBean.getAuthor());
                        playVideoCreatorMsg.setText(newsDataBean.getTitle());
                        // Appending "000" to the number's text multiplies it by 1000 before it is
                        // formatted as yyyy-MM-dd. For example, 1234 becomes "1234000".
                        playVideoTime.setText(DateUtil.timeStamp2Date(String.valueOf(newsDataBean.getReleaseCreateTime() + "000"), "yyyy-MM-dd"));
                        //判断关注状态
                        if (newsDataBean.getSubscriptionNumberName() == null || "".equals(newsDataBean.getSubscriptionNumberName())) {
                            playVideoAttention.setVisibility(View.GONE);
                        } else {
                            playVideoAttention.setVisibility(View.VISIBLE);
                            if ("1".equals(newsDataBean.getFollowFlag())) {
                                isAttention = true;//已关注
                                playVideoAttention.setImageResource(R.mipmap.playnews_isattention);
                            } else {
                                isAttention = false;//未关注
                                playVideoAttention.setImageResource(R.mipmap.playnews_attention);
                            }
                        }
                        // 评论列表
                        if (!isRefresh) {
                            Map<String, Object> objectMap = new HashMap<>();
                            objectMap.put("pageType", "CommentFragment");//进入的哪一页面
                            objectMap.put("ownerId", resourceId);//ID值
                            objectMap.put("type", "" + type);//类型
                            PageUtils.getInstance().selectFragment(PlayVideoActivity.this, getSupportFragmentManager(), R.id.playVideo_Comment_Layout, objectMap);
                        }
                        //增加本地浏览数量数据
                        addBrowseNum();
                    } else {
                        //弹出返回的信息
                        Toast.makeText(PlayVideoActivity.this, (String) jsonObject.get("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("PlayVideoActivity", "获取视频详情 解析异常 --> " + e, e);
                }
                //结束刷新
                if (isRefresh) {
                    playVideoCommentSmartRefreshLayout.finishRefresh();
                    isRefresh = false;
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A failed first load, where isRefresh is false, also takes the finishLoadMore
                // branch.
                waitDialog.doDismiss();
                Log.d("PlayVideoActivity", "获取视频详情 失败 --> " + e);
                if (isRefresh) {
                    playVideoCommentSmartRefreshLayout.finishRefresh();
                    isRefresh = false;
                } else {
                    playVideoCommentSmartRefreshLayout.finishLoadMore();
                }
            }
        });

        //获取评论列表
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("pageType", "CommentFragment");//进入的哪一页面
        objectMap.put("ownerId", resourceId);//ID值
        objectMap.put("type", "" + type);//类型
        PageUtils.getInstance().selectFragment(PlayVideoActivity.this, getSupportFragmentManager(), R.id.playVideo_Comment_Layout, objectMap);
    }

    /* 相关推荐 列表 数据源添加 */
    private void addRecommend(List<ColumnChildBean.ScriptsBean> list) {
        // Installs a new vertical LinearLayoutManager and a new adapter on each call. A refresh
        // that returns related items therefore replaces both.
        playVideoRecommendRec.setLayoutManager(new LinearLayoutManager(this));
        List<ColumnChildBean.ScriptsBean> scriptsBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            //复制一份数据
            ColumnChildBean.ScriptsBean scriptsBean = new ColumnChildBean.ScriptsBean();
            scriptsBean.setAll(list.get(i));
            //是否是视频
            if (scriptsBean.getReleaseSourceType() == 2) {
                scriptsBean.setReleaseStyle("21");//视频样式
            } else {
                scriptsBean.setReleaseStyle("0");
            }
            scriptsBeans.add(scriptsBean);
        }
        playVideoRecommendRec.setAdapter(new CustomLayoutAdapter(this, scriptsBeans));
    }

    /* 列表刷新    这里刷新是整个页面刷新 */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Setting the flag before initData is what makes the detail callbacks end the refresh and
        // skip the fragment block inside the success callback.
        isRefresh = true;
        initData();
    }

    /* 列表滑到底部 通过EventBus 去加载评论 */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // isCanComment is true once the detail shows a video that allows comments. Otherwise,
        // pulling up ends the load-more at once and no request for more comments is sent.
        if (isCanComment) {
            //发送EventBus执行加载更多评论
            CommentStatusEB commentStatusEB = new CommentStatusEB();
            commentStatusEB.setCommentStatus("isCommentLoadMore");
            EventBus.getDefault().post(commentStatusEB);
        } else {
            playVideoCommentSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onBackPressed() {
        // While the player is in window fullscreen, back leaves fullscreen, turns the screen back
        // to portrait and is consumed instead of closing the screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            orientationUtils.backToProtVideo();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current playback while the activity is in the background. onResume continues
        // it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate. releaseAllVideos stops playback and
        // frees the player when the screen closes.
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK so that share flows opened from this screen
        // receive the outcome of activities they started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The handlers below, except back, read newsDataBean. It is assigned only after the detail
        // request succeeds with status 0; until then those taps do nothing.
        if (v.getId() == R.id.playVideo_back) {
            // finish() does not leave the method. The checks below still run, but none of them
            // matches the back button's id.
            finish();
        }
        if (newsDataBean == null) return;
        /* 发送 */
        if (v.getId() == R.id.playVideo_sendComment) {
            // Checks the item's own comment field again instead of isCanComment. When comments are
            // not allowed, it empties and disables the input box, so it cannot be typed into again
            // on this screen.
            if (newsDataBean.getComment() == 1) {//可评论
                isCanComment = true;
                sendComment();
            } else {
                isCanComment = false;
                playVideoEdComment.setText("");
                playVideoEdComment.setClickable(false);
                playVideoEdComment.setFocusable(false);
                playVideoEdComment.setEnabled(false);
                //无法评论
                ToastUtils.show("当前视频不可评论", Gravity.CENTER);
            }
        }
        /* 点赞 */
        if (v.getId() == R.id.playVideo_Zan) {
            newsZan();
        }
        /* 收藏 */
        if (v.getId() == R.id.playVideo_Collection) {
            newsCollection();
        }
        /* 关注 */
        if (v.getId() == R.id.playVideo_attention) {
            attention();
        }
        /* 分享 */
        if (v.getId() == R.id.playVideo_more) {
            BottomDialog bottomDialog = new BottomDialog();
            // The share card uses the first full-size cover path; without one it gets an empty path.
            String thumb = newsDataBean.getCoverimgPathList() == null || newsDataBean.getCoverimgPathList().size() <= 0 ? "" : newsDataBean.getCoverimgPathList().get(0);
            bottomDialog.showShareDialog(this, "shareVideo", resourceId, thumb, newsDataBean.getTitle(),newsDataBean.getWord());
        }
    }

    /* 关注与取消关注 */
    private void attention() {
        // Logged-out users are sent to login first. A logged-in user also needs a non-empty
        // subscription id; without one, a toast shows "不是" followed by the subscription title
        // text.
        if (UserStatusUtils.getInstance().checkLogingStatus()) {//登录状态
            if (newsDataBean.getSubscriptionNumberId() != null && newsDataBean.getSubscriptionNumberId().length() > 0) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("userId", BaseApp.userSP.getString("userId", ""));
                paramsMap.put("followObjectId", newsDataBean.getSubscriptionNumberId());
                //判断状态，取消或关注
                if (isAttention) {
                    paramsMap.put("flag", "2");
                    Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 flag --> 2");
                } else {
                    paramsMap.put("flag", "1");
                    Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 flag --> 1");
                }
                Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
                Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 followObjectId --> " + newsDataBean.getSubscriptionNumberId());
                Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 接口 Api.PaE_Subscription --> " + Api.PaE_Subscription);
                OkhttpUtils.getInstener().doPostJson(Api.PaE_Subscription, paramsMap, new OnNetListener() {
                    @Override
                    public void OnSuccess(String result) {
                        Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 成功 --> " + result);
                        Map<String, Object> objectMap = GsonUtils.getInstance().fromJson(result);
                        // The cast expects GsonUtils to put numbers in the map as Double, so a
                        // status of 0 compares as 0.0. Any other status leaves the icon, the flag
                        // and other screens unchanged, and shows nothing.
                        if ((Double) objectMap.get("status") == 0) {//请求成功
                            //设置关注图标
                            SubscriptionStatusEB subscriptionStatusEB = new SubscriptionStatusEB();
                            // The event carries the subscription id and a flag (2 unsubscribed, 1
                            // subscribed) matching the request just made, for any other subscriber
                            // of SubscriptionStatusEB.
                            subscriptionStatusEB.setSubscriptionNumberId(newsDataBean.getSubscriptionNumberId() + "");
                            if (isAttention) {
                                //设置Toast
                                Toast.makeText(PlayVideoActivity.this, "取消订阅成功", Toast.LENGTH_SHORT).show();
                                //设置关注图标
                                playVideoAttention.setImageResource(R.mipmap.playnews_attention);
                                //发送EventBus数据处理
                                subscriptionStatusEB.setFlag(2);//取消关注
                                isAttention = false;
                            } else {
                                //设置关注图标
                                playVideoAttention.setImageResource(R.mipmap.playnews_isattention);
                                //设置Toast
                                Toast.makeText(PlayVideoActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
                                //发送EventBus数据处理
                                subscriptionStatusEB.setFlag(1);//关注
                                isAttention = true;
                            }
                            // Posted only after status 0, once the icon and isAttention have
                            // changed.
                            EventBus.getDefault().post(subscriptionStatusEB);
                        }
                    }

                    @Override
                    public void OnFailed(Exception e) {
                        Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 失败 --> " + e, e);
                    }
                });
            } else {
                Toast.makeText(this, "不是" + AppResource.AppString.subscription_Title_Name, Toast.LENGTH_SHORT).show();
            }
        } else {//未登录状态
            LoginUtils.getInstance().toLogin(this);//跳转到登录页面
        }
    }

    /* 点赞 */
    private void newsZan() {
        // The like request carries only userId and sourceId, with no like or unlike value. Each
        // status-0 reply simply flips isZan and the icon, so false becomes true after the first
        // successful tap and false again after the next.
        if (UserStatusUtils.getInstance().checkLogingStatus()) {//登录状态
            //执行点赞操作
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", BaseApp.userSP.getString("userId", ""));
            paramsMap.put("sourceId", newsDataBean.getReleaseSourceId());
            Log.d("PlayVideoActivity", "图文新闻 点赞 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayVideoActivity", "图文新闻 点赞 参数 sourceId --> " + newsDataBean.getReleaseSourceId());
            Log.d("PlayVideoActivity", "图文新闻 点赞 接口 Api.News_Zan --> " + Api.News_Zan);
            OkhttpUtils.getInstener().doPostJson(Api.News_Zan, paramsMap, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    Log.d("PlayVideoActivity", "图文新闻 点赞 成功 --> " + result);
                    Map<String, Object> objectMap = GsonUtils.getInstance().fromJson(result);
                    // Any other status, or a failed request, leaves isZan and the icon as they
                    // were, without a toast.
                    if ((Double) objectMap.get("status") == 0) {//请求成功
                        //判断状态，取消或点赞
                        if (isZan) {
                            playVideoZan.setImageResource(R.mipmap.playvideos_zan);
                            isZan = false;
                        } else {
                            playVideoZan.setImageResource(R.mipmap.playvideos_iszan);
                            isZan = true;
                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("PlayVideoActivity", "图文新闻 点赞 失败 --> " + e);
                }
            });
        } else {//未登录状态
            LoginUtils.getInstance().toLogin(this);//跳转到登录页面
        }
    }

    /* 收藏 */
    private void newsCollection() {
        // Works like newsZan, sending only userId and sourceId, but also shows a toast.
        // isCollection decides whether the message says the item was removed from or added to
        // collections, and it flips after every status-0 reply.
        if (UserStatusUtils.getInstance().checkLogingStatus()) {//登录状态
            //执行收藏操作
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", BaseApp.userSP.getString("userId", ""));
            paramsMap.put("sourceId", newsDataBean.getReleaseSourceId());
            Log.d("PlayVideoActivity", "图文新闻 收藏 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayVideoActivity", "图文新闻 收藏 参数 sourceId --> " + newsDataBean.getReleaseSourceId());
            Log.d("PlayVideoActivity", "图文新闻 收藏 接口 Api.News_Zan --> " + Api.News_Collection);
            OkhttpUtils.getInstener().doPostJson(Api.News_Collection, paramsMap, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    Log.d("PlayVideoActivity", "图文新闻 收藏 成功 --> " + result);
                    Map<String, Object> objectMap = GsonUtils.getInstance().fromJson(result);
                    if ((Double) objectMap.get("status") == 0) {//请求成功
                        //判断状态，取消或收藏
                        if (isCollection) {
                            Toast.makeText(PlayVideoActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            playVideoCollection.setImageResource(R.mipmap.playvideos_collection);
                            isCollection = false;
                        } else {
                            Toast.makeText(PlayVideoActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            playVideoCollection.setImageResource(R.mipmap.playvideos_iscollection);
                            isCollection = true;
                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("PlayVideoActivity", "图文新闻 收藏 失败 --> " + e);
                }
            });
        } else {//未登录状态
            LoginUtils.getInstance().toLogin(this);//跳转到登录页面
        }
    }

    /* 添加 用户评论 */
    private void sendComment() {
        if (UserStatusUtils.getInstance().checkLogingStatus()) {
            /* 执行发送评论 */
            if (playVideoEdComment.getText().toString().trim().length() > 0) {
                // Reuses the dialog created in initView. Both send callbacks dismiss it.
                waitDialog.show();
                //添加评论
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("content", playVideoEdComment.getText().toString().trim());
                paramsMap.put("ownerId", resourceId);
                paramsMap.put("userId", BaseApp.userSP.getString("userId", ""));
                // The comment type is always "2" here, while the detail request and the comment
                // fragment use the injected type.
                paramsMap.put("type", "2");
                // The title goes into the request only when it is non-null and non-empty.
                if (newsDataBean.getTitle() != null && newsDataBean.getTitle().length() > 0) {
                    paramsMap.put("title", newsDataBean.getTitle());
                    Log.d("FactMsgActivity", "发送评论 参数 title --> " + newsDataBean.getTitle());
                }
                Log.d("PlayVideoActivity", "发送评论 参数 content --> " + playVideoEdComment.getText().toString().trim());
                Log.d("PlayVideoActivity", "发送评论 参数 ownerId --> " + resourceId);
                Log.d("PlayVideoActivity", "发送评论 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
                Log.d("PlayVideoActivity", "发送评论 接口 Api.SendComment --> " + Api.SendComment);
                OkhttpUtils.getInstener().doPostJson(Api.SendComment, paramsMap, new OnNetListener() {
                    @Override
                    public void OnSuccess(String result) {
                        waitDialog.doDismiss();
                        Log.d("PlayVideoActivity", "发送评论 成功 --> " + result);
                        Map<String, Object> objectMap = GsonUtils.getInstance().fromJson(result);
                        // On status 0 the input is cleared, which also resets the counter to
                        // "0/50" through the text watcher. A "refreshData" event then asks the
                        // comment list to reload. Any other status shows the server's "desc".
                        if ((Double) objectMap.get("status") == 0) {//请求成功
                            Toast.makeText(PlayVideoActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            //清空输入框
                            playVideoEdComment.setText("");
                            //评论成功后EventBus通知刷新列表
                            CommentStatusEB commentStatusEB = new CommentStatusEB();
                            commentStatusEB.setCommentStatus("refreshData");
                            EventBus.getDefault().post(commentStatusEB);
                        } else {
                            Toast.makeText(PlayVideoActivity.this, (String) objectMap.get("desc"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void OnFailed(Exception e) {
                        waitDialog.doDismiss();
                        Log.d("PlayVideoActivity", "发送评论 失败 --> " + e);
                    }
                });
            } else {
                Toast.makeText(PlayVideoActivity.this, "不能发送空评论", Toast.LENGTH_SHORT).show();
            }
        } else {
            LoginUtils.getInstance().toLogin(this);//跳转到登录页面
        }
    }

    /* 评论输入框 添加监听 */
    private void addTextChangedListener() {
        playVideoEdComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP a logged-out user is sent to login, and returning true consumes the
                // event so the box does not handle the tap. Every other case returns false, so the
                // EditText focuses and types normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {//抬起
                    if (!UserStatusUtils.getInstance().checkLogingStatus()) {//未登录
                        //跳转到登录页面
                        LoginUtils.getInstance().toLogin(PlayVideoActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });
        playVideoEdComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int size = s.toString().length();
                // Counts the untrimmed text, so 12 characters show "12/50". The label only reports
                // the length; nothing in this watcher stops longer input.
                playVideoEdCommentSize.setText(s.toString().length() + "/50");
            }
        });
    }

    /* 保存浏览数量 */
    private void addBrowseNum() {
        //浏览数量
        // 查询是否已经添加
        List<BrowseTable> browseTables = LitePal.where("newsid = ?", newsDataBean.getReleaseSourceId()).find(BrowseTable.class);
        if (browseTables != null && browseTables.size() > 0) {
            //存在 则更新
            BrowseTable browseTable = new BrowseTable();
            // Adds one to the first matching row's count, so 3 becomes 4. updateAll then writes
            // that count and the current time in milliseconds to every row with this newsid.
            int num = browseTables.get(0).getNum() + 1;
            browseTable.setNum(num);
            browseTable.setTime(System.currentTimeMillis());
            browseTable.updateAll("newsid = ?", newsDataBean.getReleaseSourceId());
        } else {
            //不存在 则添加
            BrowseTable browseTable = new BrowseTable();
            browseTable.setNewsId(newsDataBean.getReleaseSourceId());
            // A first view stores a new row with count 1 and the current time.
            browseTable.setNum(1);
            browseTable.setTime(System.currentTimeMillis());
            if (!browseTable.save()) {
                Log.d("PlayVideoActivity", "数据保存失败");
            }
        }
        //发送EventBus通知浏览数量变化
        BrowseEB browseEB = new BrowseEB();
        browseEB.setId(newsDataBean.getReleaseSourceId());
        EventBus.getDefault().post(browseEB);
    }

    /* 接收评论列表的加载状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CommentStatusEB commentStatusEB) {
        Log.d("我的Event", "调用case " + commentStatusEB.getCommentStatus());
        if (commentStatusEB.getCommentStatus().equals("isLoadMoreFinish")) {
            playVideoCommentSmartRefreshLayout.finishLoadMore();
        }
    }

}
