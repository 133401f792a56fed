/*
 * Holds the activity/detail reply. Status 0 marks success, and otherwise desc carries the message
 * that callers show as a toast. DataBean is the activity itself and is also reused for
 * activity/list entries. Its content list holds the works that EventDataActivity shows in a grid
 * and indexes by adapter position.
 */
package com.galravio.module_event.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情 (activity/detail): 活动信息及其作品 content; state 1 进行中
 */
public class EventDataBean {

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

    /**
     * 活动 (活动列表 activity/list 的条目同此结构, 不带 content)
     */
    public static class DataBean {

        private String activityId;
        private String title;
        private String info;
        private String headPath;
        private String headIconPath;
        /**
         * Callers compare this with 1 to choose the in-progress badge. Any other value is treated
         * as stopped.
         */
        private int state;
        /**
         * Starts as an empty list, so an object with no content assigned returns a list rather
         * than null.
         */
        private List<ContentBean> content = new ArrayList<>();

        public String getActivityId() {
            return activityId;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }

        public String getHeadPath() {
            return headPath;
        }

        /**
         * Callers use this as the low-resolution companion of headPath, both when loading images
         * and when passing them to other pages.
         */
        public String getHeadIconPath() {
            return headIconPath;
        }

        public int getState() {
            return state;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * 作品
         */
        public static class ContentBean {

            private String contentId;
            private String title;
            private String info;
            private String headPath;
            private String headIconPath;
            private int voteCount;

            public String getContentId() {
                return contentId;
            }

            public String getTitle() {
                return title;
            }

            public String getInfo() {
                return info;
            }

            public String getHeadPath() {
                return headPath;
            }

            public String getHeadIconPath() {
                return headIconPath;
            }

            public int getVoteCount() {
                return voteCount;
            }
        }
    }
}
