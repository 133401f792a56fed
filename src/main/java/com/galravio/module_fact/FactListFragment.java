/*
 * Shows the fact feed page by page. initData posts pageIndex, pageSize 10 and the user id to
 * Api.Fact_GetFactList and fills dataList, which FactListRecAdapter renders. Refresh and load more
 * set isLoadMore and nowPageIndex first, and the reply callback reads them to replace or append
 * and to close the matching indicator. The adapter's delete callback removes an entry on the
 * server, then from dataList at the same index. The publish button sets isToUpFact before opening
 * UpFactActivity, and onResume consumes that flag to refresh once on return.
 */
package com.galravio.module_fact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.FactListRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.UserStatusUtils;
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
 * 爆料列表 (personalnews/list): 点赞在条目内; 点击进入 FactMsgActivity; 发布按钮进入 UpFactActivity, 发布回来后刷新
 */
@Route(path = "/module_fact/FactListFragment")
public class FactListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout fragment_fact_list_SmartRefreshLayout;
    private RecyclerView fragment_fact_list_rec;
    private ImageView fragment_fact_list_noValue;

    /**
     * Shared with FactListRecAdapter, so it is changed in place and each change is followed by a
     * notify call.
     */
    private final List<FactListBean.DataBean.ListBean> dataList = new ArrayList<>();
    private FactListRecAdapter factListRecAdapter;
    private int nowPageIndex = 1;
    private boolean isLoadMore = false;
    /**
     * True only between opening the publish page and the next onResume. Other resumes, such as
     * coming back from a detail page, do not reload.
     */
    private boolean isToUpFact = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fact_list, container, false);
        initView(view);
        // The first load runs here rather than in onResume, because onResume only refreshes when
        // isToUpFact is set.
        initData();
        return view;
    }

    private void initView(View view) {
        fragment_fact_list_SmartRefreshLayout = view.findViewById(R.id.fragment_fact_list_SmartRefreshLayout);
        fragment_fact_list_rec = view.findViewById(R.id.fragment_fact_list_rec);
        fragment_fact_list_noValue = view.findViewById(R.id.fragment_fact_list_noValue);

        fragment_fact_list_SmartRefreshLayout.setOnRefreshListener(this);
        fragment_fact_list_SmartRefreshLayout.setOnLoadMoreListener(this);
        fragment_fact_list_SmartRefreshLayout.setRefreshHeader(new CustomHeader(getActivity()));
        fragment_fact_list_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        factListRecAdapter = new FactListRecAdapter(getActivity(), dataList);
        factListRecAdapter.setOnItemClickListener(new FactListRecAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                ARouter.getInstance()
                        .build(ARouterPagePath.Activity.FactMsgActivity)
                        .withSerializable("dataBean", dataList.get(pos))
                        .navigation(getActivity());
            }
        });
        factListRecAdapter.setOnDeleteListener(new FactListRecAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int pos) {
                delete(pos);
            }
        });
        fragment_fact_list_rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        fragment_fact_list_rec.setAdapter(factListRecAdapter);

        ImageView toUpFact = view.findViewById(R.id.fragment_fact_list_toUpFact);
        toUpFact.setImageResource(AppResource.AppMipmap.fragment_fact_list_toUpFact_img);
        toUpFact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login instead. The flag stays false, so coming back
                // from login does not refresh.
                if (UserStatusUtils.getInstance().checkLogingStatus()) {
                    isToUpFact = true;
                    startActivity(new Intent(getActivity(), UpFactActivity.class));
                } else {
                    LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
                }
            }
        });
    }

    // 删除自己发布的爆料
    private void delete(int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        // pos is read here and reused unchanged in the reply to remove the same row.
        map.put("personalnewsId", dataList.get(pos).getPersonalnewsId());
        OkhttpUtils.getInstener().doPostJson(Api.Fact_Delete, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Map<String, Object> data = GsonUtils.getInstance().fromJson(result);
                // status is read as a double, so the parsed map must hold it as a floating-point
                // number. Only 0 counts as success.
                if ((double) data.get("status") == 0) {
                    dataList.remove(pos);
                    // notifyItemRemoved updates only that row instead of rebinding the whole list.
                    factListRecAdapter.notifyItemRemoved(pos);
                }
                // Success shows a fixed message. Any other status shows the server's desc.
                Toast.makeText(getActivity(), (double) data.get("status") == 0 ? "删除成功" : (String) data.get("desc"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("FactListFragment", "删除爆料 失败 --> " + e);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从发布页回来: 刷新, 新发布的爆料排在最前
        if (isToUpFact) {
            isToUpFact = false;
            // onRefresh ignores its argument, so the layout is passed only to satisfy the
            // signature.
            onRefresh(fragment_fact_list_SmartRefreshLayout);
        }
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", nowPageIndex);
        map.put("pageSize", 10);
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        OkhttpUtils.getInstener().doPostJson(Api.Fact_GetFactList, map, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                Log.d("FactListFragment", "获取爆料数据 成功 --> " + data);
                try {
                    FactListBean factListBean = GsonUtils.getInstance().json2Bean(data, FactListBean.class);
                    if (factListBean.getStatus() == 0) {
                        // 刷新替换, 加载更多追加
                        if (!isLoadMore) dataList.clear();
                        dataList.addAll(factListBean.getData().getList());
                        factListRecAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d("FactListFragment", "获取爆料数据 解析异常 --> " + e, e);
                }
                finishLoading();
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("FactListFragment", "获取爆料数据 失败 --> " + e);
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        // Skipped when detached, because the network check needs the host activity as context.
        if (getActivity() == null) return;
        if (dataList.size() > 0) {
            fragment_fact_list_rec.setVisibility(View.VISIBLE);
            fragment_fact_list_noValue.setVisibility(View.GONE);
        } else {
            fragment_fact_list_rec.setVisibility(View.GONE);
            fragment_fact_list_noValue.setVisibility(View.VISIBLE);
            // When the list is empty, one prompt image is shown when getNetWorkStart returns 0 and
            // another for any other value.
            fragment_fact_list_noValue.setImageResource(NetUtil.getNetWorkStart(getActivity()) == 0 ? AppResource.PromptImg.wwl : AppResource.PromptImg.wsj);
        }
        if (isLoadMore) {
            fragment_fact_list_SmartRefreshLayout.finishLoadMore();
        } else {
            fragment_fact_list_SmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 释放全部视频
        Jzvd.releaseAllVideos();
        // Page and mode are reset after the players are released, so the reply clears the list
        // instead of appending to it.
        isLoadMore = false;
        nowPageIndex = 1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request, so the reply's rows are appended after the rows
        // already shown.
        isLoadMore = true;
        nowPageIndex++;
        initData();
    }
}
