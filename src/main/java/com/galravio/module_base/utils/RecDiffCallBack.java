/*
 * Supplies DiffUtil with item identity and content equality for two lists of the app's beans.
 * Identity comes from a per-type id for column, script and news list items and from equals for
 * anything else. Content equality compares the Gson JSON of both items, so distinct objects that
 * serialise alike count as unchanged.
 */
package com.galravio.module_base.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.FactListBean;

import java.util.List;
import java.util.Objects;

/**
 * 列表差异比较: 同一条目按 id 判断 (栏目 columnId / 稿件 resourceId / 爆料 personalnewsId, 其他按 equals),
 * 内容按 JSON 比较 (旧列表可以是深拷贝)
 */
public class RecDiffCallBack<T> extends DiffUtil.Callback {

    private final List<T> oldList;
    private final List<T> newList;

    public RecDiffCallBack(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so diffing null against a filled list reports every new
        // item as inserted.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        Object oldId = idOf(oldItem);
        // Only the old item's id decides the path: when it is null, from an unknown type or a bean
        // without an id, equals is used; an old bean with id "5" matches any new item whose id is
        // also "5".
        return oldId != null ? oldId.equals(idOf(newItem)) : Objects.equals(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        // The same reference, or two nulls, needs no serialising.
        if (oldItem == newItem) {
            return true;
        }
        if (oldItem == null || newItem == null) {
            return false;
        }
        GsonUtils gson = GsonUtils.getInstance();
        // Two items with the same id but any changed field produce different JSON and are redrawn.
        return gson.toJson(oldItem).equals(gson.toJson(newItem));
    }

    private static Object idOf(Object item) {
        if (item instanceof ColumnChildBean) {
            return ((ColumnChildBean) item).getColumnId();
        } else if (item instanceof ColumnChildBean.ScriptsBean) {
            return ((ColumnChildBean.ScriptsBean) item).getResourceId();
        } else if (item instanceof FactListBean.DataBean.ListBean) {
            return ((FactListBean.DataBean.ListBean) item).getPersonalnewsId();
        }
        return null;
    }
}
