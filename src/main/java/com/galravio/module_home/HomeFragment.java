/*
 * Home screen fragment. Creating its view registers it on EventBus and wires the title bar: an
 * app-name image or text, plus a search button that routes to the search activity. It then fires
 * two POST requests. The weather request fills the header, and its failure paths all hide the
 * weather entry. The column request builds one tab title and one page per child column, chosen by
 * columnStyle. After that, dataProcessing or nonDataProcessing switches between the pager and an
 * empty-state image. A DataSourceChangeBean event reruns the column request. onDestroyView
 * unregisters, so each new view registers again.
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
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.blankj.utilcode.util.AppUtils;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.DataSourceChangeBean;
import com.galravio.module_base.MyApp.AppResource;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {

    private View view;

    /**
     * Cleared and refilled on each successful column load and never replaced. Its size decides the
     * data view versus the empty view, even when a later request fails, so a failed reload keeps
     * the previous tabs on screen.
     */
    final ArrayList<String> titlesList = new ArrayList<>();
    ArrayList<Fragment> pagesList = new ArrayList<>();

    private DslTabLayout fragment_home_tabLayout;
    private RelativeLayout fragment_home_title_layout;
    private RelativeLayout fragment_home_no_data_relative;
    private RelativeLayout fragment_home_title_name_img_layout;
    private TextView fragment_home_title_name;
    private ViewPager fragment_home_viewPager;
    private ImageView fragment_home_title_search;
    private LinearLayout main_head_gotoWeather;
    private ImageView main_head_weatherImg;
    private TextView  main_head_weatherInfo;
    private ImageView fragment_home_title_name_img;       //应用名称图片展示
    private ImageView home_no_value_img;                 //加载数据页 提示图片

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("CustomListFrag_01生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        // initView must run first because both network callbacks write to views it looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Guards against registering twice, because EventBus throws if the same subscriber is
        // registered again. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            //打开开关
            EventBus.getDefault().register(this);
        }

        fragment_home_title_layout = view.findViewById(R.id.fragment_home_title_layout);
        fragment_home_no_data_relative = view.findViewById(R.id.fragment_home_no_data_relative);
        fragment_home_title_name_img_layout = view.findViewById(R.id.fragment_home_title_name_img_layout);
        fragment_home_title_name = view.findViewById(R.id.fragment_home_title_name);
        fragment_home_tabLayout = view.findViewById(R.id.fragment_home_tabLayout);
        fragment_home_viewPager = view.findViewById(R.id.fragment_home_viewPager);
        fragment_home_title_search = view.findViewById(R.id.fragment_home_title_search);
        main_head_gotoWeather = view.findViewById(R.id.main_head_gotoWeather);
        main_head_weatherImg = view.findViewById(R.id.main_head_weatherImg);
        main_head_weatherInfo = view.findViewById(R.id.main_head_weatherInfo);
        fragment_home_title_name_img = view.findViewById(R.id.fragment_home_title_name_img);
        home_no_value_img = view.findViewById(R.id.home_no_value_img);

        // Forces the title-name image and the search button to fill the title bar's height.
        fragment_home_title_layout.setBackgroundResource(AppResource.AppDrawable.app_color);
        ((RelativeLayout.LayoutParams)fragment_home_title_name_img_layout.getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams)fragment_home_title_search.getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;//点满父控件

        // When no image resource exists, the text view keeps its layout visibility and shows the
        // app name instead.
        if (AppResource.AppMipmap.home_title_name>0){//资源获取 0  说明没有名称图片文件
            //显示首页文件名称 更换图标文字
            fragment_home_title_name.setVisibility(View.GONE);
            fragment_home_title_name_img_layout.setVisibility(View.VISIBLE);
            fragment_home_title_name_img.setImageResource(AppResource.AppMipmap.home_title_name);//设置 首页应用名称 图片展示文字
        }else{
            //默认展示 应用名称
            fragment_home_title_name.setText(AppUtils.getAppName());//获取当前应用名称
        }

        //首页右上角 搜索按钮
        fragment_home_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索
                ARouter.getInstance().build("/module_base/SearchActivity").navigation();
            }
        });

        Log.d("HomeFragment","非调试模式");
    }

    private void initData() {
        //设置天气信息
        setWeatherData();
        //设置首页其他数据
        setTopData();
    }

    /**
     * Sends no body. The reply must have status 0 and data.data.forecast[0] with type, high and
     * low fields. A non-zero status, any exception while parsing and a network failure all end the
     * same way, by hiding the weather entry.
     */
    private void setWeatherData() {
        OkhttpUtils.getInstener().doPostJson(Api.WeatherInfo, null, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("HomeFragment","获取天气信息 成功 --> "+result);
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // A missing status gives null, and unboxing it throws into the catch below,
                    // which hides the weather entry.
                    int status = jsonObject.getInteger("status");
                    if (status==0){
                        //请求成功,解析数据
                        String weatherType = ((JSONObject)jsonObject.getJSONObject("data").getJSONObject("data").getJSONArray("forecast").get(0)).getString("type");
                        String weatherTempHigh = ((JSONObject)jsonObject.getJSONObject("data").getJSONObject("data").getJSONArray("forecast").get(0)).getString("high");
                        String weatherTempLow = ((JSONObject)jsonObject.getJSONObject("data").getJSONObject("data").getJSONArray("forecast").get(0)).getString("low");
                        // The order of tests matters: exact matches for the sunny type, then
                        // "contains" tests with snow before rain. So a type such as 雨夹雪 shows the
                        // snow icon. The cloudy type must match exactly, and anything else falls
                        // back to the default icon.
                        if ("晴".equals(weatherType)){
                            //晴
                            main_head_weatherImg.setImageResource(R.mipmap.weather_qing);
                        }else if (weatherType.contains("雪")){
                            //下雪
                            main_head_weatherImg.setImageResource(R.mipmap.weather_xue);
                        }else if (weatherType.contains("雨")){
                            //下雨
                            main_head_weatherImg.setImageResource(R.mipmap.weather_xiayu);
                        }else if ("多云".equals(weatherType)){
                            //多云
                            main_head_weatherImg.setImageResource(R.mipmap.weather_yintain);
                        }else {
                            //阴及其他
                            main_head_weatherImg.setImageResource(R.mipmap.weather_yin);
                        }
                        // Keeps only the last space-separated token. For example, "high 28℃"
                        // becomes "28℃", and a value with no space is kept whole.
                        weatherTempHigh = weatherTempHigh.split(" ")[weatherTempHigh.split(" ").length -1];
                        weatherTempLow = weatherTempLow.split(" ")[weatherTempLow.split(" ").length -1];

                        // Shows the range as low~high, for example "18℃~28℃".
                        main_head_weatherInfo.setText(weatherTempLow+ "~" +weatherTempHigh);
                    }else {
                        //请求失败  接口状态问题
                        main_head_gotoWeather.setVisibility(View.GONE);//关闭打开天气页面的按钮
                    }
                }catch (Exception e){
                    //异常
                    main_head_gotoWeather.setVisibility(View.GONE);//关闭打开天气页面的按钮
                }
            }
            @Override
            public void OnFailed(Exception e) {
                // Network-level failure takes the same path as a bad status: the weather entry is
                // hidden.
                Log.d("HomeFragment","获取天气信息 失败 --> "+e);
                //异常
                main_head_gotoWeather.setVisibility(View.GONE);//关闭打开天气页面的按钮
            }
        });
    }

    /**
     * 设置首页 热点新闻模块 动态数据
     */
    private void setTopData() {
        // Asks for the children of the app's configured home column.
        Map<String, Object> param = new HashMap<>();
        param.put("columnId", AppResource.AppOther.HomeColumnId);
        param.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, param, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("HomeFragment","获取热点信息 成功 --> "+result);
                try {
                    Map<String,Object> resoultMsg = GsonUtils.getInstance().fromJson(result);
                    // Numbers in the parsed map arrive as Double, hence the cast and the compare
                    // with 0.0. A missing status makes the unboxing throw, which lands in the
                    // catch.
                    if (0.0 == (Double) resoultMsg.get("status") ){
                        //请求成功
                        Map<String,Object> map = (Map<String, Object>) resoultMsg.get("data");
                        // Each child map supplies columnName for the tab title, plus columnStyle
                        // and columnId or columnWebUrl for building its page.
                        List<Map<String,Object>> list = (List<Map<String, Object>>) map.get("children");

                        //重新加载时清除旧数据，避免重复
                        titlesList.clear();
                        // A new list, so the adapter on screen keeps its pages until the new one
                        // replaces it.
                        pagesList = new ArrayList<>();
                        // Adds one title and one page per child, in the same order, so tab i shows
                        // page i.
                        for (int i=0;i<list.size();i++){
                            titlesList.add((String) list.get(i).get("columnName"));//顶部按钮名称
                            //动态拼接组件
                            if (( Double)  list.get(i).get("columnStyle") == 256){
                                pagesList.add(PageUtils.getInstance().getComponentViewFragment((String) list.get(i).get("columnId")));
                            }else
                            if (( Double)  list.get(i).get("columnStyle") == 512){
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment((String) list.get(i).get("columnId")));
                            }else
                            if (( Double)  list.get(i).get("columnStyle") == 1024){
                                pagesList.add(PageUtils.getInstance().getVideoGridFragment((String) list.get(i).get("columnId")));
                            }else
                            if (( Double)  list.get(i).get("columnStyle") == 2048){
                                pagesList.add(PageUtils.getInstance().getWebViewFragment((String) list.get(i).get("columnWebUrl")));
                            } else{
                                pagesList.add(PageUtils.getInstance().getComponentViewFragment("0"));
                            }
                        }

                        // A new adapter on the child fragment manager is built on every successful
                        // load and replaces the one in the pager.
                        FragmentViewPageAdapter pageAdapter=new FragmentViewPageAdapter(getChildFragmentManager());
                        pageAdapter.setData(pagesList);
                        // Sets the offscreen limit to the tab count, so pages stay alive once
                        // created. With 5 tabs, swiping never destroys a page.
                        fragment_home_viewPager.setOffscreenPageLimit(titlesList.size());//viewpager预加载
                        fragment_home_viewPager.setAdapter(pageAdapter);

                        //设置tab样式,没有用自定义布局
                        DslTabUtils.setTabDataDefault(getActivity(),fragment_home_tabLayout,titlesList);

                        // Links the pager and the tab strip after both have their data, so taps
                        // and swipes stay in sync.
                        ViewPager1Delegate.Companion.install(fragment_home_viewPager,fragment_home_tabLayout);

                        // A status-0 reply with no children clears titlesList and leads to the
                        // empty view.
                        if (titlesList.size()!=0){//假如小于等于0说明无数据
                            dataProcessing();
                        }else {
                            nonDataProcessing();
                        }
                    } else {
                        //失败或没有权限
                        if (titlesList.size()!=0){//假如小于等于0说明无数据
                            // On a non-zero status, titles from an earlier successful load are
                            // still present, so those tabs stay visible. On a first load the list
                            // is empty and the empty view shows.
                            dataProcessing();
                        }else {
                            nonDataProcessing();
                        }
                    }
                }catch (Exception e){
                    // A parse failure uses the same fallback as a non-zero status.
                    Log.d("HomeFragment","获取热点信息 解析异常 --> "+e);
                    if (titlesList.size()!=0){//假如小于等于0说明无数据
                        dataProcessing();
                    }else {
                        nonDataProcessing();
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure also keeps existing tabs if there are any.
                Log.d("HomeFragment","获取热点信息 失败 --> "+e);
                if (titlesList.size()!=0){//假如小于等于0说明无数据
                    dataProcessing();
                }else {
                    nonDataProcessing();
                }
            }
        });
    }

    /**
     * Shows the tabs and pager and hides the empty-state panel.
     */
    private void dataProcessing() {
        fragment_home_tabLayout.setVisibility(View.VISIBLE);
        fragment_home_viewPager.setVisibility(View.VISIBLE);
        fragment_home_no_data_relative.setVisibility(View.GONE);
    }

    /**
     * Hides the tabs and pager and picks the empty-state image by connection state: NETWORK_NONE
     * shows the no-network image, and any other state shows the no-data image.
     */
    private void nonDataProcessing() {
        fragment_home_tabLayout.setVisibility(View.GONE);
        fragment_home_viewPager.setVisibility(View.GONE);
        fragment_home_no_data_relative.setVisibility(View.VISIBLE);
        if (NetUtil.getNetWorkStart(getContext()) == NetUtil.NETWORK_NONE){
            home_no_value_img.setImageResource(AppResource.PromptImg.wwl);//设置加载数据页 无网络提示图片
        }else {
            home_no_value_img.setImageResource(AppResource.PromptImg.wsj);//设置加载数据页 无数据提示图片
        }

    }

    /**
     * Delivered on the main thread because it leads to view updates. Only the column data is
     * reloaded; the weather is not fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(DataSourceChangeBean dataSourceChangeBean) {
        //重新加载首页数据
        setTopData();
    }

    /**
     * Pairs with the registration in initView, so the next onCreateView can register again without
     * a duplicate.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
