/*
 * Shows comment entries in a RecyclerView, one row per element of the list given to the
 * constructor, filling each row's avatar, user name, comment text and time. onCreateViewHolder
 * inflates a row, the ViewHolder looks up its child views once, and onBindViewHolder fills them
 * from the element at the bound position. A listener set through setOnItemClickListener receives
 * the tapped row's position. The list is stored by reference, so later changes to it appear only
 * after the adapter is notified.
 */
package com.galravio.module_comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_comment.R;
import com.galravio.module_comment.bean.CommentBean;

import java.util.List;

public class CommentRecAdapter extends RecyclerView.Adapter<CommentRecAdapter.ViewHolder> {
    private Context mContext;
    private List<CommentBean.DataBean.ListBean> list;
    private OnItemClickListener itemClickListener;

    public CommentRecAdapter(Context mContext, List<CommentBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the row root's layout_ attributes from the XML are not
        // applied and RecyclerView gives it default layout params.
        return new ViewHolder(View.inflate(mContext, R.layout.item_comment_list,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click handler is attached only while binding, so rows bound before
        // setOnItemClickListener is called get no handler until they are bound again; the handler
        // reports the position captured at bind time.
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        // The color string is parsed on every bind, and Color.parseColor throws
        // IllegalArgumentException if it is not a valid color format.
        holder.item_comment_userName.setTextColor(Color.parseColor(AppResource.AppColor.comment_user_nameColor));
        holder.item_comment_userName.setText(list.get(position).getName());
        holder.item_comment_msg.setText(list.get(position).getInfo());
        // The time value is turned into a string by concatenation before it is passed to the
        // formatter.
        holder.item_comment_time.setText(MyTimeUtil.getStandardDateListDetails(list.get(position).getTime()+""));
        // Three avatar cases: head path and icon path both non-empty pass both; a head path alone
        // passes "" for the icon; with no head path both are "" and only the placeholder applies.
        if (list.get(position).getHeadPath() != null && list.get(position).getHeadPath().length() > 0){
            if (list.get(position).getHeadIconPath() != null && list.get(position).getHeadIconPath().length() > 0){
                FrescoUtils.setFrescoImg(holder.item_comment_userHead,list.get(position).getHeadIconPath(),list.get(position).getHeadPath(), AppResource.AppMipmap.perch_pic_small,true);
            }else {
                FrescoUtils.setFrescoImg(holder.item_comment_userHead,"",list.get(position).getHeadPath(), AppResource.AppMipmap.perch_pic_small,true);
            }
        }else {
            FrescoUtils.setFrescoImg(holder.item_comment_userHead,"","", AppResource.AppMipmap.perch_pic_small,true);
        }

    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so the list must not be null.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView item_comment_userHead;
        private LinearLayout item_comment_like_layout;
        private TextView item_comment_likeNum;
        private TextView item_comment_userName;
        private TextView item_comment_msg;
        private TextView item_comment_time;
        public ViewHolder(@NonNull View view) {
            super(view);
            item_comment_userHead =  view.findViewById(R.id.item_comment_userHead);
            item_comment_like_layout =  view.findViewById(R.id.item_comment_like_layout);
            item_comment_likeNum =  view.findViewById(R.id.item_comment_likeNum);
            item_comment_userName =  view.findViewById(R.id.item_comment_userName);
            item_comment_msg =  view.findViewById(R.id.item_comment_msg);
            item_comment_time =  view.findViewById(R.id.item_comment_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {


        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
