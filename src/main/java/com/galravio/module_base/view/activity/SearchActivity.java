/*
 * Runs a keyword search against the Search API and lists the matching scripts with
 * CustomLayoutAdapter, paging with load-more. search starts a new query from page 1 with a cleared
 * list, onLoadMore advances the page, and both go through loadData, whose success and failure
 * callbacks both end in showData to refresh the list, stop the footer and toggle the empty-state
 * image. dataList is shared by reference with the adapter, so it is changed in place rather than
 * replaced.
 */
package com.galravio.module_base.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索 (Api.Search): 关键字为空时只提示; 结果按稿件样式列出, 上拉加载下一页
 */
@Route(path = "/module_base/SearchActivity")
public class SearchActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener {

    /**
     * Page size sent with each request; a reply shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private EditText search_edit;
    private SmartRefreshLayout search_SmartRefreshLayout;
    private ImageView search_noValue;

    private final List<ColumnChildBean.ScriptsBean> dataList = new ArrayList<>();
    private CustomLayoutAdapter adapter;
    private String keyword = "";
    /**
     * 1-based page number sent as pageIndex; reset by search and incremented by onLoadMore.
     */
    private int nowPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        search_edit = findViewById(R.id.search_edit);
        search_SmartRefreshLayout = findViewById(R.id.search_SmartRefreshLayout);
        search_noValue = findViewById(R.id.search_noValue);
        findViewById(R.id.search_back).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        search_SmartRefreshLayout.setEnableRefresh(false);
        // Pull-to-refresh is never used, and load-more stays off until a full page arrives.
        search_SmartRefreshLayout.setEnableLoadMore(false);
        search_SmartRefreshLayout.setOnLoadMoreListener(this);
        search_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        RecyclerView search_rec = findViewById(R.id.search_rec);
        search_rec.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomLayoutAdapter(this, dataList);
        search_rec.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_back) {
            finish();
        } else if (v.getId() == R.id.search_btn) {
            search();
        }
    }

    /* 新的搜索: 从第一页开始 */
    private void search() {
        String text = search_edit.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        // Keyword and page are kept in fields because onLoadMore reuses them for the following
        // pages.
        keyword = text;
        nowPageIndex = 1;
        dataList.clear();
        loadData();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        // Sent as a JSON body, e.g. keyword "news", pageIndex 2, pageSize 10 for the second page.
        map.put("pageIndex", nowPageIndex);
        map.put("pageSize", PAGE_SIZE);
        OkhttpUtils.getInstener().doPostJson(Api.Search, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                try {
                    ColumnBeanLoadMore bean = GsonUtils.getInstance().json2Bean(result, ColumnBeanLoadMore.class);
                    if (bean.getStatus() == 0) {
                        // Results are appended, so the list accumulates pages in order.
                        dataList.addAll(bean.getData().getList());
                        // 不足一页: 没有更多
                        search_SmartRefreshLayout.setEnableLoadMore(bean.getData().getList().size() >= PAGE_SIZE);
                    } else {
                        // A non-zero status shows the server's desc text and adds nothing to the
                        // list.
                        ToastUtils.show(bean.getDesc());
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing data object, is only logged and the list
                    // stays as it was.
                    Log.d("SearchActivity", "搜索 解析异常 --> " + e, e);
                }
                // Reached after both branches and the catch, so the loading footer is closed every
                // time.
                showData();
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("SearchActivity", "搜索 失败 --> " + e);
                // A network failure also goes through showData so the footer stops and the empty
                // state is shown.
                showData();
            }
        });
    }

    private void showData() {
        adapter.notifyDataSetChanged();
        search_SmartRefreshLayout.finishLoadMore();
        search_noValue.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        // The empty-state image tells no network (code 0 from NetUtil) apart from no results; it
        // is set even when hidden.
        search_noValue.setImageResource(NetUtil.getNetWorkStart(this) == 0 ? AppResource.PromptImg.wwl : AppResource.PromptImg.wss);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances to the next page before loading; loadData appends its results to the current
        // list.
        nowPageIndex++;
        loadData();
    }
}
