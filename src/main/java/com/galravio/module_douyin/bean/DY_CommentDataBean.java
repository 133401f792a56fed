package com.galravio.module_douyin.bean;

import java.util.List;

/**
 * 短视频评论列表 (Api.GetCommentList)
 */
public class DY_CommentDataBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String info;
            private long time;          //秒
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
