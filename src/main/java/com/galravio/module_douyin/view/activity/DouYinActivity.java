/*
 * Shows a full-screen vertical feed of videos, one item per page, opening on the item passed in
 * through the router and playing whichever item the list settles on. initData builds the adapter
 * from the routed lists and position. A PagerSnapHelper then makes flings stop on single items,
 * and one scroll listener both moves playback on each settle and asks for the next page when the
 * last item is fully visible. loadData appends each non-empty page to dataList and moves index to
 * the new list size for the next request. On back, the adapter's refreshListData result is posted
 * over EventBus before the screen finishes.
 */
package com.galravio.module_douyin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.base.BaseActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_douyin.R;
import com.galravio.module_douyin.adapter.DouYinRecAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path so other modules can open this screen through it.
 */
@Route(path = "/module_douyin/DouYinActivity")
public class DouYinActivity extends BaseActivity implements View.OnClickListener {

    private ImageView douyin_back;


    /**
     * viewHolder is the holder of the item found at the latest settle; currentHolder is the holder
     * that last started playback, whose thumbnail and pause icon are reset when playback moves to
     * another item.
     */
    private RecyclerView.ViewHolder viewHolder;
    private RecyclerView.ViewHolder currentHolder;
    /**
     * Starts at paramPosition, the item the adapter plays on entry, so a settle on any other item,
     * item 0 included, counts as a change and starts playback there.
     */
    private int currentPosition;
    /**
     * dataList is the list shown and grown by paging; paramList and paramPosition are passed
     * through to the adapter, and paramPosition also picks the opening item.
     */
    @Autowired(name = "dataList")
    ArrayList<ColumnChildBean.ScriptsBean> dataList;
    @Autowired(name = "paramList")
    ArrayList<ColumnChildBean.ScriptsBean> paramList;
    @Autowired(name = "position")
    int paramPosition;
    /**
     * columnId and index make up the paging request. index starts as passed in and after each
     * non-empty page becomes dataList.size(), so a list that now holds 10 items sends index 10
     * next.
     */
    @Autowired(name = "columnId")
    String columnId;
    @Autowired(name = "index")
    int index;

    private RecyclerView DouYin_dataRec;

    private DouYinRecAdapter douYinRecAdapter;

    private LinearLayoutManager linearLayoutManager;
    private PagerSnapHelper pagerSnapHelper;

