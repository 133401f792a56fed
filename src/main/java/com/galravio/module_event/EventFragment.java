/*
 * Lists activities page by page. initData posts pageIndex, a fixed pageSize of 10 and the user id
 * to Api.Event_GetEventList, then fills dataList, which the adapter renders directly. onRefresh
 * and onLoadMore set isLoadMore and nowPageIndex before calling initData. The reply callback reads
 * those fields to decide whether to replace or append, and finishLoading reads them to pick which
 * loading indicator to close. Tapping a row opens EventDataActivity with that row's activityId.
 */
package com.galravio.module_event;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_event.bean.EventDataBean;
import com.galravio.module_event.bean.EventListBean;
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
 * 活动列表 (activity/list), 点击进入活动详情 EventDataActivity
 */
@Route(path = "/module_event/EventFragment")
public class EventFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout fragment_event_SmartRefreshLayout;
    private RecyclerView fragment_event_rec;
    private ImageView fragment_event_noValue;

    /**
     * This is the same instance handed to the adapter, so it is changed in place, never
     * reassigned, and each change is followed by a notify call.
     */
    private final List<EventDataBean.DataBean> dataList = new ArrayList<>();
    private MyRecyclerAdapter<EventDataBean.DataBean> eventListAdapter;
    /**
     * Page number sent to the server, starting at 1. It is reset to 1 on refresh and incremented
     * on each load more.
     */
    private int nowPageIndex = 1;
    /**
     * Set by the gesture that started the request and read when the reply arrives. Both
     * replace-or-append and finishRefresh-or-finishLoadMore therefore match that gesture.
     */
    private boolean isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        // The views and the adapter must exist before the first request, because its callback
        // notifies the adapter and toggles these views.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        fragment_event_SmartRefreshLayout = view.findViewById(R.id.fragment_event_SmartRefreshLayout);
        fragment_event_rec = view.findViewById(R.id.fragment_event_rec);
        fragment_event_noValue = view.findViewById(R.id.fragment_event_noValue);

        fragment_event_SmartRefreshLayout.setOnRefreshListener(this);
        fragment_event_SmartRefreshLayout.setOnLoadMoreListener(this);
        fragment_event_SmartRefreshLayout.setRefreshHeader(new CustomHeader(getActivity()));
        fragment_event_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        eventListAdapter = new MyRecyclerAdapter<EventDataBean.DataBean>(getActivity(), dataList, R.layout.item_event_list) {
            @Override
            protected void convert(ViewHolder holder, EventDataBean.DataBean data, int position) {
                // State 1 shows the in-progress badge. Any other value, including an unset state
                // of 0, shows the stopped badge.
                FrescoUtils.setFrescoImg(holder.getView(R.id.item_event_pic), data.getHeadIconPath(), data.getHeadPath(), AppResource.AppMipmap.perch_pic_big);
                ((TextView) holder.getView(R.id.item_event_title)).setText(data.getTitle());
                ((ImageView) holder.getView(R.id.item_event_state)).setImageResource(data.getState() == 1
                        ? AppResource.AppMipmap.event_list_in_progress : AppResource.AppMipmap.event_list_state_stop);
            }
        };
        eventListAdapter.setOnItemClick(new MyRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // Only the id is passed. EventDataActivity receives it through its @Autowired
                // field of the same name and fetches the full detail itself.
                ARouter.getInstance()
                        .build(ARouterPagePath.Activity.EventDataActivity)
                        .withString("activityId", dataList.get(position).getActivityId())
                        .navigation(getActivity());
            }
        });
        fragment_event_rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        fragment_event_rec.setAdapter(eventListAdapter);
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", nowPageIndex);
        // Example: the first load shows 10 rows. Load more then requests pageIndex 2 and appends,
        // giving 20. A refresh asks for page 1 again and replaces them all.
        map.put("pageSize", 10);
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        OkhttpUtils.getInstener().doPostJson(Api.Event_GetEventList, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("EventFragment", "获取活动列表 成功 --> " + result);
                try {
                    EventListBean eventListBean = GsonUtils.getInstance().json2Bean(result, EventListBean.class);
                    // A non-zero status leaves dataList untouched. finishLoading still runs below,
                    // so the indicator is closed in that case too.
                    if (eventListBean.getStatus() == 0) {
                        // 刷新替换, 加载更多追加
                        if (!isLoadMore) dataList.clear();
                        dataList.addAll(eventListBean.getData().getList());
                        eventListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d("EventFragment", "获取活动列表 解析异常 --> " + e, e);
                }
                finishLoading();
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("EventFragment", "获取活动列表 失败 --> " + e);
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        // The reply may arrive after the fragment is detached. Without a host activity there is no
        // context for the network check, so nothing is updated.
        if (getActivity() == null) return;
        // With no rows, the list is hidden and a prompt image is shown: one picture when
        // NetUtil.getNetWorkStart returns 0, another for any other value.
        if (dataList.size() > 0) {
            fragment_event_rec.setVisibility(View.VISIBLE);
            fragment_event_noValue.setVisibility(View.GONE);
        } else {
            fragment_event_rec.setVisibility(View.GONE);
            fragment_event_noValue.setVisibility(View.VISIBLE);
            fragment_event_noValue.setImageResource(NetUtil.getNetWorkStart(getActivity()) == 0 ? AppResource.PromptImg.wwl : AppResource.PromptImg.wsj);
        }
        // Closes the indicator that matches the pending request. The first load from onCreateView
        // runs with isLoadMore false, so it is closed as a refresh.
        if (isLoadMore) {
            fragment_event_SmartRefreshLayout.finishLoadMore();
        } else {
            fragment_event_SmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        nowPageIndex = 1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        nowPageIndex++;
        initData();
    }
}
