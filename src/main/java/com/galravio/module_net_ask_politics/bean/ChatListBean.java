/*
 * Models one case-details response as nested holders: data wraps map, and map carries the
 * question's fields plus two lists. ProgressListAdapter renders the RateListBean entries, and
 * ChatListAdapter renders the ReplyListBean entries. The classes hold values only, and each getter
 * returns what was set. Any field or list absent from the response therefore reads back as null,
 * and callers must check it before use.
 */
package com.galravio.module_net_ask_politics.bean;

import java.util.List;

/**
 * 问政详情 (politics/politicsdetail): 问题、办理进度 (rateList) 与回复 (replyList)
 */
public class ChatListBean {

    /**
     * Null until set. Callers reach the question fields through getData().getMap().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The single object that holds every case field. DataBean has no other content.
         */
        private MapBean map;

        public MapBean getMap() {
            return map;
        }

        public void setMap(MapBean map) {
            this.map = map;
        }

        public static class MapBean {
            /**
             * The question's own head image, stored apart from each reply's headPath.
             */
            private String headPath;
            private String questionerFullname;
            private String questionerId;
            /**
             * Stored as an int, unlike the other fields, so a missing value reads as 0 rather than
             * null.
             */
            private int status; // 0 未回复 1 已回复 2 已解决
            private String createTime; // 秒
            private String politicsUnitName;
            private String politicsTitle;
            private String politicsContent;
            /**
             * Rows for ProgressListAdapter, which hides the connecting line on the last entry, so
             * list order decides which step ends the timeline.
             */
            private List<RateListBean> rateList;
            /**
             * Rows for ChatListAdapter. Each entry's replyType picks the left or right layout, and
             * list order is display order.
             */
            private List<ReplyListBean> replyList;

            public String getHeadPath() {
                return headPath;
            }

            public void setHeadPath(String headPath) {
                this.headPath = headPath;
            }

            public String getQuestionerFullname() {
                return questionerFullname;
            }

            public void setQuestionerFullname(String questionerFullname) {
                this.questionerFullname = questionerFullname;
            }

            public String getQuestionerId() {
                return questionerId;
            }

            public void setQuestionerId(String questionerId) {
                this.questionerId = questionerId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getPoliticsUnitName() {
                return politicsUnitName;
            }

            public void setPoliticsUnitName(String politicsUnitName) {
                this.politicsUnitName = politicsUnitName;
            }

            public String getPoliticsTitle() {
                return politicsTitle;
            }

            public void setPoliticsTitle(String politicsTitle) {
                this.politicsTitle = politicsTitle;
            }

            public String getPoliticsContent() {
                return politicsContent;
            }

            public void setPoliticsContent(String politicsContent) {
                this.politicsContent = politicsContent;
            }

            public List<RateListBean> getRateList() {
                return rateList;
            }

            public void setRateList(List<RateListBean> rateList) {
                this.rateList = rateList;
            }

            public List<ReplyListBean> getReplyList() {
                return replyList;
            }

            public void setReplyList(List<ReplyListBean> replyList) {
                this.replyList = replyList;
            }

            // 办理进度
            public static class RateListBean {
                private String rateName;
                private String rateContent;
                /**
                 * ProgressListAdapter appends "000" to this text to get milliseconds before
                 * formatting it.
                 */
                private String createTime; // 秒

                public String getRateName() {
                    return rateName;
                }

                public void setRateName(String rateName) {
                    this.rateName = rateName;
                }

                public String getRateContent() {
                    return rateContent;
                }

                public void setRateContent(String rateContent) {
                    this.rateContent = rateContent;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }

            // 回复: replyType "1" 单位回复, "0" 提问人回复
            public static class ReplyListBean {
                /**
                 * Kept as a string and matched with "1".equals, so any other value, including
                 * null, is treated as the questioner's reply.
                 */
                private String replyType;
                private String name;
                /**
                 * Head image path that ChatListAdapter hands to FrescoUtils for the item's avatar
                 * view.
                 */
                private String headPath;
                private String info;
                /**
                 * Passed to MyTimeUtil.getStandardDateListDetails unchanged, with no "000" added,
                 * unlike RateListBean.createTime.
                 */
                private String time; // 秒

                public String getReplyType() {
                    return replyType;
                }

                public void setReplyType(String replyType) {
                    this.replyType = replyType;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getHeadPath() {
                    return headPath;
                }

                public void setHeadPath(String headPath) {
                    this.headPath = headPath;
                }

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }
    }
}
