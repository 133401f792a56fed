/*
 * Connects CollectListBean.DataBean.ListBean rows to MyRecyclerAdapter. Its convert sets no view
 * contents, so each row looks exactly as its layout was inflated.
 */
package com.galravio.module_mine.adapter;

import android.content.Context;

import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_mine.bean.CollectListBean;

import java.util.List;

/**
 * 收藏列表适配器 (OnlyListActivity 现用 CustomLayoutAdapter 显示收藏列表, 此类只保留类型)
 */
public class CollectListAdapter extends MyRecyclerAdapter<CollectListBean.DataBean.ListBean> {

    /**
     * All three arguments go straight to the base adapter.
     */
    public CollectListAdapter(Context context, List<CollectListBean.DataBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, CollectListBean.DataBean.ListBean data, int position) {
    }
}
