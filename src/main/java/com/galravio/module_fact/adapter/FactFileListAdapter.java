/*
 * Shows picked image URIs in a RecyclerView, one row each with a Fresco SimpleDraweeView and a
 * delete icon, capped at six rows. A tap on an image goes to OnItemClickListener with isDelete
 * false. A tap on the delete icon goes to OnItemRemoveListener with the row's layout position.
 * setImageUrlList swaps the whole list and redraws every row.
 */
package com.galravio.module_fact.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_fact.R;

import java.util.ArrayList;

public class FactFileListAdapter extends RecyclerView.Adapter<FactFileListAdapter.LinearViewHolder>{

    private Context mContext;
    /**
     * getItemCount never returns more than this, so with 8 URIs only the first 6 (indices 0–5) are
     * shown.
     */
    private int MAX_NUM = 6;//最大显示图片个数 6个
    private ArrayList<Uri> list;
    private OnItemClickListener itemClickListener;
    private OnItemRemoveListener itemRemoveListener;
    /**
     * Keeps the caller's list reference, so later changes the caller makes to it appear only after
     * a notify call such as setImageUrlList.
     */
    public FactFileListAdapter(Context mContext, ArrayList<Uri> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public LinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_up_fact_file_list_item, parent, false);
        return new LinearViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LinearViewHolder holder, int position) {
        holder.item_upFact_pic.setImageURI(list.get(position));
        // The click listener is checked at bind time, so one set after rows are bound reaches only
        // rows bound afterwards.
        if (this.itemClickListener!=null){
            holder.item_upFact_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this row was bound.
                    itemClickListener.onItemClick(position,false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (list.size()<MAX_NUM){
            return list.size();
        }else return MAX_NUM;
    }

    class LinearViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView item_upFact_pic;
        private ImageView item_upFact_delete;
        public LinearViewHolder(View itemView) {
            super(itemView);
            item_upFact_pic = (SimpleDraweeView)itemView.findViewById(R.id.item_upFact_pic);
            item_upFact_delete = itemView.findViewById(R.id.item_upFact_delete);
            //图片删除事件
            item_upFact_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemRemoveListener != null) {
                        itemRemoveListener.onItemRemove(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Replaces the reference and redraws all rows; the six-item cap still applies to the new list.
     */
    public void setImageUrlList(ArrayList<Uri> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position,boolean isDelete);
    }
    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.itemRemoveListener = listener;
    }
}
