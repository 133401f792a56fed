/*
 * Binds an event's entries into a RecyclerView, one row per item in the held DataBean's content
 * list, each showing a picture, vote count, title and event status badge. The single event-wide
 * state decides every row's badge and whether the vote icon shows. Row taps and vote-icon taps are
 * passed out by position to two optional listeners, which the host must set before rows are bound.
 */
package com.galravio.module_event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_event.R;
import com.galravio.module_event.bean.EventDataBean;

public class EventDataRecAdapter extends RecyclerView.Adapter<EventDataRecAdapter.ViewHolder>{
    private Context mContext;
    /**
     * One DataBean for the whole list: its content list gives the rows, and its single state
     * applies to every row.
     */
    private EventDataBean.DataBean list;

    private OnItemClickListener itemClickListener;
    /**
     * Listeners are read during binding, so a listener set after rows are bound only reaches rows
     * bound later.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener){ this.itemClickListener = itemClickListener; }
    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    private OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener){ this.onClickListener = onClickListener; }
    public interface OnClickListener {
        void onClick(int postion);
    }

    public EventDataRecAdapter(Context mContext, EventDataBean.DataBean list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_event_data_rec,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // headIconPath is the low-resolution source and headPath the full one; an empty headPath
        // blanks both sources, leaving the placeholder.
        if (list.getContent().get(position).getHeadPath() != null && list.getContent().get(position).getHeadPath().length() > 0){
            if (list.getContent().get(position).getHeadIconPath() != null && list.getContent().get(position).getHeadIconPath().length() > 0){
                FrescoUtils.setFrescoImg(holder.item_eventDataRec_eventPic,list.getContent().get(position).getHeadIconPath(),list.getContent().get(position).getHeadPath(), AppResource.AppMipmap.perch_pic_big);//作品图片
            }else {
                FrescoUtils.setFrescoImg(holder.item_eventDataRec_eventPic,"",list.getContent().get(position).getHeadPath(),AppResource.AppMipmap.perch_pic_big);//作品图片
            }
        }else {
            FrescoUtils.setFrescoImg(holder.item_eventDataRec_eventPic,"","",AppResource.AppMipmap.perch_pic_big);//作品图片
        }
        // Appends the vote-count suffix to the number, e.g. 12 becomes "12票".
        holder.item_eventDataRec_voteCount.setText(list.getContent().get(position).getVoteCount() + "票");//票数

        holder.item_eventDataRec_eventTitle.setText(list.getContent().get(position).getTitle());//标题

        // Ended events hide the vote icon, so its listener cannot fire; the in-progress branch
        // never sets it visible again.
        if (list.getState() == 1){//进行中
            holder. item_eventDataRec_eventStatus.setImageResource(R.mipmap.event_state_progress);
        }else {//已结束
            holder. item_eventDataRec_eventStatus.setImageResource(R.mipmap.event_state_stop);//活动状态
            holder.item_eventDataRec_VoteImg.setVisibility(View.GONE);
        }

        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so it can be stale if items move
                    // without a rebind.
                    itemClickListener.onItemClick(position);
                }
            });
        }
        if (onClickListener != null){
            holder.item_eventDataRec_VoteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the held DataBean or its content list is null.
        return list.getContent().size();
    }

    /**
     * Caches the row's five child views so binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView item_eventDataRec_eventPic;//作品图片
        private TextView item_eventDataRec_voteCount;//票数
        private TextView item_eventDataRec_eventTitle;//标题
        private ImageView item_eventDataRec_VoteImg;//投票
        private ImageView item_eventDataRec_eventStatus;//活动状态

        public ViewHolder(View itemView) {
            super(itemView);
            item_eventDataRec_eventPic = itemView.findViewById(R.id.item_eventDataRec_eventPic);
            item_eventDataRec_voteCount = itemView.findViewById(R.id.item_eventDataRec_voteCount);
            item_eventDataRec_eventTitle = itemView.findViewById(R.id.item_eventDataRec_eventTitle);
            item_eventDataRec_VoteImg = itemView.findViewById(R.id.item_eventDataRec_VoteImg);
            item_eventDataRec_eventStatus = itemView.findViewById(R.id.item_eventDataRec_eventStatus);
        }
    }
}
