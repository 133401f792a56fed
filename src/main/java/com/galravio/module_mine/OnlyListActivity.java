/*
 * Shows one of three per-user lists, chosen by the routed "type" extra: 0 for subscriptions in a
 * three-column grid, 1 for collected items and 2 for liked items in a vertical list. Each list is
 * fetched ten items at a time by POSTing the user id and page number to the endpoint for that
 * type. Page 1 replaces the held list and later pages append to it. The page field is shared by
 * pull-to-refresh, load-more, resume and unsubscribe, and each of them sets it and calls loadData.
 * After every response the view switches between the list and a prompt image, depending on whether
 * the held list is empty.
 */
package com.galravio.module_mine;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.eventBusBean.SubscriptionStatusEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_mine.adapter.CollectListAdapter;
import com.galravio.module_mine.adapter.LikeListAdapter;
import com.galravio.module_mine.adapter.SubscriptionListAdapter;
import com.galravio.module_mine.bean.CollectListBean;
import com.galravio.module_mine.bean.LikeListBean;
import com.galravio.module_mine.bean.SubscriptionListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The routed "type" is read in initView and loadData. A value other than 0, 1 or 2 leaves the
 * title unset, attaches the shared adapter to an empty list and sends no request.
 */
@Route(path = "/module_mine/OnlyListActivity")
public class OnlyListActivity extends AppCompatActivity implements
        OnRefreshListener, OnLoadMoreListener ,View.OnClickListener
        , MyRecyclerAdapter.OnItemClickListener, MyRecyclerAdapter.ViewOnClickListener {

//===================================文件说明===================================
    /**
     * 我的模块-列表 界面（订阅 、 收藏文章 、 点赞文章）
     */


    @Autowired(name = "type")
    int type;

    //顶部
    private ImageView baseTopBack;
    private TextView baseTopTitle;
    private View baseTopView;

    //刷新
    private SmartRefreshLayout baseOnlyListSmartRefresh;
    //列表
    private RecyclerView baseOnlyListRec;
    //无数据提示
    private ImageView baseOnlyListNoValueImg;

    /**
     * Next page to request, starting at 1. onRefresh, onResume and a successful unsubscribe reset
     * it to 1, and onLoadMore increments it. A failed request for a later page decrements it
     * again.
     */
    private int page = 1 ;
    /**
     * Stops the first onResume, which follows onCreate's own load, from requesting page 1 a second
     * time.
     */
    private boolean isFirstResume = true ;

    //订阅列表
    private SubscriptionListAdapter subscriptionListAdapter ;
    /**
     * Handed to the adapter as the same object, so the callbacks change this list in place and
     * then notify the adapter rather than replacing it.
     */
    private List<SubscriptionListBean.DataBean.ListBean> subscriptionList = new ArrayList<>() ;
    //收藏列表
    private CollectListAdapter collectListAdapter ;
    private List<CollectListBean.DataBean.ListBean> collectList = new ArrayList<>() ;
    //点赞列表
    private LikeListAdapter likeListAdapter ;
    private List<LikeListBean.DataBean.ListBean> likeList = new ArrayList<>() ;


    //---收藏列表、点赞列表
    private CustomLayoutAdapter customLayoutAdapter ;
    /**
     * Backs both the collect list (type 1) and the like list (type 2). A given screen fills it
     * from only one endpoint, because type is not reassigned after injection.
     */
    private List<ColumnChildBean.ScriptsBean> dataList = new ArrayList<>() ;

    /**
     * Loads page 1 directly. The onResume that follows skips its own load because isFirstResume is
     * still true at that point.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式
        StatusBarUtil.setStatusBarFullTransparent(this);
        // The layout must be set before initView can find its views. The ARouter injection below
        // must also run before initView, since type decides the title, layout manager and adapter.
        setContentView(R.layout.activity_base_only_list);
        //注入路由
        ARouter.getInstance().inject(this);
        //初始化View
        initView();
        //初始化数据
        loadData(page);
    }

    /**
     * Binds the views and sets up the list for the current type. The adapter built here wraps the
     * same list object that the later responses fill.
     */
    private void initView() {

        //顶部标题相关
        baseTopBack = findViewById(R.id.base_top_back) ;
        baseTopTitle = findViewById(R.id.base_top_title) ;
        baseTopView = findViewById(R.id.base_top_view) ;

        //刷新相关
        baseOnlyListSmartRefresh = findViewById(R.id.base_only_list_smart_refresh) ;

        //列表相关
        baseOnlyListRec = findViewById(R.id.base_only_list_rec) ;
        baseOnlyListNoValueImg = findViewById(R.id.base_only_list_no_value_img) ;

        if (0 == type) {
            baseTopTitle.setText("订阅");
            baseOnlyListRec.setBackgroundColor(Color.parseColor("#f3f3f3"));
        } else if (1 == type) {
            baseTopTitle.setText("收藏");
            baseOnlyListRec.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (2 == type) {
            baseTopTitle.setText("点赞");
            baseOnlyListRec.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        //事件监听
        baseTopBack.setOnClickListener(this);
        baseOnlyListSmartRefresh.setOnRefreshListener(this);
        baseOnlyListSmartRefresh.setOnLoadMoreListener(this);

        //---初始化刷新头部
        baseOnlyListSmartRefresh.setRefreshHeader(new CustomHeader(this));
        //---初始化加载头部
        baseOnlyListSmartRefresh.setRefreshFooter(new ClassicsFooter(this));

        //列表设置
        //---设置布局 方向：垂直、顺序：正序
        if (type == 0) {
            // Three columns per row for subscriptions. With reverseLayout false, cells fill left
            // to right and then top to bottom.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
            baseOnlyListRec.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            baseOnlyListRec.setLayoutManager(linearLayoutManager);
        }

        //---设置适配器
        if (type == 0) {
            // Only the subscription adapter gets item and view click listeners, so onItemClick and
            // ViewOnClick are wired only for type 0.
            subscriptionListAdapter = new SubscriptionListAdapter(this, subscriptionList, R.layout.item_subscription);
            baseOnlyListRec.setAdapter(subscriptionListAdapter);
            subscriptionListAdapter.setOnItemClick(this);
            subscriptionListAdapter.setViewOnClickListener(this);
        } else {
            customLayoutAdapter = new CustomLayoutAdapter(this, dataList) ;
            baseOnlyListRec.setAdapter(customLayoutAdapter);
        }
    }

    /**
     * 按类型加载列表数据（订阅 、 收藏 、 点赞），每页10条
     * @param page 页码
     */
    private void loadData(final int page) {
        // Every request sends the stored user id (an empty string if none is saved), the page
        // number and a fixed page size of 10.
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("userId", BaseApp.spUtils.getUserSP().getString("userId", ""));
        mapParams.put("pageIndex", page);
        mapParams.put("pageSize", 10);

        // Type picks the endpoint and the parser. No branch matches any other value, so for those
        // values nothing is requested.
        if (0 == type) {
            subscriptionListLoadData(page, mapParams);
        } else if (1 == type) {
            collectListLoadData(page, mapParams);
        } else if (2 == type) {
            likeListLoadData(page, mapParams);
        }

    }

    /**
     * 订阅列表 数据解析
     * @param page
     * @param mapParams
     */
    private void subscriptionListLoadData(final int page, Map<String, Object> mapParams) {
        OkhttpUtils.getInstener().doPostJson(Api.SUBSCRIPTIONNUMBER_LISTBYUSER, mapParams, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.e("OnlyListActivity", "订阅列表请求成功----------->" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                // Only status "0" counts as success. Any other status keeps the current list and
                // only refreshes the list-or-prompt visibility.
                if ("0".equals(jsonObject.getString("status"))) {
                    SubscriptionListBean subscriptionListBean = JSON.parseObject(result, SubscriptionListBean.class) ;
                    //解析列表返回
                    if (subscriptionListBean != null && subscriptionListBean.getData() != null) {
                        // Page 1 clears the list before appending, so a refresh or reload replaces
                        // the old items instead of duplicating them. For page 2, the new items go
                        // after the ten already held.
                        if (1 == page) {
                            subscriptionList.clear();
                        }
                        subscriptionList.addAll(subscriptionListBean.getData().getList()) ;
                        if (subscriptionListAdapter != null) {
                            subscriptionListAdapter.notifyDataSetChanged();
                        }
                        if (subscriptionList.size() != 0) {
                            dataProcessing() ;
                        } else {
                            nonDataProcessing() ;
                        }
                    }
                } else {
                    if (subscriptionList.size() != 0) {
                        dataProcessing() ;
                    } else {
                        nonDataProcessing();
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.e("OnlyListActivity", "订阅列表请求失败----------->" + e.getMessage());
                // A failed load-more is asked for again on the next one.
                if (page > 1 && page == OnlyListActivity.this.page) OnlyListActivity.this.page--;
                if (subscriptionList.size() != 0) {
                    dataProcessing() ;
                } else {
                    nonDataProcessing() ;
                }
            }
        });
    }

    /**
     * 收藏列表 数据解析
     * @param page
     * @param mapParams
     */
    private void collectListLoadData(final int page, Map<String, Object> mapParams) {
        OkhttpUtils.getInstener().doPostJson(Api.COLLECTION_LIST, mapParams, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.e("OnlyListActivity", "收藏列表请求成功----------->" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("0".equals(jsonObject.getString("status"))) {
                    // The data.list array is parsed straight into the script bean type that
                    // dataList and CustomLayoutAdapter hold.
                    List<ColumnChildBean.ScriptsBean> array = JSON.parseArray(jsonObject.getJSONObject("data").getString("list"),ColumnChildBean.ScriptsBean.class) ;
                    //解析列表返回
                    if (1 == page) {
                        dataList.clear();
                    }
                    // An empty page adds nothing. On page 1 the list has already been cleared, so
                    // the empty prompt then shows.
                    if (array.size() != 0) {
                        dataList.addAll(array) ;
                        for (int i = 0 ; i < dataList.size(); i++) {
                            // Release style "00" is set on every held item after each non-empty
                            // append, including items from earlier pages.
                            dataList.get(i).setReleaseStyle("00");
                        }
                    }
                    if (customLayoutAdapter != null) {
                        customLayoutAdapter.notifyDataSetChanged();
                    }
                    if (dataList.size() != 0) {
                        dataProcessing() ;
                    } else {
                        nonDataProcessing() ;
                    }
                } else {
                    if (dataList.size() != 0) {
                        dataProcessing() ;
                    } else {
                        nonDataProcessing();
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.e("OnlyListActivity", "收藏列表请求失败----------->" + e.getMessage());
                // A failed load-more is asked for again on the next one.
                if (page > 1 && page == OnlyListActivity.this.page) OnlyListActivity.this.page--;
                if (dataList.size() != 0) {
                    dataProcessing() ;
                } else {
                    nonDataProcessing() ;
                }
            }
        });
    }

    /**
     * 点赞列表 数据解析
     * @param page
     * @param mapParams
     */
    private void likeListLoadData(final int page, Map<String, Object> mapParams) {
        OkhttpUtils.getInstener().doPostJson(Api.LOVE_LIST, mapParams, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.e("OnlyListActivity", "喜欢列表请求成功----------->" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("0".equals(jsonObject.getString("status"))) {
                    // Parsing is the same as for the collect list, but against the like endpoint,
                    // and the items land in the same dataList.
                    List<ColumnChildBean.ScriptsBean> array = JSON.parseArray(jsonObject.getJSONObject("data").getString("list"),ColumnChildBean.ScriptsBean.class) ;
                    //解析列表返回
                    if (1 == page) {
                        dataList.clear();
                    }
                    if (array.size() != 0) {
                        dataList.addAll(array) ;
                        for (int i = 0 ; i < dataList.size(); i++) {
                            dataList.get(i).setReleaseStyle("00");
                        }
                    }
                    if (customLayoutAdapter != null) {
                        customLayoutAdapter.notifyDataSetChanged();
                    }
                    if (dataList.size() != 0) {
                        dataProcessing() ;
                    } else {
                        nonDataProcessing() ;
                    }
                } else {
                    if (dataList.size() != 0) {
                        dataProcessing() ;
                    } else {
                        nonDataProcessing();
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.e("OnlyListActivity", "喜欢列表请求失败----------->" + e.getMessage());
                // A failed load-more is asked for again on the next one.
                if (page > 1 && page == OnlyListActivity.this.page) OnlyListActivity.this.page--;
                if (dataList.size() != 0) {
                    dataProcessing() ;
                } else {
                    nonDataProcessing() ;
                }
            }
        });
    }

    //有数据时的 界面处理
    private void dataProcessing() {
        baseOnlyListRec.setVisibility(View.VISIBLE);
        baseOnlyListNoValueImg.setVisibility(View.GONE);
    }

    //无数据时的 界面处理
    private void nonDataProcessing() {
        baseOnlyListRec.setVisibility(View.GONE);
        baseOnlyListNoValueImg.setVisibility(View.VISIBLE);
        // The prompt image depends on NetUtil.getNetWorkStart. A return of 0 picks one image and
        // any other value picks the other.
        if (NetUtil.getNetWorkStart(this) == 0) {
            baseOnlyListNoValueImg.setImageResource(AppResource.PromptImg.wwl);
        } else {
            baseOnlyListNoValueImg.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_top_back) {
            //返回
            finish();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1 and drops any load-more position.
        page = 1;
        loadData(page);
        // The header closes right after the request is issued, without waiting for the response
        // callback.
        refreshLayout.finishRefresh(); //关闭刷新
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number goes up before the request and goes back down if the request fails on
        // the network.
        page++;
        loadData(page);
        // Like finishRefresh, this ends the footer before the result arrives. A network failure
        // undoes the page increment later, in its own callback.
        refreshLayout.finishLoadMore(); //关闭加载
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        if (type == 0) {
            // Only subscriptions navigate. The position indexes subscriptionList, the list the
            // adapter shows, and the id is turned into a string by concatenation for the string
            // extra.
            ARouter.getInstance().build("/module_pae_number/SubscriptionNumInfoActivity").withString("subscriptionNumberId", ""+subscriptionList.get(position).getSubscriptionNumberId()).navigation();
        }
    }

    /**
     * 取消订阅
     * @param view
     * @param position
     */
    @Override
    public void ViewOnClick(View view, final int position) {
        // The adapter passes in a child view and its position. A click listener that captures that
        // position is then installed on the view, and clicking it sends flag "2" for the
        // subscription id at that position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", BaseApp.userSP.getString("userId", ""));
                params.put("followObjectId", subscriptionList.get(position).getSubscriptionNumberId());
                params.put("flag", "2");
                OkhttpUtils.getInstener().doPostJson(Api.PaE_Subscription, params, new OnNetListener() {
                    @Override
                    public void OnSuccess(String result) {
                        Log.e("OnlyListActivity","订阅&取消订阅 成功 --> " + result);
                        // The cast expects the parsed status to be a Double, as Gson yields for
                        // numbers in untyped maps. Only a value of exactly 0.0 counts as success.
                        if (((Double) GsonUtils.getInstance().fromJson(result).get("status")).doubleValue() == 0.0) {
                            ToastUtils.show("取消订阅成功", Gravity.CENTER);
                            // The event carries the id as a string and flag 2 to subscribers on
                            // the default EventBus. It is read from subscriptionList before the
                            // reload below replaces that list.
                            SubscriptionStatusEB subscriptionStatusEB = new SubscriptionStatusEB();
                            subscriptionStatusEB.setSubscriptionNumberId(""+subscriptionList.get(position).getSubscriptionNumberId());
                            subscriptionStatusEB.setFlag(2);
                            //发送订阅状态改变的消息
                            EventBus.getDefault().post(subscriptionStatusEB);
                            // Reloads from page 1, which replaces the list instead of appending
                            // the current page again.
                            page = 1;
                            loadData(page);
                        }
                    }

                    @Override
                    public void OnFailed(Exception e) {
                        Log.d("OnlyListActivity","订阅&取消订阅 失败 --> " + e.getMessage());
                    }
                });
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On each later resume, such as a return from a detail screen, the list is refetched from
        // page 1.
        if (!isFirstResume) {
            page = 1;
            loadData(page);
        }
        // Cleared after the check, so that only the resume right after onCreate is skipped.
        isFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        // Once the activity is torn down, the plain string "10" is posted on the default EventBus
        // and reaches any subscriber that accepts String events.
        super.onDestroy();
        //页面销毁时发送更新消息
        EventBus.getDefault().post("10");
    }
}
