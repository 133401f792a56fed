package com.galravio.module_mine.bean;

/**
 * 点赞列表条目类型 (列表实际按 ColumnChildBean.ScriptsBean 解析, 由 CustomLayoutAdapter 显示)
 */
public class LikeListBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
