/*
 * Holds one item of an author's feed: title and content text, a cover image string, a list of
 * photo URLs and a comment count, each behind a direct getter and setter.
 */
package com.prileto.lifetaste.bean;

import java.util.List;

public class AuthorDongTaiBean {
    private int Id;
    private String Title;
    private String Content;
    private String PhotoUrlStr;//封面
    private String UpdateTime;
    /**
     * Type and NewType are two separate strings; neither is derived from the other or checked
     * against a fixed set here.
     */
    private String Type;
    private String NewType;//类型
    private List<String> PhotoUrlList;
    private int CommentNum;//评论数量

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getPhotoUrlStr() {
        return PhotoUrlStr;
    }

    public void setPhotoUrlStr(String PhotoUrlStr) {
        this.PhotoUrlStr = PhotoUrlStr;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getNewType() {
        return NewType;
    }

    public void setNewType(String NewType) {
        this.NewType = NewType;
    }

    /**
     * Returns the stored list object itself, null until setPhotoUrlList runs, so edits made
     * through the result change this bean.
     */
    public List<String> getPhotoUrlList() {
        return PhotoUrlList;
    }

    public void setPhotoUrlList(List<String> PhotoUrlList) {
        this.PhotoUrlList = PhotoUrlList;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    /**
     * CommentNum starts at 0 and only the setter changes it; nothing in this class counts
     * comments.
     */
    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }
}
