/*
 * Gson target for the comment list response: a status and desc, plus a data object holding the
 * comments, each with name, info, time, headPath and headIconPath.
 */
package com.galravio.module_comment.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表 (comment/list): status 0 成功; time 为秒
 */
public class CommentBean {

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

        /**
         * If the JSON has no list field, this stays an empty list; an explicit null in the JSON
         * still sets it to null.
         */
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String name;
            private String info;
            private long time;
            private String headPath;
            private String headIconPath;

            public String getName() {
                return name;
            }

            public String getInfo() {
                return info;
            }

            public long getTime() {
                return time;
            }

            public String getHeadPath() {
                return headPath;
            }

            public String getHeadIconPath() {
                return headIconPath;
            }
        }
    }
}
