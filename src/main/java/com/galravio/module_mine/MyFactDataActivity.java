/*
 * Shows the current user's own fact posts as a paged list with pull-to-refresh and load-more.
 * onRefresh and onLoadMore only change the paging state (isLoadMore, nowPageIndex) and then call
 * initData, which posts one page request. A successful response appends to dataList, switches
 * between the list and the empty image, and diffs against oldDataList to update the adapter. Every
 * outcome ends whichever refresh or load-more animation is running. dataList is the adapter's own
 * list, and item clicks read from it to open the detail screen.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.FactListRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.RecDiffCallBack;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFactDataActivity extends AppCompatActivity implements OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout mine_fact_title_layout;
    private TextView mine_fact_title;
    private ImageView mine_fact_back;

    private ImageView mine_fact_noValue;
    private SmartRefreshLayout mine_fact_SmartRefreshLayout;
    private RecyclerView mine_fact_rec;
    /**
     * Picks whether a response ends a load-more or a refresh, and whether a failed request takes
     * back the page increment.
     */
    private boolean isLoadMore = false;
    /**
     * Pages start at 1. A refresh resets this to 1 and each load-more adds one, which a failed
     * load-more takes back.
     */
    private int nowPageIndex = 1;
    /**
     * Copy of dataList as last sent to the adapter. DiffUtil compares it with the new dataList to
     * find the inserted rows.
     */
    private List<FactListBean.DataBean.ListBean> oldDataList;
    private List<FactListBean.DataBean.ListBean> dataList;
    private FactListRecAdapter factListRecAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fact_data);
        StatusBarUtil.setStatusBarFullTransparent(MyFactDataActivity.this);
        initView();
        // The first request runs with isLoadMore false and page 1, so its response ends with
        // finishRefresh.
        initData();
    }

    private void initView() {
        mine_fact_title_layout = findViewById(R.id.mine_fact_title_layout);
        mine_fact_title = findViewById(R.id.mine_fact_title);

        mine_fact_back = findViewById(R.id.mine_fact_back);
        mine_fact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mine_fact_noValue = findViewById(R.id.mine_fact_noValue);
        mine_fact_SmartRefreshLayout = findViewById(R.id.mine_fact_SmartRefreshLayout);
        mine_fact_rec = findViewById(R.id.mine_fact_rec);
        mine_fact_title.setText("我的" + AppResource.AppString.fact_data_name);

        mine_fact_rec.setLayoutManager(new LinearLayoutManager(MyFactDataActivity.this, RecyclerView.VERTICAL, false));

        mine_fact_SmartRefreshLayout.setOnRefreshListener(this);
        mine_fact_SmartRefreshLayout.setOnLoadMoreListener(this);
        mine_fact_SmartRefreshLayout.setRefreshHeader(new CustomHeader(MyFactDataActivity.this));
        mine_fact_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(MyFactDataActivity.this));

        oldDataList = new ArrayList<>();
        dataList = new ArrayList<>();
        // The adapter holds this same list instance, so changes to dataList reach the screen
        // through the diff dispatch in the success handler, or the notify when a refresh empties it.
        factListRecAdapter = new FactListRecAdapter(MyFactDataActivity.this, dataList);
        factListRecAdapter.setOnItemClickListener(new FactListRecAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The position indexes dataList directly. The item is cast to Serializable for
                // withSerializable, so ListBean must implement it or the cast throws.
                ARouter.getInstance().build("/module_fact/FactMsgActivity").withSerializable("dataBean", (Serializable) dataList.get(pos)).navigation();
            }
        });
        mine_fact_rec.setAdapter(factListRecAdapter);
    }

    private void initData() {

        // The wait dialog appears for every request, refresh and load-more included. Both
        // callbacks dismiss it first.
        TipDialog show = WaitDialog.show(MyFactDataActivity.this, "加载中...");

        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", nowPageIndex);
        // Page size is fixed at 10 and sent as a string, while pageIndex goes as an int.
        map.put("pageSize", "10");
        map.put("userId", BaseApp.userSP.getString("userId", ""));

        Log.d("MyFactDataActivity", "获取我的爆料 参数 pageIndex --> " + nowPageIndex);
        Log.d("MyFactDataActivity", "获取我的爆料 参数 pageSize --> " + "10");
        Log.d("MyFactDataActivity", "获取我的爆料 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        Log.d("MyFactDataActivity", "获取我的爆料 接口 Api.User_Fact --> " + Api.User_Fact);

        OkhttpUtils.getInstener().doPostJson(Api.User_Fact, map, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                show.doDismiss();

                Log.d("MyFactDataActivity", "获取我的爆料 成功 --> " + data);
                try {
                    FactListBean factListBean = GsonUtils.getInstance().json2Bean(data, FactListBean.class);
                    if (factListBean.getStatus() == 0) {//判断请求指向是否正常
                        // A status of 0 with a null or empty list adds nothing and does not roll
                        // back the page. For example, if page 3 comes back empty, nowPageIndex
                        // stays 3 and the next load-more asks for page 4.
                        if (factListBean.getData().getList() != null && factListBean.getData().getList().size() > 0)
                            dataList.addAll(factListBean.getData().getList());
                    } else if (isLoadMore) {
                        // The refused page is asked for again on the next load-more.
                        nowPageIndex = nowPageIndex - 1;
                    }

                    // Visibility depends on the whole accumulated list, so a load-more that adds
                    // nothing still shows the earlier pages.
                    if (dataList.size() != 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }

                    // The diff needs oldDataList to match what the adapter last showed. Copying
                    // dataList into it after dispatch keeps that true for the next response.
                    DiffUtil.calculateDiff(new RecDiffCallBack(oldDataList, dataList)).dispatchUpdatesTo(factListRecAdapter);
                    oldDataList.clear();
                    oldDataList.addAll(dataList);
                    if (isLoadMore) {
                        mine_fact_SmartRefreshLayout.finishLoadMore();
                    } else {
                        mine_fact_SmartRefreshLayout.finishRefresh();
                    }
                } catch (Exception e) {
                    // A parse failure or a null data object lands here. No diff is dispatched and
                    // nowPageIndex stays advanced, so a later load-more moves on to the following
                    // page.
                    if (dataList.size() != 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }

                    if (isLoadMore) {
                        mine_fact_SmartRefreshLayout.finishLoadMore();
                    } else {
                        mine_fact_SmartRefreshLayout.finishRefresh();
                    }
                    Log.d("FactListFragment", "获取爆料数据 解析异常 --> " + e, e);
                }

            }

            @Override
            public void OnFailed(Exception e) {
                show.doDismiss();

                // On a network failure the list keeps its earlier pages if it has any; otherwise
                // the empty image shows.
                if (dataList.size() != 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }

                if (isLoadMore) {
                    // The failed page is asked for again on the next load-more.
                    nowPageIndex = nowPageIndex - 1;
                    mine_fact_SmartRefreshLayout.finishLoadMore();
                } else {
                    mine_fact_SmartRefreshLayout.finishRefresh();
                }
                Log.d("MyFactDataActivity", "获取我的爆料 失败 --> " + e);
            }
        });
    }

    private void dataProcessing() {
        mine_fact_rec.setVisibility(View.VISIBLE);
        mine_fact_noValue.setVisibility(View.GONE);
    }

    private void nonDataProcessing() {
        mine_fact_rec.setVisibility(View.GONE);
        mine_fact_noValue.setVisibility(View.VISIBLE);

        // A network state of 0 shows the wwl image; any other value shows the wsj image.
        if (NetUtil.getNetWorkStart(MyFactDataActivity.this) == 0) {
            mine_fact_noValue.setImageResource(AppResource.PromptImg.wwl);
        } else {
            mine_fact_noValue.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 释放全部视频
        Jzvd.releaseAllVideos();
        isLoadMore = false;
        nowPageIndex = 1;
        // Both lists are emptied and the adapter is told before the request. The next diff then
        // starts from empty, and the first page is all inserts.
        dataList.clear();
        oldDataList.clear();
        factListRecAdapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The index is raised before the request and is read by initData for pageIndex.
        nowPageIndex = nowPageIndex + 1;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases GSYVideoManager players when the screen is destroyed, while a refresh releases
        // Jzvd players.
        GSYVideoManager.releaseAllVideos();
    }
}
