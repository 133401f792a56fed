/*
 * Builds the default home screen, whose tabs come from the server. onCreateView inflates the
 * layout, sets the logo and its width, subscribes to EventBus, and posts a request for the
 * children of a configured column. The success callback turns each child into a tab title and a
 * page fragment, installs a new pager adapter linked to the tab bar, and shows either the tabs or
 * an empty-state view. A DataSourceChangeBean event repeats that request. Whether titlesList is
 * empty decides the visible view on every path, and onDestroyView ends the subscription.
 */
package com.galravio.module_home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.DataSourceChangeBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DimenUtils;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 默认首页碎片
 */
public class HomeFragment_Default extends Fragment {

    //标题栏
    private LinearLayout fragmentHomeDefaultTitleLayout;
    //标题栏的Logo
    private ImageView fragmentHomeDefaultLogo;
    //标题栏的搜索按钮
    private TextView fragmentHomeDefaultSearch;
    //标签栏
    private DslTabLayout fragmentHomeDefaultTabLayout;
    //标签页控件
    private ViewPager fragmentHomeDefaultViewPager;
    //空数据页布局
    private RelativeLayout fragmentHomeDefaultNoDataRelative;
    //空数据时的图片
    private ImageView fragmentHomeDefaultNoValueImg;

    //标题
    private ArrayList<String> titlesList = new ArrayList<>();
    //页面
    private ArrayList<Fragment> pagesList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("CustomListFrag_01生命周期", "触发 onCreateView ");
        // attachToRoot is false because the Fragment framework attaches the returned view to the
        // container on its own.
        View view = inflater.inflate(R.layout.fragment_home_default, container, false);
        //设置状态栏字体样式
        StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), true);
        //初始化
        initView(view);
        //加载数据
        initData();
        // The status bar call (passed true here) and initView both run before initData, because
        // the request callback needs the bound views.
        return view;
    }

    /**
     * Binds the views, sets the logo and its width, and registers with EventBus. It must run
     * before initData because the request callback writes into these views. EventBus throws if the
     * same subscriber registers twice, hence the isRegistered check; onDestroyView unregisters.
     */
    private void initView(View view) {
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus refuses a subscriber class that has no @Subscribe method; loadData fills
            // that role.
            EventBus.getDefault().register(this);
        }
        //标题栏
        fragmentHomeDefaultTitleLayout = view.findViewById(R.id.fragment_home_default_title_layout);
        //标题栏的Logo
        fragmentHomeDefaultLogo = view.findViewById(R.id.fragment_home_default_logo);
        //标题栏的搜索按钮
        fragmentHomeDefaultSearch = view.findViewById(R.id.fragment_home_default_search);
        //标签栏
        fragmentHomeDefaultTabLayout = view.findViewById(R.id.fragment_home_default_tabLayout);
        //标签页控件
        fragmentHomeDefaultViewPager = view.findViewById(R.id.fragment_home_default_viewPager);
        //空数据页布局
        fragmentHomeDefaultNoDataRelative = view.findViewById(R.id.fragment_home_default_no_data_relative);
        //空数据时的图片
        fragmentHomeDefaultNoValueImg = view.findViewById(R.id.fragment_home_default_no_value_img);


        //设置顶部logo
        fragmentHomeDefaultLogo.setImageResource(AppResource.AppMipmap.home_title_icon);
        //设置顶部LOGO的宽度
        fragmentHomeDefaultLogo.getLayoutParams().width = DimenUtils.getInstance().getPX(AppResource.AppOther.HomeDefault_titleImg_Width);
        //搜索按钮点击
        fragmentHomeDefaultSearch.setOnClickListener(new View.OnClickListener() {
            // Opens the search screen through its ARouter route string; this module holds no
            // direct reference to that activity.
            @Override
            public void onClick(View v) {
                //跳转至搜索页
                ARouter.getInstance().build("/module_base/SearchActivity").navigation();
            }
        });

        // This line is logged on every view creation; nothing in this class reads a debug setting.
        Log.d("HomeFragment", "非调试模式");
    }

    /**
     * The only load step is the tab request; loadData calls setTopData itself and skips this
     * method.
     */
    private void initData() {
        //设置顶部标签信息
        setTopData();
    }

    /**
     * 设置顶部标签信息
     */
    private void setTopData() {
        //请求关键字
        Map<String, Object> param = new HashMap<>();
        // The parent column id comes from AppResource configuration, and its children in the
        // response become the tabs.
        param.put("columnId", AppResource.AppOther.HomeColumnId);
        param.put("pageSize", 0);
        //获取热点信息
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, param, new OnNetListener() {
            // Every branch of this callback ends by choosing dataProcessing or nonDataProcessing
            // from titlesList's size, so a refresh that brings nothing new keeps the tabs already
            // shown.
            @Override
            public void OnSuccess(String response) {
                Log.d("HomeFragment", "获取热点信息 成功 --> " + response);

                // Parse or cast errors are caught below and treated like a failed request. A
                // missing key throws a NullPointerException on unboxing, and a field of another
                // type throws a ClassCastException.
                try {
                    //数据参数解析
                    Map<String, Object> mapObj = GsonUtils.getInstance().fromJson(response);
                    //验证状态和验证信息
                    if (0 == (Double) mapObj.get("status")) {
                        //标签数据
                        List<Map> dataList = (List<Map>) ((Map) mapObj.get("data")).get("children");

                        //重新加载时清除旧的标签
                        titlesList.clear();
                        // Both lists are rebuilt by every reload and must stay
                        // index-aligned: the title at i labels the page at i. Without clearing, a
                        // reload would append a second set of tabs. The pages go into a new list, so
                        // the adapter on screen keeps its pages until the new one replaces it.
                        pagesList = new ArrayList<>();

                        // Adds one title and one page per child in response order, keeping index i
                        // aligned between tabs and pages. With no children both lists stay empty,
                        // which leads to nonDataProcessing.
                        for (int i = 0; i < dataList.size(); i++) {
                            //标签名字
                            titlesList.add((String) dataList.get(i).get("columnName"));

                            // columnStyle comes back as a Double and is compared with whole-number
                            // doubles. Style 256 gives a component page, 512 a component
                            // container, 1024 a video grid and 2048 a web page built from
                            // columnWebUrl. Any other value falls back to a single component page
                            // with id "0".
                            if (((Double) dataList.get(i).get("columnStyle")).doubleValue() == 256.0) {
                                //单独组件
                                pagesList.add(PageUtils.getInstance().getComponentViewFragment((String) dataList.get(i).get("columnId")));
                            } else if (((Double) dataList.get(i).get("columnStyle")).doubleValue() == 512.0) {
                                //组件容器
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment((String) dataList.get(i).get("columnId")));
                            } else if (((Double) dataList.get(i).get("columnStyle")).doubleValue() == 1024.0) {
                                //视频列表
                                pagesList.add(PageUtils.getInstance().getVideoGridFragment((String) dataList.get(i).get("columnId")));
                            } else if (((Double) dataList.get(i).get("columnStyle")).doubleValue() == 2048.0) {
                                //H5标签页
                                pagesList.add(PageUtils.getInstance().getWebViewFragment((String) dataList.get(i).get("columnWebUrl")));
                            } else {
                                //单独组件 默认 id 为 0
                                pagesList.add(PageUtils.getInstance().getComponentViewFragment("0"));
                            }

                        }

                        //传递数据 为标签页创建适配器
                        FragmentViewPageAdapter mViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager());
                        //设置数据
                        mViewPageAdapter.setData(pagesList);
                        //设置预加载
                        fragmentHomeDefaultViewPager.setOffscreenPageLimit(titlesList.size());
                        //关联适配器
                        fragmentHomeDefaultViewPager.setAdapter(mViewPageAdapter);
                        //设置标题
                        DslTabUtils.setTabDataDefault(getActivity(),fragmentHomeDefaultTabLayout, titlesList);
                        //关联TabLayout
                        ViewPager1Delegate.Companion.install(fragmentHomeDefaultViewPager, fragmentHomeDefaultTabLayout);

                        // The empty check runs after the new adapter and titles are installed, so
                        // an empty response still replaces the adapter before the empty-state view
                        // shows.
                        if (titlesList.size() != 0) {
                            //有数据时处理
                            dataProcessing();
                        } else {
                            //无数据或网络问题时处理
                            nonDataProcessing();
                        }
                    } else {
                        // With a non-zero status neither list changes, so earlier tabs remain and
                        // the empty state shows only when nothing was loaded before.
                        if (titlesList.size() != 0) {
                            //有数据时处理
                            dataProcessing();
                        } else {
                            //无数据或网络问题时处理
                            nonDataProcessing();
                        }
                    }
                } catch (Exception e) {
                    Log.d("HomeFragment", "获取热点信息 解析异常 --> " + e);
                    // If the exception is thrown after titlesList.clear(), the list holds only the
                    // titles read before it, and that count picks the view below.
                    if (titlesList.size() != 0) {
                        //有数据时处理
                        dataProcessing();
                    } else {
                        //无数据或网络问题时处理
                        nonDataProcessing();
                    }
                }

            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("HomeFragment", "获取热点信息 失败 --> " + e);
                // A request failure leaves both lists alone, so the view shown reflects only the
                // results of earlier loads.
                if (titlesList.size() != 0) {
                    //有数据时处理
                    dataProcessing();
                } else {
                    //无数据或网络问题时处理
                    nonDataProcessing();
                }
            }
        });

    }

    /**
     * 有数据时处理
     */
    private void dataProcessing() {
        //显示标签页和标签栏
        fragmentHomeDefaultTabLayout.setVisibility(View.VISIBLE);
        // Only visibility changes here; the caller has already set the adapter and tab titles.
        fragmentHomeDefaultViewPager.setVisibility(View.VISIBLE);

        //隐藏空数据页
        fragmentHomeDefaultNoDataRelative.setVisibility(View.GONE);

    }

    /**
     * 无数据或网络问题时处理
     */
    private void nonDataProcessing() {
        //隐藏标签页和标签栏
        fragmentHomeDefaultTabLayout.setVisibility(View.GONE);
        // The pager keeps its adapter; only the pager and the tab bar are hidden.
        fragmentHomeDefaultViewPager.setVisibility(View.GONE);

        //显示空数据页
        fragmentHomeDefaultNoDataRelative.setVisibility(View.VISIBLE);
        //判断有无网络
        if (NetUtil.getNetWorkStart(getContext()) == NetUtil.NETWORK_NONE) {
            // NETWORK_NONE selects the no-network image. Every other network state, including a
            // connected one that yielded no tabs, selects the no-data image.
            fragmentHomeDefaultNoValueImg.setImageResource(AppResource.PromptImg.wwl);
        } else {
            fragmentHomeDefaultNoValueImg.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    /**********************EventBus消息接收处理**********************/
    //接收数据集变化事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(DataSourceChangeBean mDataSource) {
        //设置顶部标签信息
        setTopData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the register in initView, which runs on each onCreateView, giving one
        // subscription per view. Refresh events posted while the view is gone are not received.
        EventBus.getDefault().unregister(this);
    }

}
