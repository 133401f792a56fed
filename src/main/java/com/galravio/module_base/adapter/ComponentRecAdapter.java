/*
 * Outer list where each row holds a column title and a nested vertical RecyclerView of that
 * column's scripts. Each bind creates a new CustomLayoutAdapter over bean.getScripts(), so the
 * inner list follows the bean now in that row. Whether the title shows depends on the total row
 * count, not on the row's own data.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;

import java.util.List;

/**
 * 组件列表: 一个组件 = 一个栏目 (栏目名 + 其稿件列表 CustomLayoutAdapter); 只有一个组件时不显示栏目名
 */
public class ComponentRecAdapter extends RecyclerView.Adapter<ComponentRecAdapter.ViewHolder> {

    private final Context context;
    private final List<ColumnChildBean> dataList;

    public ComponentRecAdapter(Context context, List<ColumnChildBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_component, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ColumnChildBean bean = dataList.get(position);
        // With exactly one component the title is GONE; with two or more, every row's title is
        // visible.
        holder.title.setVisibility(getItemCount() > 1 ? View.VISIBLE : View.GONE);
        holder.title.setText(bean.getColumnName());
        holder.rec.setAdapter(new CustomLayoutAdapter(context, bean.getScripts()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView rec;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_component_title);
            rec = itemView.findViewById(R.id.item_component_rec);
            // The layout manager is set once when the holder is created; later binds only swap the
            // inner adapter.
            rec.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
