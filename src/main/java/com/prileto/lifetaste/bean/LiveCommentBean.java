/*
 * Adds a list of CommentBean replies to everything CommentBean holds.
 */
package com.prileto.lifetaste.bean;

import java.util.List;

/**
 * 直播评论：评论加老师的回复
 */
public class LiveCommentBean extends CommentBean {

    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<CommentBean> ListTeacherReply;

    public List<CommentBean> getListTeacherReply() {
        return ListTeacherReply;
    }

    public void setListTeacherReply(List<CommentBean> listTeacherReply) {
        ListTeacherReply = listTeacherReply;
    }
}