    /**
     * Stays false until the first onResume ends, so the first resume posts nothing and only later
     * pause and resume calls post events.
     */
    private boolean isFirst = false;
    /** True while a page request is out, so reaching the end again sends no second one. */
    private boolean isLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dou_yin);
        StatusBarUtil.transparencyBar(this);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dou_yin;
    }


    private void initView() {
        DouYin_dataRec = findViewById(R.id.DouYin_dataRec);
        douyin_back = findViewById(R.id.douyin_back);
        douyin_back.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(this);
        DouYin_dataRec.setLayoutManager(linearLayoutManager);
        // initData needs the RecyclerView found and its layout manager set, since it scrolls the
        // list and sets the adapter.
        initData();
        pagerSnapHelper = new PagerSnapHelper();         //实现recyclerview像viewpager一样滚动
        pagerSnapHelper.attachToRecyclerView(DouYin_dataRec);
        //实现recyclerView滚动自动播放
        autoPlayInRec();
    }

    private void initData() {
        Log.d("DouYinActivity", "数据----------------------------->"+dataList.toString());
        Log.d("DouYinActivity", "数据  index---------------------->"+index);
        douYinRecAdapter = new DouYinRecAdapter(DouYinActivity.this, dataList, paramList, paramPosition);
        // Scrolling before the adapter is set leaves a pending position that the layout manager
        // applies at first layout, so the feed opens on paramPosition and not on item 0.
        DouYin_dataRec.scrollToPosition(paramPosition);
        DouYin_dataRec.setAdapter(douYinRecAdapter);
        currentPosition = paramPosition;
    }

    private void autoPlayInRec() {
        DouYin_dataRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (manager instanceof LinearLayoutManager) {
                    // This runs on every scroll step. With an empty adapter both sides are -1, so
                    // a load is requested too; none while one is still out.
                    int endPos = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                    if (endPos == recyclerView.getAdapter().getItemCount() - 1 && !isLoading) {//滑到最后一个了
                        loadData();
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Acts only once scrolling has fully stopped. A drag that snaps back to the same
                // item gives equal positions, so playback is left alone.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The snap view is the item the snap helper settled on. For example, moving
                    // from 3 to 4 releases all videos, sets up the holder at 4 with
                    // dataList.get(4)'s low URL, loops it, starts it and hides its pause icon.
                    View view = pagerSnapHelper.findSnapView(linearLayoutManager);
                    int newPosition = recyclerView.getChildAdapterPosition(view);
                    Log.d("DouYinActivity", "滚动后的旧下标 --> " + currentPosition + "      滚动后的新下标 --> " + newPosition);

                    viewHolder = recyclerView.getChildViewHolder(view);
                    if (currentPosition != newPosition) {
                        // Releasing every video before starting the new one keeps a single item
                        // playing.
                        GSYVideoManager.releaseAllVideos();

                        if (viewHolder != null && viewHolder instanceof DouYinRecAdapter.ViewHolder) {
                            ((DouYinRecAdapter.ViewHolder) viewHolder).video_player.setUp(dataList.get(newPosition).getVideoLowUrl(), true, null);
                            ((DouYinRecAdapter.ViewHolder) viewHolder).video_player.setLooping(true);
                            ((DouYinRecAdapter.ViewHolder) viewHolder).video_player.startPlayLogic();

                            ((DouYinRecAdapter.ViewHolder) viewHolder).video_player_Pause.setVisibility(View.GONE);
                            // The previous holder shows its thumbnail again, so scrolling back to
                            // it shows the cover rather than a stopped frame.
                            if (currentHolder != null) {
                                ((DouYinRecAdapter.ViewHolder) currentHolder).video_player_Thumb.setVisibility(View.VISIBLE);
                                ((DouYinRecAdapter.ViewHolder) currentHolder).video_player_Pause.setVisibility(View.GONE);
                                currentHolder = viewHolder;
                            } else {
                                // On the first change there is no previous holder, so the
                                // adapter's first holder is reset instead; any failure here is
                                // ignored. The new holder is recorded either way.
                                try {
                                    currentHolder = douYinRecAdapter.getFirstHolder();
                                    ((DouYinRecAdapter.ViewHolder) currentHolder).video_player_Thumb.setVisibility(View.VISIBLE);
                                    ((DouYinRecAdapter.ViewHolder) currentHolder).video_player_Pause.setVisibility(View.GONE);
                                } catch (Exception e) {
                                }
                                currentHolder = viewHolder;

                            }


                        }
                    }


                    // Updated even when the holder is not a DouYinRecAdapter.ViewHolder, so the
                    // next settle is compared against where the list actually stopped.
                    currentPosition = newPosition;

                }
            }
        });
    }

    /**
     * Posts a JSON request for up to 10 items of columnId starting at index. An empty page, a
     * non-zero status, a parse error or a network failure leaves the list unchanged. isLoading is
     * cleared in each of these outcomes, so reaching the end again sends a retry.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        map.put("index", index);
        map.put("pageSize", 10);
        Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 参数 columnId --> " + columnId);
        Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 参数 index --> " + index);
        Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 接口 --> " + Api.Home_GetClassificationChildrenForPage);
        // Set before the request goes out, so onScrolled calls that arrive while it is pending
        // send no duplicate.
        isLoading = true;
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildrenForPage, map, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                isLoading = false;
                Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 成功 --> " + s);
                try {
                    ColumnBeanLoadMore columnBeanLoadMore = GsonUtils.getInstance().json2Bean(s, ColumnBeanLoadMore.class);
                    // Only a zero status with at least one item appends and refreshes the adapter.
                    if (columnBeanLoadMore.getStatus() == 0 && columnBeanLoadMore.getData().getList().size() > 0) {   //获取数据成功
                        //添加数据
                        dataList.addAll(columnBeanLoadMore.getData().getList());
                        //更新索引值
                        index = dataList.size();
                        //刷新数据
                        douYinRecAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                isLoading = false;
                Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 失败 --> " + e);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each later pause posts one string event and each later resume another, for EventBus
        // subscribers.
        if (isFirst){
            Log.e("DouYinActivity","暂停方法");
            EventBus.getDefault().post("020");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            Log.e("DouYinActivity","开始方法");
            EventBus.getDefault().post("010");
        }
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees any playing video when the screen goes away.
        GSYVideoManager.releaseAllVideos();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.douyin_back) {
            // Posts the adapter's refreshListData result to EventBus subscribers before finishing,
            // the same as the hardware back key.
            EventBus.getDefault().post(douYinRecAdapter.refreshListData());
            Log.d("DouYinActivity", "数据 抖音页面销毁");
            finish();
        }


    }

    /**
     * 监听手机返回键并且销毁当前页面
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here, mirroring the back button, so super.onKeyDown is not called for
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监听手机返回键
            EventBus.getDefault().post(douYinRecAdapter.refreshListData());
            Log.d("DouYinActivity", "数据 抖音页面销毁");
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to UMShareAPI so share flows started from this screen receive
        // their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }


}
