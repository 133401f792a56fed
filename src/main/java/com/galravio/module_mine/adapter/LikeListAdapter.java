/*
 * Connects LikeListBean.DataBean.ListBean rows to MyRecyclerAdapter. Its convert sets no view
 * contents, so each row looks exactly as its layout was inflated.
 */
package com.galravio.module_mine.adapter;

import android.content.Context;

import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_mine.bean.LikeListBean;

import java.util.List;

/**
 * 点赞列表适配器 (OnlyListActivity 现用 CustomLayoutAdapter 显示点赞列表, 此类只保留类型)
 */
public class LikeListAdapter extends MyRecyclerAdapter<LikeListBean.DataBean.ListBean> {

    /**
     * All three arguments go straight to the base adapter.
     */
    public LikeListAdapter(Context context, List<LikeListBean.DataBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, LikeListBean.DataBean.ListBean data, int position) {
    }
}
