/*
 * Binds each progress step to a timeline item. Each item shows a name, content, a formatted
 * creation time and a connecting line that is hidden on the last row.
 */
package com.galravio.module_net_ask_politics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.bean.ChatListBean;

import java.util.List;

/**
 * 办理进度 (时间轴, 最后一条不画连线)
 */
public class ProgressListAdapter extends MyRecyclerAdapter<ChatListBean.DataBean.MapBean.RateListBean> {

    public ProgressListAdapter(Context context, List<ChatListBean.DataBean.MapBean.RateListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * createTime is text in seconds, so appending "000" gives the millisecond text that
     * date2String receives. For example, "12" becomes "12000".
     */
    @Override
    protected void convert(ViewHolder holder, ChatListBean.DataBean.MapBean.RateListBean data, int position) {
        ((TextView) holder.getView(R.id.item_progress_name)).setText(data.getRateName());
        ((TextView) holder.getView(R.id.item_progress_content)).setText(data.getRateContent());
        ((TextView) holder.getView(R.id.item_progress_time)).setText(MyTimeUtil.date2String(data.getCreateTime() + "000"));
        // INVISIBLE keeps the line's space in the layout, unlike GONE. With three items, only
        // position 2 hides its line.
        holder.getView(R.id.item_progress_line).setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }
}
