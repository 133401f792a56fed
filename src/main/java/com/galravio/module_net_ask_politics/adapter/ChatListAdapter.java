/*
 * Shows a reply thread in a RecyclerView and picks a left or right item layout for each reply.
 * getItemViewType reads the reply's replyType, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder then fills the same four views, so both layouts must provide them under
 * the same ids. The adapter keeps the caller's list reference, so a caller that changes that list
 * has to notify the adapter itself.
 */
package com.galravio.module_net_ask_politics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.bean.ChatListBean;

import java.util.List;

/**
 * 回复对话: 单位回复 (replyType "1") 在左, 提问人回复在右
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    private static final int TYPE_UNIT = 1;
    private static final int TYPE_QUESTIONER = 0;

    private final Context mContext;
    private final List<ChatListBean.DataBean.MapBean.ReplyListBean> list;

    public ChatListAdapter(Context mContext, List<ChatListBean.DataBean.MapBean.ReplyListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal keeps a null replyType from throwing. Null, "0" or any
        // other value falls to TYPE_QUESTIONER.
        return "1".equals(list.get(position).getReplyType()) ? TYPE_UNIT : TYPE_QUESTIONER;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only two view types exist, so any viewType other than TYPE_UNIT gets the right-hand
        // layout.
        int layout = viewType == TYPE_UNIT ? R.layout.item_chat_list_left : R.layout.item_chat_list_right;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatListBean.DataBean.MapBean.ReplyListBean bean = list.get(position);
        FrescoUtils.setFrescoImg(holder.head, "", bean.getHeadPath(), AppResource.AppMipmap.perch_pic_small, true);
        holder.name.setText(bean.getName());
        holder.info.setText(bean.getInfo());
        // The reply time string is passed as received, without the "000" suffix that
        // ProgressListAdapter adds to its seconds values.
        holder.time.setText(MyTimeUtil.getStandardDateListDetails(bean.getTime()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four views once per inflated item, so rebinding a recycled holder needs no
     * further findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView head;
        final TextView name;
        final TextView info;
        final TextView time;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.item_chat_head);
            name = itemView.findViewById(R.id.item_chat_name);
            info = itemView.findViewById(R.id.item_chat_info);
            time = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
