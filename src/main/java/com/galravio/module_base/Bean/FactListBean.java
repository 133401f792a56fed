/*
 * Response envelope for a fact-report list: the reply's status and desc, with data holding a list
 * of ListBean items. Each ListBean carries the author's identity, the content (text, picture paths
 * or a video URL, chosen by type), the creation time, the like state and the counts.
 * FactListDataHolder reads these fields and writes likeFlag and likeCount back after a like
 * request. DataBean and ListBean are Serializable; the outer envelope is not.
 */
package com.galravio.module_base.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 爆料列表 (personalnews/list, personalnews/minelist)
 */
public class FactListBean {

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

    public static class DataBean implements Serializable {

        /**
         * Starts empty, so a reply without a list field still yields an empty list.
         */
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 爆料: type "0" 文字 / "1" 图片 (pathList) / "2" 视频 (videoUrl); likeFlag "1" 已点赞; 时间为秒
         */
        public static class ListBean implements Serializable {

            private String personalnewsId;
            private String userId;
            /**
             * A string code, not an int, so checks are written as "1".equals(type), which also
             * treats null as no match.
             */
            private String type;
            private String info;
            /**
             * Only meaningful when type is "1"; starts empty.
             */
            private List<String> pathList = new ArrayList<>();
            private String videoUrl;
            /**
             * Seconds; FactListDataHolder passes it to MyTimeUtil as decimal text.
             */
            private long createTime;
            /**
             * Both names are kept: the holder shows nick and falls back to name when nick is null
             * or empty.
             */
            private String name;
            private String nick;
            /**
             * Two head image paths; the holder passes headIconPath first and headPath second to
             * FrescoUtils.setFrescoImg.
             */
            private String headPath;
            private String headIconPath;
            /**
             * likeCount and likeFlag are overwritten in place from the like response, so the list
             * item shows the new state without a reload.
             */
            private int likeCount;
            /**
             * Compared as the exact string "1"; null or any other value counts as not liked.
             */
            private String likeFlag;
            private int commentCount;

            public String getPersonalnewsId() {
                return personalnewsId;
            }

            public void setPersonalnewsId(String personalnewsId) {
                this.personalnewsId = personalnewsId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public List<String> getPathList() {
                return pathList;
            }

            public void setPathList(List<String> pathList) {
                this.pathList = pathList;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getHeadPath() {
                return headPath;
            }

            public void setHeadPath(String headPath) {
                this.headPath = headPath;
            }

            public String getHeadIconPath() {
                return headIconPath;
            }

            public void setHeadIconPath(String headIconPath) {
                this.headIconPath = headIconPath;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public String getLikeFlag() {
                return likeFlag;
            }

            public void setLikeFlag(String likeFlag) {
                this.likeFlag = likeFlag;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }
        }
    }
}
