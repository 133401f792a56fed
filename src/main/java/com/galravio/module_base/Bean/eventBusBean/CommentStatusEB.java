/*
 * Event payload that holds one comment status string, which is null until setCommentStatus is
 * called.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * 评论状态事件
 */
public class CommentStatusEB {
    private String commentStatus;

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }
}
