/*
 * Response envelope for a paged column request. It has the same status, desc and data shape as
 * ColumnBean, but data holds only a flat list of ScriptsBean items, the same item type that
 * ColumnChildBean uses.
 */
package com.galravio.module_base.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目稿件分页 (column/listByPage)
 */
public class ColumnBeanLoadMore {

    private int status;
    private String desc;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Starts empty so callers can iterate without a null check when no list was set;
         * setList(null) replaces it with null.
         */
        private List<ColumnChildBean.ScriptsBean> list = new ArrayList<>();

        public List<ColumnChildBean.ScriptsBean> getList() {
            return list;
        }

        public void setList(List<ColumnChildBean.ScriptsBean> list) {
            this.list = list;
        }
    }
}
