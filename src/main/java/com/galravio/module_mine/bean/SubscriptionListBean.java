/*
 * Holds the subscription-list response in three parts: a status, a desc message, and data whose
 * list has one entry per subscription with id, name and avatar path. It has only fields with
 * getters and setters, filled by whatever parses the response.
 */
package com.galravio.module_mine.bean;

import java.util.List;

/**
 * 我的订阅列表 (subscriptionnumber/listbyuser)
 */
public class SubscriptionListBean {

    /**
     * Read by callers to decide whether data can be used.
     */
    private int status;
    private String desc;
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Not initialised here, so it stays null unless the response includes a list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean {
            /**
             * Kept as a String, so the id is passed back as the same text it arrived as.
             */
            private String subscriptionNumberId;
            private String subscriptionNumberName;
            private String headPath;

            public String getSubscriptionNumberId() { return subscriptionNumberId; }
            public void setSubscriptionNumberId(String subscriptionNumberId) { this.subscriptionNumberId = subscriptionNumberId; }
            public String getSubscriptionNumberName() { return subscriptionNumberName; }
            public void setSubscriptionNumberName(String subscriptionNumberName) { this.subscriptionNumberName = subscriptionNumberName; }
            public String getHeadPath() { return headPath; }
            public void setHeadPath(String headPath) { this.headPath = headPath; }
        }
    }
}
