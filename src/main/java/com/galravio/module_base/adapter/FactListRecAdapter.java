/*
 * Adapter for the fact (爆料) list: holders come from ViewHolderHelper, rows bind through
 * FactListDataHolder.setData, and taps report positions to optional listeners. Whether the delete
 * control shows depends on comparing the row's user id with the logged-in id stored in
 * BaseApp.userSP. That choice is made at bind time, so setOnDeleteListener should be called before
 * rows are bound.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.FactListDataHolder;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;

import java.util.List;

/**
 * 爆料列表: 条目点击交给 OnItemClickListener
 */
public class FactListRecAdapter extends RecyclerView.Adapter<FactListDataHolder> {

    private final Context context;
    private final List<FactListBean.DataBean.ListBean> dataList;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    private OnDeleteListener onDeleteListener;

    public FactListRecAdapter(Context context, List<FactListBean.DataBean.ListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 设置后, 自己发布的爆料显示删除
    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @NonNull
    @Override
    public FactListDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fact_list, parent, false);
        return ViewHolderHelper.getInstance().getFact_List_Data_ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FactListDataHolder holder, int position) {
        holder.setData(dataList.get(position), position);
        // getAdapterPosition is read at click time, so the row's current position is reported even
        // after items shift.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // Falls back to an empty string when no userId is stored, which the length check below
        // turns into a hidden delete control.
        String userId = BaseApp.userSP.getString("userId", "");
        View delete = holder.itemView.findViewById(R.id.itemFact_delete);
        // For example, listener set, stored id "u1" and row id "u1" makes it visible; a stored id
        // of "" hides it even when the row id is also empty.
        delete.setVisibility(onDeleteListener != null && userId.length() > 0 && userId.equals(dataList.get(position).getUserId()) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteListener.onDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public interface OnDeleteListener {
        void onDelete(int pos);
    }
}
