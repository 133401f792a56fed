/*
 * Article detail payload: the text and author, the creation time, cover images and video URLs, the
 * publishing subscription account, the current user's follow, love and collection flags, the
 * comment switch, and related articles that reuse ColumnChildBean.ScriptsBean. Only the two cover
 * lists start non-null; every other reference field, relatedList included, stays null until set.
 */
package com.galravio.module_base.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 稿件详情 (column/releaseInfo 的 data). flag 字段 "1" 为是; comment 为 1 时可评论; 时间为秒
 */
public class NewsDataBean {

    private String releaseSourceId;
    private String title;
    private String word;
    private String author;
    /**
     * Seconds, stored as a long; multiply by 1000 for millisecond-based time APIs.
     */
    private long releaseCreateTime;
    /**
     * Start empty, so a detail without covers yields an empty list rather than null.
     */
    private List<String> coverimgPathList = new ArrayList<>();
    private List<String> coverimgLowPathList = new ArrayList<>();
    /**
     * Unlike ScriptsBean, the video URLs here have no empty default and may be null.
     */
    private String videoUrl;
    private String videoLowUrl;
    private String createUserHeadUrl;
    private String createUserHeadLowUrl;
    private String subscriptionNumberId;
    private String subscriptionNumberName;
    /**
     * Each flag is a string, so tests should be written as "1".equals(flag), which treats null as
     * not set.
     */
    private String followFlag;
    private String loveFlag;
    private String collectionFlag;
    /**
     * An int switch, unlike the string flags above: 1 allows comments, and any other value,
     * including the default 0 when the field is absent, does not.
     */
    private int comment;
    /**
     * No initializer, so it stays null when the response omits it; iterate only after a null
     * check.
     */
    private List<ColumnChildBean.ScriptsBean> relatedList;

    public String getReleaseSourceId() {
        return releaseSourceId;
    }

    public void setReleaseSourceId(String releaseSourceId) {
        this.releaseSourceId = releaseSourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getReleaseCreateTime() {
        return releaseCreateTime;
    }

    public void setReleaseCreateTime(long releaseCreateTime) {
        this.releaseCreateTime = releaseCreateTime;
    }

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

    public String getCreateUserHeadUrl() {
        return createUserHeadUrl;
    }

    public void setCreateUserHeadUrl(String createUserHeadUrl) {
        this.createUserHeadUrl = createUserHeadUrl;
    }

    public String getCreateUserHeadLowUrl() {
        return createUserHeadLowUrl;
    }

    public void setCreateUserHeadLowUrl(String createUserHeadLowUrl) {
        this.createUserHeadLowUrl = createUserHeadLowUrl;
    }

    public String getSubscriptionNumberId() {
        return subscriptionNumberId;
    }

    public void setSubscriptionNumberId(String subscriptionNumberId) {
        this.subscriptionNumberId = subscriptionNumberId;
    }

    public String getSubscriptionNumberName() {
        return subscriptionNumberName;
    }

    public void setSubscriptionNumberName(String subscriptionNumberName) {
        this.subscriptionNumberName = subscriptionNumberName;
    }

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }

    public String getLoveFlag() {
        return loveFlag;
    }

    public void setLoveFlag(String loveFlag) {
        this.loveFlag = loveFlag;
    }

    public String getCollectionFlag() {
        return collectionFlag;
    }

    public void setCollectionFlag(String collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public List<ColumnChildBean.ScriptsBean> getRelatedList() {
        return relatedList;
    }

    public void setRelatedList(List<ColumnChildBean.ScriptsBean> relatedList) {
        this.relatedList = relatedList;
    }
}
