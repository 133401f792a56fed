/*
 * Binds each subscription entry to a grid cell showing its avatar and name. The cancel button's
 * click is handed to the page through the base adapter's viewOnClickListener.
 */
package com.galravio.module_mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_mine.R;
import com.galravio.module_mine.bean.SubscriptionListBean;

import java.util.List;

/**
 * 我的订阅 (宫格): 头像 + 名称 + 取消订阅按钮
 */
public class SubscriptionListAdapter extends MyRecyclerAdapter<SubscriptionListBean.DataBean.ListBean> {

    public SubscriptionListAdapter(Context context, List<SubscriptionListBean.DataBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, SubscriptionListBean.DataBean.ListBean data, int position) {
        ((SimpleDraweeView) holder.getView(R.id.item_subscription_head)).setImageURI(data.getHeadPath());
        ((TextView) holder.getView(R.id.item_subscription_name)).setText(data.getSubscriptionNumberName());
        // 取消订阅按钮交给页面挂点击 (OnlyListActivity.ViewOnClick 为它设置点击事件)
        if (viewOnClickListener != null) {
            // This runs on every bind with that row's position, so a recycled cell gets the
            // current item's position. With no listener set, the cancel button does nothing.
            viewOnClickListener.ViewOnClick(holder.getView(R.id.item_subscription_cancel), position);
        }
    }
}
