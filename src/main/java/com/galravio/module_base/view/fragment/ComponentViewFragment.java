/*
 * Shows one column as a vertical list of components inside a pull-to-refresh layout. A refresh
 * clears dataList and posts the column id to the children endpoint; AddComponentUtils turns the
 * children, or the column itself when it has none, into components. Load-more pages through
 * finalColumnId, which is the last child (or the column) from the first load, and appends the
 * returned scripts to the last component. Both paths end in showData, which rebuilds dataList,
 * diffs it against a deep copy of the previous state and stops whichever spinner isLoadMore names.
 */
package com.galravio.module_base.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBean;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.ComponentRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.AddComponentUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.ListUtil;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.RecDiffCallBack;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件拼接页 (栏目样式 256): 栏目及其子栏目的稿件按组件显示; 刷新取 column/list, 加载更多按页取最后一个组件的栏目 (column/listByPage)
 */
@Route(path = "/module_base/ComponentViewFragment")
public class ComponentViewFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Injected by ARouter in onCreateView before the first request is sent.
     */
    @Autowired(name = "columnId")
    String columnId;

    private SmartRefreshLayout componentView_SmartRefreshLayout;
    private RecyclerView componentView_rec;
    private ImageView componentView_noValue;

    private ComponentRecAdapter componentRecAdapter;
    /**
     * ComponentRecAdapter holds this same list object, so it is cleared and refilled in place and
     * never replaced.
     */
    private final List<ColumnChildBean> dataList = new ArrayList<>();
    /**
     * Starts empty, so the first showData reports every component as an insertion.
     */
    private List<ColumnChildBean> oldDataList = new ArrayList<>();

    private String finalColumnId = "";   //加载更多的栏目
    /**
     * Page counter for load-more. The first page comes from initData, so the first load-more asks
     * for page 2. If that page is empty or the request fails, the counter falls back to 1 and the
     * next pull asks for page 2 again.
     */
    private int nowPageIndex = 1;
    /**
     * Tells showData which spinner to stop; onRefresh and onLoadMore set it before their requests
     * start.
     */
    private boolean isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before initData so that columnId is set when the request map is built.
        ARouter.getInstance().inject(this);
        View view = inflater.inflate(R.layout.fragment_component_view, container, false);
        componentView_SmartRefreshLayout = view.findViewById(R.id.componentView_SmartRefreshLayout);
        componentView_rec = view.findViewById(R.id.componentView_rec);
        componentView_noValue = view.findViewById(R.id.componentView_noValue);

        componentView_SmartRefreshLayout.setOnRefreshListener(this);
        componentView_SmartRefreshLayout.setOnLoadMoreListener(this);
        componentView_SmartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
        componentView_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        componentView_rec.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter keeps a reference to dataList itself, which is why later updates go through
        // DiffUtil rather than handing the adapter a new list.
        componentRecAdapter = new ComponentRecAdapter(getActivity(), dataList);
        componentView_rec.setAdapter(componentRecAdapter);
        initData();
        return view;
    }

    /* 第一页: 栏目及子栏目 */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        map.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                try {
                    ColumnBean columnBean = GsonUtils.getInstance().json2Bean(result, ColumnBean.class);
                    if (columnBean.getStatus() == 0) {
                        List<ColumnChildBean> children = columnBean.getData().getChildren();
                        List<ColumnChildBean> list = new ArrayList<>();
                        // 有子栏目时加载更多取最后一个子栏目, 否则取本栏目
                        if (children != null && children.size() > 0) {
                            // Example: children [A, B, C] give finalColumnId = C's id and three
                            // source columns for the components.
                            finalColumnId = children.get(children.size() - 1).getColumnId();
                            list.addAll(children);
                        } else {
                            finalColumnId = columnId;
                            // With no children, the column's own data is the single source, so its
                            // scripts become the components.
                            list.add(columnBean.getData());
                        }
                        // Appends rather than replaces; onRefresh clears dataList before calling
                        // initData.
                        dataList.addAll(AddComponentUtils.getInstance().getDataList(list));
                    }
                } catch (Exception e) {
                    Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 解析异常 --> " + e, e);
                }
                // Runs after any parse outcome, so the spinner is stopped and the empty prompt is
                // shown when nothing loaded.
                showData();
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 失败 --> " + e);
                showData();
            }
        });
    }

    /* 下一页: 追加到最后一个组件 */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        // Only the column of the last component is paged, so earlier components never receive more
        // items.
        map.put("columnId", finalColumnId);
        map.put("pageIndex", nowPageIndex);
        map.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildrenForPage, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                try {
                    ColumnBeanLoadMore loadMore = GsonUtils.getInstance().json2Bean(result, ColumnBeanLoadMore.class);
                    // All three checks are needed: a success status, a non-empty page, and at
                    // least one component to append into. Without the last check,
                    // dataList.get(size - 1) would be out of range.
                    if (loadMore.getStatus() == 0 && loadMore.getData().getList().size() > 0 && dataList.size() > 0) {
                        // Changes the existing last component in place, so getScripts() has to
                        // return a list that accepts addAll.
                        dataList.get(dataList.size() - 1).getScripts().addAll(loadMore.getData().getList());
                    } else if (loadMore.getStatus() == 0) {
                        // 没有更多: 页码退回
                        nowPageIndex--;
                    }
                } catch (Exception e) {
                    Log.d("ComponentViewFragment", "组件拼接Fragment 加载更多 解析异常 --> " + e, e);
                }
                showData();
            }

            @Override
            public void OnFailed(Exception e) {
                // A failed request does not count as a loaded page, so the next load-more asks for
                // the same index again.
                nowPageIndex--;
                showData();
            }
        });
    }

    /* 差异刷新列表, 无数据时显示提示图 */
    private void showData() {
        // Callbacks can arrive after the fragment is detached. Without a context there are no
        // usable views, so the method returns before touching the list, the diff or the spinners.
        if (getContext() == null) {
            return;
        }
        // The result of scriptsList2ColumnChildBean replaces dataList's contents in place, so the
        // adapter keeps the same list object.
        List<ColumnChildBean> list = AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList);
        dataList.clear();
        dataList.addAll(list);
        // Must run after dataList holds its new contents and before the snapshot is replaced,
        // because it compares the previous snapshot with the current list.
        DiffUtil.calculateDiff(new RecDiffCallBack<>(oldDataList, dataList)).dispatchUpdatesTo(componentRecAdapter);
        // 旧数据为深拷贝: 加载更多直接改最后一个组件的稿件
        oldDataList = ListUtil.depCopy(dataList);
        if (dataList.size() > 0) {
            componentView_rec.setVisibility(View.VISIBLE);
            componentView_noValue.setVisibility(View.GONE);
        } else {
            componentView_rec.setVisibility(View.GONE);
            componentView_noValue.setVisibility(View.VISIBLE);
            // Picks one of two prompt images, depending on whether NetUtil.getNetWorkStart returns
            // 0.
            componentView_noValue.setImageResource(NetUtil.getNetWorkStart(getContext()) == 0 ? AppResource.PromptImg.wwl : AppResource.PromptImg.wsj);
        }
        // Only one spinner is stopped, chosen by the value the last refresh or load-more gesture
        // left in isLoadMore.
        if (isLoadMore) {
            componentView_SmartRefreshLayout.finishLoadMore();
        } else {
            componentView_SmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        // Restarts paging, so the next load-more asks for page 2.
        nowPageIndex = 1;
        // Cleared here because initData appends to dataList instead of replacing it.
        dataList.clear();
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Incremented before the request; the failure and empty-page paths in loadData undo it.
        nowPageIndex++;
        loadData();
    }
}
