/*
 * Builds a tabbed pager for one column. It posts the column id to the children endpoint, turns
 * each returned child column into a tab title and a component page from PageUtils, and passes both
 * lists to showPages. If the call succeeds with status 0 but there are no children, it shows a
 * single page for the column itself and hides the tab bar. On failure, a parse error or a non-zero
 * status, both lists stay empty and the placeholder image is shown instead.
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
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBean;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.PageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组组件页 (栏目样式 512): 子栏目为二级标签, 每个标签一个组件拼接页; 没有子栏目时只显示本栏目的组件拼接页
 */
@Route(path = "/module_base/ComponentGroupViewFragment")
public class ComponentGroupViewFragment extends Fragment {

    /**
     * Filled by ARouter.inject in onCreateView from the route extras. It is the only value in the
     * request that identifies the column, so it must be set before initData runs.
     */
    @Autowired(name = "columnId")
    String columnId;

    private DslTabLayout componentGroup_tabLayout;
    private ViewPager componentGroup_viewPager;
    private ImageView componentGroup_noValue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection must come before initData; otherwise columnId is still null when the request
        // map is built.
        ARouter.getInstance().inject(this);
        View view = inflater.inflate(R.layout.fragment_component_group_view, container, false);
        componentGroup_tabLayout = view.findViewById(R.id.componentGroup_tabLayout);
        componentGroup_viewPager = view.findViewById(R.id.componentGroup_viewPager);
        componentGroup_noValue = view.findViewById(R.id.componentGroup_noValue);
        initData();
        return view;
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        map.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                ArrayList<String> titles = new ArrayList<>();
                List<Fragment> pages = new ArrayList<>();
                try {
                    ColumnBean columnBean = GsonUtils.getInstance().json2Bean(result, ColumnBean.class);
                    if (columnBean.getStatus() == 0) {
                        // titles and pages grow in step, so index i of each list refers to the
                        // same child column. A null children list throws here and is caught below,
                        // which leaves both lists empty.
                        for (ColumnChildBean child : columnBean.getData().getChildren()) {
                            titles.add(child.getColumnName());
                            pages.add(PageUtils.getInstance().getComponentViewFragment(child.getColumnId()));
                        }
                        // Example: a column with no children gives titles = [] and pages = [one
                        // page for columnId], so showPages hides the tab bar but still shows one
                        // page.
                        if (pages.isEmpty()) {
                            pages.add(PageUtils.getInstance().getComponentViewFragment(columnId));
                        }
                    }
                } catch (Exception e) {
                    Log.d("ComponentGroupView", "分组组件 获取数据 解析异常 --> " + e, e);
                }
                // Called after the catch, so the view is updated even when parsing failed and both
                // lists are empty.
                showPages(titles, pages);
            }

            @Override
            public void OnFailed(Exception e) {
                showPages(new ArrayList<>(), new ArrayList<>());
            }
        });
    }

    private void showPages(ArrayList<String> titles, List<Fragment> pages) {
        // The response arrives asynchronously. If the fragment has been detached in the meantime,
        // the child fragment manager and the views must not be touched, so the update is dropped.
        if (!isAdded()) {
            return;
        }
        FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getChildFragmentManager());
        adapter.setData(pages);
        // Keeps every page alive instead of recreating pages on swipe; Math.max keeps the limit at
        // 1 or more when there are no pages.
        componentGroup_viewPager.setOffscreenPageLimit(Math.max(pages.size(), 1));
        componentGroup_viewPager.setAdapter(adapter);
        DslTabUtils.setTabDataDefault(getActivity(), componentGroup_tabLayout, titles);
        // Links swipes on the pager to the tab selection, and tab taps to the pager. It runs after
        // both the adapter and the tab data are in place.
        ViewPager1Delegate.Companion.install(componentGroup_viewPager, componentGroup_tabLayout);
        componentGroup_tabLayout.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
        componentGroup_noValue.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        if (pages.isEmpty()) {
            // Picks one of two prompt images, depending on whether NetUtil.getNetWorkStart returns
            // 0 for the current context.
            componentGroup_noValue.setImageResource(NetUtil.getNetWorkStart(getContext()) == 0 ? AppResource.PromptImg.wwl : AppResource.PromptImg.wsj);
        }
    }
}
