/*
 * Shows a column's videos as a two-column grid of covers and titles inside a pull-to-refresh
 * layout. A refresh requests the first PAGE_SIZE items and replaces dataList; load-more requests
 * the next PAGE_SIZE items, starting at the current count, and appends them. Both paths end in
 * showData, which redraws the whole grid and stops both spinners. Tapping a cell routes to
 * DouYinActivity with copies of the loaded list, the tapped position, the column id and the loaded
 * count as index, which is the same offset loadData sends.
 */
package com.galravio.module_base.view.fragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBean;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频宫格页 (栏目样式 1024): 两列视频封面, 点击进入竖屏滑动播放 (DouYinActivity, 带上已加载的列表和分页位置)
 */
@Route(path = "/module_base/VideoGridFragment")
public class VideoGridFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Item count per request, used for both the first page and each load-more. Example: after the
     * first page and one full load-more, dataList holds 20 items and the next request sends index
     * 20.
     */
    private static final int PAGE_SIZE = 10;

    @Autowired(name = "columnId")
    String columnId;

    private SmartRefreshLayout videoGrid_SmartRefreshLayout;
    private RecyclerView videoGrid_rec;
    private ImageView videoGrid_noValue;

    /**
     * The adapter is built on this same list object, so it is only changed in place with clear and
     * addAll.
     */
    private final ArrayList<ColumnChildBean.ScriptsBean> dataList = new ArrayList<>();
    private MyRecyclerAdapter<ColumnChildBean.ScriptsBean> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        View view = inflater.inflate(R.layout.fragment_video_grid, container, false);
        videoGrid_SmartRefreshLayout = view.findViewById(R.id.videoGrid_SmartRefreshLayout);
        videoGrid_rec = view.findViewById(R.id.videoGrid_rec);
        videoGrid_noValue = view.findViewById(R.id.videoGrid_noValue);

        videoGrid_SmartRefreshLayout.setOnRefreshListener(this);
        videoGrid_SmartRefreshLayout.setOnLoadMoreListener(this);
        videoGrid_SmartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
        videoGrid_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        videoGrid_rec.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new MyRecyclerAdapter<ColumnChildBean.ScriptsBean>(getContext(), dataList, R.layout.item_video_grid) {
            @Override
            protected void convert(ViewHolder holder, ColumnChildBean.ScriptsBean data, int position) {
                // Uses the first cover path; a null or empty list gives an empty string instead of
                // an exception.
                String cover = data.getCoverimgPathList() == null || data.getCoverimgPathList().isEmpty() ? "" : data.getCoverimgPathList().get(0);
                FrescoUtils.setFrescoImg(holder.<SimpleDraweeView>getView(R.id.item_videoGrid_pic), "", cover, AppResource.AppMipmap.perch_pic_big);
                holder.<TextView>getView(R.id.item_videoGrid_title).setText(data.getTitle());
            }
        };
        adapter.setOnItemClick(new MyRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // Both list extras are new ArrayList copies taken at tap time, so the next screen
                // does not share the list this grid keeps changing. index is the number of items
                // loaded so far, the same value loadData would send next.
                ARouter.getInstance().build(ARouterPagePath.Activity.DouYinActivity)
                        .withSerializable("dataList", new ArrayList<>(dataList))
                        .withSerializable("paramList", new ArrayList<>(dataList))
                        .withInt("position", position)
                        .withString("columnId", columnId)
                        .withInt("index", dataList.size())
                        .navigation(getActivity());
            }
        });
        videoGrid_rec.setAdapter(adapter);
        initData();
        return view;
    }

    /* 第一页 */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        map.put("pageSize", PAGE_SIZE);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                try {
                    ColumnBean columnBean = GsonUtils.getInstance().json2Bean(result, ColumnBean.class);
                    if (columnBean.getStatus() == 0) {
                        // Cleared only on a status 0 response, so a failed refresh keeps the old
                        // items on screen.
                        dataList.clear();
                        // A null scripts list throws here after the clear, which leaves the grid
                        // empty.
                        dataList.addAll(columnBean.getData().getScripts());
                    }
                } catch (Exception e) {
                    Log.d("VideoGridFragment", "视频宫格 获取数据 解析异常 --> " + e, e);
                }
                showData();
            }

            @Override
            public void OnFailed(Exception e) {
                showData();
            }
        });
    }

    /* 下一页: 从已加载条数开始 */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        // The offset is the number of items already loaded, not a page number. With 10 items
        // loaded, the request sends index 10.
        map.put("index", dataList.size());
        map.put("pageSize", PAGE_SIZE);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildrenForPage, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                try {
                    ColumnBeanLoadMore loadMore = GsonUtils.getInstance().json2Bean(result, ColumnBeanLoadMore.class);
                    if (loadMore.getStatus() == 0) {
                        // An empty page leaves the count unchanged, so the next load-more sends
                        // the same offset.
                        dataList.addAll(loadMore.getData().getList());
                    }
                } catch (Exception e) {
                    Log.d("VideoGridFragment", "视频宫格 加载更多 解析异常 --> " + e, e);
                }
                showData();
            }

            @Override
            public void OnFailed(Exception e) {
                showData();
            }
        });
    }

    private void showData() {
        // A response can arrive after the fragment is detached; without a context the views are
        // not updated.
        if (getContext() == null) {
            return;
        }
        // Redraws every cell, because the refresh path may have replaced items and the load-more
        // path may have appended them.
        adapter.notifyDataSetChanged();
        videoGrid_rec.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
        videoGrid_noValue.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        if (dataList.isEmpty()) {
            videoGrid_noValue.setImageResource(NetUtil.getNetWorkStart(getContext()) == 0 ? AppResource.PromptImg.wwl : AppResource.PromptImg.wsj);
        }
        // Both spinners are stopped because this fragment does not record which gesture started
        // the request.
        videoGrid_SmartRefreshLayout.finishRefresh();
        videoGrid_SmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads the first page; dataList is replaced only if the response succeeds.
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }
}
