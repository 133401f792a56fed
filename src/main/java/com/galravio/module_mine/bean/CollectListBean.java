package com.galravio.module_mine.bean;

/**
 * 收藏列表条目类型 (列表实际按 ColumnChildBean.ScriptsBean 解析, 由 CustomLayoutAdapter 显示)
 */
public class CollectListBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
