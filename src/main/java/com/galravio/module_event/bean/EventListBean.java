/*
 * Holds the activity/list reply. Status 0 marks success, and data.list reuses
 * EventDataBean.DataBean, so each row is the same type that EventFragment renders and passes on.
 */
package com.galravio.module_event.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表 (activity/list)
 */
public class EventListBean {

    private int status;
    private String desc;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<EventDataBean.DataBean> list = new ArrayList<>();

        public List<EventDataBean.DataBean> getList() {
            return list;
        }
    }
}
