package com.prileto.lifetaste.bean;

import java.io.Serializable;
import java.util.List;

public class LiveCommentBean implements Serializable {

    private boolean IsPraise;
    private int Id;
    private String MemberAccount;
    private String CommentContent;
    private String CommentTime;
    private String UserName;
    private String UserImg;
    private int LikeSize;
    private int ReplySize;
    private boolean IsAuthor;
    private String CommentName;
    private List<CommentBean> ListTeacherReply;

    public boolean isPraise() {
        return IsPraise;
    }

    public void setPraise(boolean praise) {
        IsPraise = praise;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getMemberAccount() {
        return MemberAccount;
    }

    public void setMemberAccount(String memberAccount) {
        MemberAccount = memberAccount;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public void setCommentTime(String commentTime) {
        CommentTime = commentTime;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public int getLikeSize() {
        return LikeSize;
    }

    public void setLikeSize(int likeSize) {
        LikeSize = likeSize;
    }

    public int getReplySize() {
        return ReplySize;
    }

    public void setReplySize(int replySize) {
        ReplySize = replySize;
    }

    public boolean isAuthor() {
        return IsAuthor;
    }

    public void setAuthor(boolean author) {
        IsAuthor = author;
    }

    public String getCommentName() {
        return CommentName;
    }

    public void setCommentName(String commentName) {
        CommentName = commentName;
    }

    public List<CommentBean> getListTeacherReply() {
        return ListTeacherReply;
    }

    public void setListTeacherReply(List<CommentBean> listTeacherReply) {
        ListTeacherReply = listTeacherReply;
    }
}
