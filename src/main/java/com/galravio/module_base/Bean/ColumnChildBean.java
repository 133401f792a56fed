/*
 * Serializable tree of columns. Each node has an id, a name, a style code and a web URL, a list of
 * child columns of the same type, and a list of ScriptsBean articles. Both lists start empty, so a
 * node built without them still iterates as empty, but the setters can replace them with null.
 * Being Serializable, nodes and scripts can be put into a Bundle or Intent extra.
 */
package com.galravio.module_base.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目 (column/list 的 data 及其 children): 子栏目 + 稿件 (scripts)
 * columnStyle: 256 组件 / 512 组件组 / 1024 视频宫格 / 2048 网页
 */
public class ColumnChildBean implements Serializable {

    private String columnId;
    private String columnName;
    private int columnStyle;
    private String columnWebUrl;
    /**
     * Recursive: each child is again a ColumnChildBean, so the depth of the tree is whatever the
     * response nests.
     */
    private List<ColumnChildBean> children = new ArrayList<>();
    /**
     * Initialized empty rather than null, so a column without articles yields an empty list.
     */
    private List<ScriptsBean> scripts = new ArrayList<>();

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getColumnStyle() {
        return columnStyle;
    }

    public void setColumnStyle(int columnStyle) {
        this.columnStyle = columnStyle;
    }

    public String getColumnWebUrl() {
        return columnWebUrl;
    }

    public void setColumnWebUrl(String columnWebUrl) {
        this.columnWebUrl = columnWebUrl;
    }

    public List<ColumnChildBean> getChildren() {
        return children;
    }

    public void setChildren(List<ColumnChildBean> children) {
        this.children = children;
    }

    public List<ScriptsBean> getScripts() {
        return scripts;
    }

    public void setScripts(List<ScriptsBean> scripts) {
        this.scripts = scripts;
    }

    /**
     * 稿件. releaseSourceType: 1 新闻 2 视频 3 图集 4 外链 5 短视频 6 广播 7 电视直播;
     * releaseStyle 决定列表样式; 时间均为秒
     */
    public static class ScriptsBean implements Serializable {

        private String resourceId;
        private String releaseSourceId;
        private String columnId;
        private int releaseSourceType;
        private String releaseStyle;
        /**
         * Defaults to an empty string, not null, so a missing top tag reads as empty text.
         */
        private String releaseToptag = "";
        private String title;
        private String source;
        private String word;
        /**
         * Seconds, per the class comment, not milliseconds; multiply by 1000 before passing it to
         * java.util.Date or System.currentTimeMillis comparisons.
         */
        private long releaseCreateTime;
        /**
         * Both cover lists start empty; setAll copies them into new lists instead of sharing them.
         */
        private List<String> coverimgPathList = new ArrayList<>();
        private List<String> coverimgLowPathList = new ArrayList<>();
        /**
         * Both video URLs default to empty strings, so emptiness checks need no null branch;
         * linkUrl has no default and may be null.
         */
        private String videoUrl = "";
        private String videoLowUrl = "";
        private String linkUrl;
        private int pageViews;
        /**
         * Kept as strings, unlike releaseCreateTime, which is a long.
         */
        private String userloveCreateTime;
        private String collectionCreateTime;

        /**
         * Leaves each field at its declared default: empty lists, empty strings for releaseToptag
         * and the two video URLs, and null or zero for the rest.
         */
        public ScriptsBean() {
        }

        // 复制全部字段 (列表为新的副本)
        public void setAll(ScriptsBean other) {
            // A null source is a no-op, and this bean stays as it was.
            if (other == null) {
                return;
            }
            // Every declared field is copied here; a field added to the class must also be added
            // to this method, or setAll will leave it out. Strings are immutable, so sharing the
            // reference still keeps the two beans independent.
            this.resourceId = other.resourceId;
            this.releaseSourceId = other.releaseSourceId;
            this.columnId = other.columnId;
            this.releaseSourceType = other.releaseSourceType;
            this.releaseStyle = other.releaseStyle;
            this.releaseToptag = other.releaseToptag;
            this.title = other.title;
            this.source = other.source;
            this.word = other.word;
            this.releaseCreateTime = other.releaseCreateTime;
            // A new ArrayList means later edits to either bean's cover list do not show up in the
            // other; a null list stays null instead of becoming empty.
            this.coverimgPathList = other.coverimgPathList == null ? null : new ArrayList<>(other.coverimgPathList);
            this.coverimgLowPathList = other.coverimgLowPathList == null ? null : new ArrayList<>(other.coverimgLowPathList);
            this.videoUrl = other.videoUrl;
            this.videoLowUrl = other.videoLowUrl;
            this.linkUrl = other.linkUrl;
            this.pageViews = other.pageViews;
            this.userloveCreateTime = other.userloveCreateTime;
            this.collectionCreateTime = other.collectionCreateTime;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getReleaseSourceId() {
            return releaseSourceId;
        }

        public void setReleaseSourceId(String releaseSourceId) {
            this.releaseSourceId = releaseSourceId;
        }

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public int getReleaseSourceType() {
            return releaseSourceType;
        }

        public void setReleaseSourceType(int releaseSourceType) {
            this.releaseSourceType = releaseSourceType;
        }

        public String getReleaseStyle() {
            return releaseStyle;
        }

        public void setReleaseStyle(String releaseStyle) {
            this.releaseStyle = releaseStyle;
        }

        public String getReleaseToptag() {
            return releaseToptag;
        }

        public void setReleaseToptag(String releaseToptag) {
            this.releaseToptag = releaseToptag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public long getReleaseCreateTime() {
            return releaseCreateTime;
        }

        public void setReleaseCreateTime(long releaseCreateTime) {
            this.releaseCreateTime = releaseCreateTime;
        }

        /**
         * Returns the live list, not a copy, so adding to it changes this bean.
         */
        public List<String> getCoverimgPathList() {
            return coverimgPathList;
        }

        public void setCoverimgPathList(List<String> coverimgPathList) {
            this.coverimgPathList = coverimgPathList;
        }

        public List<String> getCoverimgLowPathList() {
            return coverimgLowPathList;
        }

        public void setCoverimgLowPathList(List<String> coverimgLowPathList) {
            this.coverimgLowPathList = coverimgLowPathList;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoLowUrl() {
            return videoLowUrl;
        }

        public void setVideoLowUrl(String videoLowUrl) {
            this.videoLowUrl = videoLowUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getPageViews() {
            return pageViews;
        }

        public void setPageViews(int pageViews) {
            this.pageViews = pageViews;
        }

        public String getUserloveCreateTime() {
            return userloveCreateTime;
        }

        public void setUserloveCreateTime(String userloveCreateTime) {
            this.userloveCreateTime = userloveCreateTime;
        }

        public String getCollectionCreateTime() {
            return collectionCreateTime;
        }

        public void setCollectionCreateTime(String collectionCreateTime) {
            this.collectionCreateTime = collectionCreateTime;
        }
    }
}
