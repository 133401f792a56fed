/*
 * Shows a service column as a scrolling list of components loaded from the server, with
 * pull-to-refresh and load-more. onCreateView binds the views and calls initData, which fetches
 * the column and fills dataList from the scripts of its last child column, or from the column
 * itself when it has no children. onLoadMore calls loadData, which fetches the next page of
 * scripts and appends them to the last entry of dataList. After each response dataList is
 * regrouped and diffed against the copy kept in oldDataList to update the adapter, and either the
 * list or an empty-state image is shown. A pull-to-refresh or a DataSourceChangeBean event clears
 * both lists and runs initData again.
 */
package com.galravio.module_service;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBean;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.eventBusBean.DataSourceChangeBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.ComponentRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.AddComponentUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.ListUtil;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.RecDiffCallBack;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc 默认的服务页面Fragment
 */
public class ServiceFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Last successful initData response; loadData reads it to tell whether the column has child
     * columns, so while it is still null a load-more ends in the catch path and the page index is
     * taken back.
     */
    private ColumnBean columnBean;

    /**
     * Column whose pages load-more asks for: the last child column's id, or the service column id
     * when there are no children; it stays empty until initData parses a response.
     */
    private String finalColumnId = "";

    private LinearLayout fragmentServiceDefaultTitleLayout;
    private TextView fragmentServiceDefaultTitleName;
    private SmartRefreshLayout fragmentServiceDefaultSmartRefreshLayout;
    private ImageView fragmentServiceDefaultNoValue;
    private RecyclerView fragmentServiceDefaultRootRec;

    /**
     * Copy of the list as last shown, kept from ListUtil.depCopy after each update and used as the
     * old side of the next DiffUtil pass; after a clear the next diff treats every row as
     * inserted.
     */
    private List<ColumnChildBean> oldDataList = new ArrayList<>();
    /**
     * The list the adapter was built with; it is only cleared and refilled in place, never
     * reassigned.
     */
    private List<ColumnChildBean> dataList = new ArrayList<>();

    private ComponentRecAdapter componentRecAdapter;

    /**
     * Picks whether a finished request closes the footer with finishLoadMore or the header with
     * finishRefresh; onLoadMore sets it and both refresh paths clear it.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Pages start at 1. A refresh resets this value to 1, and each load-more that gets its page
     * increments it.
     */
    private int nowPageIndex = 1;

    /**
     * Script count of the last column after initData, and of the last dataList entry after a
     * load-more that added items.
     */
    private int index = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("CustomListFrag_01生命周期", "触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_service_default,container,false);
        // initView must run first: the request callbacks in initData use the adapter, the refresh
        // layout and the views it binds.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view){
        // EventBus throws if the same subscriber registers twice, so a view created again for the
        // same fragment instance skips registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fragmentServiceDefaultTitleLayout = view.findViewById(R.id.fragment_service_default_title_Layout);
        fragmentServiceDefaultTitleName = view.findViewById(R.id.fragment_service_default_title_name);
        fragmentServiceDefaultSmartRefreshLayout = view.findViewById(R.id.fragment_service_default_SmartRefreshLayout);
        fragmentServiceDefaultNoValue = view.findViewById(R.id.fragment_service_default_noValue);
        fragmentServiceDefaultRootRec = view.findViewById(R.id.fragment_service_default_root_Rec);

        fragmentServiceDefaultSmartRefreshLayout.setOnRefreshListener(this);
        fragmentServiceDefaultSmartRefreshLayout.setOnLoadMoreListener(this);

        fragmentServiceDefaultSmartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
        fragmentServiceDefaultSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        fragmentServiceDefaultRootRec.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
        // The adapter holds dataList, so every later change is made to this same list and then
        // reported through DiffUtil or notifyDataSetChanged.
        componentRecAdapter = new ComponentRecAdapter(getActivity(), dataList);
        fragmentServiceDefaultRootRec.setAdapter(componentRecAdapter);

        EventBus.getDefault().post("serviceShowLine");
    }

    private void initData(){
        Map<String,Object> map = new HashMap<>();
        map.put("columnId", AppResource.AppOther.ServiceColumnId);
        map.put("pageSize",0);

        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("ServiceFragment", "获取服务信息 获取数据 成功 --> " + result);
                try {
                    columnBean = GsonUtils.getInstance().json2Bean(result, ColumnBean.class);
                    // Only status 0 fills dataList; any other status, or a parse error, still runs
                    // the regroup and diff below with whatever dataList already holds.
                    if (columnBean.getStatus() == 0){
                        if(columnBean.getData().getChildren() != null && columnBean.getData().getChildren().size() > 0){
                            // With child columns [A, B, C], load-more targets C: finalColumnId
                            // becomes C's id and index C's script count, and later pages are
                            // appended to the last entry of dataList.
                            finalColumnId = columnBean.getData().getChildren().get(columnBean.getData().getChildren().size()-1).getColumnId();
                            index = columnBean.getData().getChildren().get(columnBean.getData().getChildren().size()-1).getScripts().size();

                            dataList.addAll(AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()));
                            Log.d("ComponentViewFragment", "添加组件 组件条数 --> "+AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()).size()+"   数据源 --> "+AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()).toString());

                        } else {
                            // No child columns: the column itself is wrapped as a one-entry list,
                            // and load-more pages come from the service column id.
                            finalColumnId = AppResource.AppOther.ServiceColumnId;
                            List<ColumnChildBean> list = new ArrayList<>();
                            list.add(columnBean.getData());
                            index = columnBean.getData().getScripts().size();
                            dataList.addAll(AddComponentUtils.getInstance().getDataList(list));
                        }
                        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 数据长度 --> "+dataList.size());
                    }

                } catch (Exception e){
                    Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 解析异常 --> " + e,e);
                }

                // Runs after the try block in every case; the regrouped result replaces the
                // contents of dataList in place so the adapter keeps the same list.
                List<ColumnChildBean> list = AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList);
                dataList.clear();
                dataList.addAll(list);
                // Compares the previous copy with the new contents and sends only the resulting
                // inserts, removes and changes to the adapter; after a refresh the old copy is
                // empty, so every row is an insert.
                DiffUtil.calculateDiff(new RecDiffCallBack(oldDataList,dataList)).dispatchUpdatesTo(componentRecAdapter);
                oldDataList.clear();
                // The copy is taken after dispatch so the next diff starts from what the adapter
                // now shows.
                oldDataList = ListUtil.depCopy(dataList);
                if(dataList.size() != 0){
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                if (isLoadMore){
                    fragmentServiceDefaultSmartRefreshLayout.finishLoadMore();
                } else {
                    fragmentServiceDefaultSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A failed request keeps whatever dataList holds; after a refresh that is nothing,
                // so the empty-state image is shown.
                if (isLoadMore){
                    fragmentServiceDefaultSmartRefreshLayout.finishLoadMore();
                } else {
                    fragmentServiceDefaultSmartRefreshLayout.finishRefresh();
                }
                if(dataList.size() != 0){
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                Log.d("ServiceFragment", "获取服务信息 获取数据 失败 --> " + e);
            }
        });
    }

    /**
     * Requests page nowPageIndex of the given column and appends the returned scripts to the last
     * entry of dataList.
     */
    private void loadData(String columnId){
        Map<String,Object> map = new HashMap<>();
        map.put("columnId", columnId);
        map.put("pageIndex",nowPageIndex);
        map.put("pageSize",0);

        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildrenForPage, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("ServiceFragment", "获取服务信息 成功 --> " + result);
                try {
                    final ColumnBeanLoadMore columnBeanLoadMore = GsonUtils.getInstance().json2Bean(result, ColumnBeanLoadMore.class);
                    if (columnBeanLoadMore.getStatus() == 0){
                        // An empty page appends nothing, yet the regroup and diff still run.
                        if(columnBeanLoadMore.getData().getList().size() > 0){
                            //判断是否有子栏目
                            if(columnBean.getData().getChildren() != null && columnBean.getData().getChildren().size() > 0){
                                // If dataList is empty here, get(size-1) throws and the catch
                                // block below takes the page index back.
                                dataList.get(dataList.size()-1).getScripts().addAll(columnBeanLoadMore.getData().getList());
                                //对 index存储的脚本位置赋值
                                index = dataList.get(dataList.size()-1).getScripts().size();
                            } else if((columnBean.getData().getChildren() == null || columnBean.getData().getChildren().size() == 0) && columnBean.getData().getScripts().size() > 0){
                                dataList.get(dataList.size()-1).getScripts().addAll(columnBeanLoadMore.getData().getList());
                                //对 index存储的脚本位置赋值
                                index = dataList.get(dataList.size()-1).getScripts().size();
                            }
                        }

                        // Appending changed the shown entry in place, so the diff against
                        // oldDataList is what exposes the new items to the adapter.
                        List<ColumnChildBean> list = AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList);
                        dataList.clear();
                        dataList.addAll(list);
                        DiffUtil.calculateDiff(new RecDiffCallBack(oldDataList,dataList)).dispatchUpdatesTo(componentRecAdapter);
                        oldDataList.clear();
                        oldDataList = ListUtil.depCopy(dataList);
                        if(dataList.size() > 0){
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    } else {
                        // A non-zero status appends nothing and, unlike the failure paths, leaves
                        // nowPageIndex advanced.
                        if(dataList.size() > 0){
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    }

                } catch (Exception e){
                    // The page was not taken, so the next load-more asks for it again.
                    nowPageIndex --;
                    if(dataList.size() > 0){
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                    Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 解析异常 --> " + e,e);
                }
                if (isLoadMore){
                    fragmentServiceDefaultSmartRefreshLayout.finishLoadMore();
                } else {
                    fragmentServiceDefaultSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // Example: page 3 fails, the index returns to 2, and the next load-more asks for
                // page 3 again.
                nowPageIndex --;
                if (isLoadMore){
                    fragmentServiceDefaultSmartRefreshLayout.finishLoadMore();
                } else {
                    fragmentServiceDefaultSmartRefreshLayout.finishRefresh();
                }
                if(dataList.size() > 0){
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                Log.d("ServiceFragment", "获取服务信息 失败 --> " + e);
            }
        });
    }

    /**
     * Runs on the main thread whatever thread posted the event, so it can touch the views and
     * adapter directly; it repeats the steps of onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(DataSourceChangeBean dataSourceChangeBean){
        isLoadMore = false;
        isRefresh = true;
        nowPageIndex = 1;
        // Cleared first so the new first page replaces the old content instead of being appended
        // to it; the list is told, and the next diff starts from nothing.
        dataList.clear();
        oldDataList.clear();
        componentRecAdapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the list and hides the empty-state image; called whenever dataList is not empty after
     * a response.
     */
    private void dataProcessing(){
        fragmentServiceDefaultRootRec.setVisibility(View.VISIBLE);
        fragmentServiceDefaultNoValue.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the empty-state image, choosing its picture by the network state.
     */
    private void nonDataProcessing(){
        fragmentServiceDefaultRootRec.setVisibility(View.GONE);
        fragmentServiceDefaultNoValue.setVisibility(View.VISIBLE);
        if(NetUtil.getNetWorkStart(getContext()) == 0){
            //无网络
            fragmentServiceDefaultNoValue.setImageResource(AppResource.PromptImg.wwl);
        } else {
            //无数据
            fragmentServiceDefaultNoValue.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        isRefresh = true;
        nowPageIndex = 1;
        dataList.clear();
        oldDataList.clear();
        componentRecAdapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page index is advanced before the request is sent and taken back when the request
        // fails. A refresh resets it to 1.
        nowPageIndex ++;
        // Uses the column chosen by the last successful initData; until then finalColumnId is
        // still empty.
        loadData(finalColumnId);
    }
}
