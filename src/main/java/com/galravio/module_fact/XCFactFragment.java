/*
 * Builds a tabbed pager from values ARouter injects into the fragment: tab titles, page route
 * paths and a video grid column id. onCreateView injects them first, and only then inflates the
 * layout and calls initView, which reads them. initView pushes the title bar below the status bar
 * and creates one page per path. It hands the pages to an adapter on the child fragment manager,
 * styles the tab strip with the titles and links tabs and pager. Titles and paths pair up by
 * index, so tab i shows the page built from path i.
 */
package com.galravio.module_fact;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.PageUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_fact/XCFactFragment")
public class XCFactFragment extends Fragment {
    private View view;

    @Autowired()
    public ArrayList<String> titlesList;
    @Autowired()
    public ArrayList<String> pagePathList;
    @Autowired()
    public String VideoGridColumnId;

    private DslTabLayout fragment_xc_fact_tabLayout;
    private RelativeLayout fragment_xc_fact_title_Layout;
    private ViewPager fragment_xc_fact_viewPager;
    private ImageView factNoValueImg;
    private RelativeLayout factNoValueRelative;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before initView, because initView iterates pagePathList and reads
        // VideoGridColumnId; the route has to supply pagePathList, or its size() call throws a
        // NullPointerException.
        ARouter.getInstance().inject(this);//赋值注入
        Log.d("CustomListFrag_01生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_xc_fact, container, false);

        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Every view lookup below depends on these ids existing in fragment_xc_fact; a missing id
        // leaves the field null and the later setter calls fail.
        fragment_xc_fact_tabLayout = view.findViewById(R.id.fragment_xc_fact_tabLayout);
        fragment_xc_fact_title_Layout = view.findViewById(R.id.fragment_xc_fact_title_Layout);
        fragment_xc_fact_viewPager = view.findViewById(R.id.fragment_xc_fact_viewPager);
        factNoValueRelative = view.findViewById(R.id.fragment_xc_no_value_relative);
        factNoValueImg = view.findViewById(R.id.fragment_xc_no_value_img);

        fragment_xc_fact_title_Layout.setBackgroundResource(AppResource.AppDrawable.app_color);
        // Adds the status bar height to the title bar's top padding so its content is not drawn
        // under the status bar.
        setStatusBarFullTransparent(fragment_xc_fact_title_Layout);

        ArrayList<Fragment> data = new ArrayList<>();
        // Pages are added in path order so that page i matches titlesList entry i once the tabs
        // are linked to the pager.
        for (int i = 0; i < pagePathList.size(); i++) {
            // The video grid route is special-cased because its fragment needs the injected column
            // id, which a plain ARouter navigation here would not pass.
            if (pagePathList.get(i).equals("/module_base/VideoGridFragment")) {
                data.add(PageUtils.getInstance().getVideoGridFragment(VideoGridColumnId));
            } else {
                // navigation() returns Object, so each non-video route must resolve to a Fragment
                // or this cast throws.
                Fragment fragment = (Fragment) ARouter.getInstance().build(pagePathList.get(i)).navigation();//组件的跨模块交互
                data.add(fragment);
            }
        }

         // Uses the child fragment manager because the pages live inside this fragment rather than
         // directly in the activity.
         FragmentViewPageAdapter pageAdapter=new FragmentViewPageAdapter(getChildFragmentManager());
         pageAdapter.setData(data);
         fragment_xc_fact_viewPager.setAdapter(pageAdapter);

        //设置tab
        DslTabUtils.setTabStyle(getActivity(), fragment_xc_fact_tabLayout,
                titlesList,true,
                -1,R.dimen.dp_m_1,
                R.dimen.dp_10, R.dimen.dp_5,
                "#FFFFFF","#E1E1E1",
                false,false,false,
                18,R.dimen.dp_18,
                R.dimen.dp_11,R.dimen.dp_11);

        // Runs after the adapter is set and the tabs are styled, so that tapping a tab moves the
        // pager and swiping the pager moves the tab highlight.
        ViewPager1Delegate.Companion.install(fragment_xc_fact_viewPager,fragment_xc_fact_tabLayout);

    }

    /**
     * Keeps the existing padding and only raises the top. For example, a top padding of 10px and a
     * status bar of 63px give a top padding of 73px; calling it twice would add the height twice.
     */
    protected void setStatusBarFullTransparent(RelativeLayout fragment_home_title_layout) {
        int statusBarHeight = getStatusBarHeight(getActivity());
        fragment_home_title_layout.setPadding(fragment_home_title_layout.getPaddingLeft(), fragment_home_title_layout.getPaddingTop()+statusBarHeight, fragment_home_title_layout.getPaddingRight(), fragment_home_title_layout.getPaddingBottom());
    }

    /**
     * Looks up the platform dimen named status_bar_height by name. An id of 0 means it was not
     * found, and returning 0 leaves the padding unchanged.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Class b) {

    }
}
