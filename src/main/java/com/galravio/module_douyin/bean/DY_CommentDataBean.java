package com.galravio.module_douyin.bean;

import com.galravio.module_comment.bean.CommentBean;

/**
 * 短视频评论列表 (Api.GetCommentList): 与评论模块的评论列表同一结构
 */
public class DY_CommentDataBean extends CommentBean {
}
