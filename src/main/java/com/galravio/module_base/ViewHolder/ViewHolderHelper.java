/*
 * Eagerly created singleton that builds the fact-list row holder from an already inflated
 * item_fact_list view; FactListRecAdapter gets its holders from here.
 */
package com.galravio.module_base.ViewHolder;

import android.content.Context;
import android.view.View;

/**
 * 列表条目 (不属于稿件样式的) 的 ViewHolder
 */
public class ViewHolderHelper {

    private static final ViewHolderHelper instance = new ViewHolderHelper();

    public static ViewHolderHelper getInstance() {
        return instance;
    }

    // 爆料条目 (布局 item_fact_list)
    public FactListDataHolder getFact_List_Data_ViewHolder(Context context, View itemView) {
        return new FactListDataHolder(context, itemView);
    }
}
