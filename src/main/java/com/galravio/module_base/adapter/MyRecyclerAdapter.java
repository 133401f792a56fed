/*
 * Generic adapter where every row inflates the same layoutId; onBindViewHolder attaches the row
 * click listener, then delegates to the subclass's convert. The holder caches child views by id in
 * a SparseArray, so repeated binds avoid findViewById. The RecyclerView captured on attach is
 * passed to item click callbacks as the parent.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用列表适配器 : 子类只需绑定数据 (convert)
 */
public abstract class MyRecyclerAdapter<T> extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

    protected Context context;
    protected List<T> list;
    private final int layoutId;
    /**
     * Set in onAttachedToRecyclerView and handed to OnItemClickListener as its parent argument.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    /**
     * Protected so subclasses can reach it inside convert for clicks on child views within a row.
     */
    protected ViewOnClickListener viewOnClickListener;

    public MyRecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    // 绑定一条数据
    protected abstract void convert(ViewHolder holder, T data, int position);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener field is read at click time, so setOnItemClick called after binding still
        // takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(recyclerView, v, holder.getAdapterPosition());
                }
            }
        });
        // convert runs after the row listener is set, so a subclass can replace itemView's click
        // handling if it needs to.
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setViewOnClickListener(ViewOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View itemView, int position);
    }

    // 条目内控件点击
    public interface ViewOnClickListener {
        void ViewOnClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // The first call for an id searches itemView and stores the result; later calls for
            // that id reuse the stored view.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // Unchecked cast: the caller's V must match the real view class, or a
            // ClassCastException occurs at the call site.
            return (V) view;
        }
    }
}
