/*
 * Base class for pages that defer loading. Subclasses supply a layout id, wire their views in
 * initView and fetch data in initData. Loading starts once the view exists and the user-visible
 * hint is true, whichever comes second, and happens only once per view. Destroying the view resets
 * both flags, so a recreated view loads again.
 */
package com.galravio.module_base.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 懒加载 Fragment : 布局由 getLayoutRes 给出, 路由参数(@Autowired)在 initView 前注入,
 * initData 在页面第一次对用户可见且视图已创建时执行一次
 */
public abstract class LazyFragment extends Fragment {

    private boolean isViewCreated = false;
    private boolean isDataLoaded = false;

    protected abstract int getLayoutRes();

    protected abstract void initView(View rootView);

    /**
     * This class only ever calls it with false.
     */
    protected abstract void initData(boolean isLoadMore);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutRes(), container, false);
        ARouter.getInstance().inject(this);
        initView(rootView);
        isViewCreated = true;
        lazyLoad();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // setUserVisibleHint can arrive before onCreateView; the isViewCreated check stops
        // initData from running while there are no views to fill.
        if (isViewCreated && getUserVisibleHint() && !isDataLoaded) {
            isDataLoaded = true;
            initData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataLoaded = false;
    }
}
