/*
 * Shows a paged list of units for one category id, with pull-to-refresh and load-more. getInstance
 * stores the id and a status in the arguments, and onCreateView reads them, wires the refresh
 * layout and adapter, and starts the first load. loadData posts the page request and merges the
 * parsed rows into unitList, which the adapter shares. finishLoad then closes the indicators and
 * switches between the list and an empty-state image.
 */
package com.galravio.module_net_ask_politics.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.adapter.AllUnitAdapter;
import com.galravio.module_net_ask_politics.bean.UnitBean;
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
 * 所有单位 : 一个单位分类下的单位列表 (politics/unit), 下拉刷新、上拉加载
 */
public class AllUnitFragment extends Fragment {

    private final String TAG = "AllUnitFragment";

    private SmartRefreshLayout allUnitSmartRefresh;
    private RecyclerView allUnitRec;
    private ImageView allUnitNoValue;
    private AllUnitAdapter adapter;
    /**
     * The same list object the adapter was built on. It is final and only changed in place with
     * clear and addAll, followed by notifyDataSetChanged.
     */
    private final List<UnitBean> unitList = new ArrayList<>();
    private String unitClassifyId;
    private int status;
    /**
     * One-based page number sent as pageIndex. A refresh sets it to 1, and each load-more raises
     * it by one before the request is sent.
     */
    private int page = 1;

    /**
     * The values go into a Bundle as the fragment's arguments, so the framework restores them when
     * it recreates the fragment.
     */
    public static AllUnitFragment getInstance(String unitClassifyId, int status) {
        AllUnitFragment fragment = new AllUnitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("unitClassifyId", unitClassifyId);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_unit, container, false);
        // getArguments is dereferenced directly, so the fragment must be created through
        // getInstance or be given arguments some other way.
        unitClassifyId = getArguments().getString("unitClassifyId");
        status = getArguments().getInt("status");
        allUnitSmartRefresh = view.findViewById(R.id.all_unit_smart_refresh);
        allUnitRec = view.findViewById(R.id.all_unit_rec);
        allUnitNoValue = view.findViewById(R.id.all_unit_no_value);

        allUnitSmartRefresh.setRefreshHeader(new CustomHeader(getContext()));
        allUnitSmartRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        allUnitSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting page to 1 makes the response handler clear unitList. The old rows stay
                // on screen until that reply arrives.
                page = 1;
                loadData();
            }
        });
        allUnitSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadData();
            }
        });

        allUnitRec.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AllUnitAdapter(getContext(), unitList, R.layout.item_all_unit);
        allUnitRec.setAdapter(adapter);
        //单位详情 (status 原样带过去)
        adapter.setOnItemClick(new MyRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                ARouter.getInstance()
                        .build(ARouterPagePath.Activity.UnitDetailsActivity)
                        .withString("politicsUnitId", unitList.get(position).getPoliticsUnitId())
                        .withString("politicsUnitName", unitList.get(position).getPoliticsUnitName())
                        .withInt("status", status)
                        .navigation();
            }
        });
        loadData();
        return view;
    }

    /**
     * Sends unitClassifyId, pageIndex and a page size of 10 as JSON. The callback runs finishLoad
     * on success, on a non-zero status and on failure, so no indicator is left running.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("unitClassifyId", unitClassifyId);
        map.put("pageIndex", page);
        map.put("pageSize", 10);
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_UNIT, map, new OnNetListener() {
            @Override
            public void OnSuccess(String str) {
                Log.e(TAG, "单位列表成功----->" + str);
                JSONObject object = JSON.parseObject(str);
                if ("0".equals(object.getString("status")) && object.getJSONObject("data") != null) {
                    // The rows come from data.list. The null check below lets a response without
                    // that list leave unitList unchanged.
                    List<UnitBean> list = JSON.parseArray(object.getJSONObject("data").getString("list"), UnitBean.class);
                    // Page 1 replaces the content and any later page appends to it. For example,
                    // page 3 adds its rows after the 20 rows from pages 1 and 2.
                    if (page == 1) {
                        unitList.clear();
                    }
                    if (list != null) {
                        unitList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }
                finishLoad();
            }

            @Override
            public void OnFailed(Exception e) {
                Log.e(TAG, "单位列表失败----->" + e);
                finishLoad();
            }
        });
    }

    /**
     * getView is null once the fragment's view is gone, and a reply can arrive after that, so the
     * view updates are skipped.
     */
    private void finishLoad() {
        if (getView() == null) {
            return;
        }
        // Both indicators are closed because this method does not track which gesture started the
        // request.
        allUnitSmartRefresh.finishRefresh();
        allUnitSmartRefresh.finishLoadMore();
        allUnitRec.setVisibility(unitList.isEmpty() ? View.GONE : View.VISIBLE);
        allUnitNoValue.setVisibility(unitList.isEmpty() ? View.VISIBLE : View.GONE);
        // The image is set even when the list is visible and the image is hidden. A
        // getNetWorkStart result of 0 selects wwl, and any other value selects wsj.
        allUnitNoValue.setImageResource(NetUtil.getNetWorkStart(getContext()) == 0 ? AppResource.PromptImg.wwl : AppResource.PromptImg.wsj);
    }
}
