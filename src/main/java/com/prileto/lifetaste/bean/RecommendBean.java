/*
 * Holds one recommended item, both as a plain getter/setter object and as a row of the xUtils
 * table named RecommendBean. Three list fields carry the xUtils @Transient mark, so they are left
 * out of the table, and each has a String companion that is stored in its place. The row key is
 * the annotated recommendId, which is kept apart from the ordinary Id column. Setters store what
 * they are given, with no checks or copying.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;

@Table(name="RecommendBean")
public class RecommendBean implements Serializable{
    /**
     * Stored as an ordinary column, since the table key is recommendId, so two rows may hold the
     * same Id.
     */
    private int Id;
    private int HitCount;
    private int TitleImgType;
    private int TypeId;
    private String Title;
    private String KindId;
    private String Url;
    private String Summary;
    private int commentCount;
    private int praiseCount;
    private String Content;
    private String UpdateDate;
    private String NewType;
    private int IsShowSubBtn;
    @Transient
    private ArrayList<String> AttachmentUrl;
    /**
     * Stored text form of AttachmentUrl. Nothing in this class converts between the two, so a
     * caller that sets one must keep the other in step.
     */
    private String AttachmentUrlString;
    private String SubscriptionId;

    private String SubscriptionName;
    private String SubscriptionMemo;
    private String SubscriptionPicUrl;
    /**
     * Handled like AttachmentUrl: the table skips it, but Java serialization keeps it.
     */
    @Transient
    private ArrayList<String> ThumbnailUrl;
    /**
     * Stored text counterpart of ThumbnailUrl, kept in step by callers.
     */
    private String ThumbnailUrlString;
    /**
     * Primary key for xUtils. Because it is an int, xUtils treats it as an auto-increment key, so
     * its value comes from the database and not from Id.
     */
    @Id
    private int recommendId;
    /**
     * List of Pics entries, left out of the table like the other lists. The row keeps
     * PhotoListString instead.
     */
    @Transient
    private ArrayList<Pics> PhotoList;
    private String PhotoListString;


    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getSubscriptionName() {
        return SubscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        SubscriptionName = subscriptionName;
    }

    public String getSubscriptionMemo() {
        return SubscriptionMemo;
    }

    public void setSubscriptionMemo(String subscriptionMemo) {
        SubscriptionMemo = subscriptionMemo;
    }

    public String getSubscriptionPicUrl() {
        return SubscriptionPicUrl;
    }

    public void setSubscriptionPicUrl(String subscriptionPicUrl) {
        SubscriptionPicUrl = subscriptionPicUrl;
    }

    public ArrayList<String> getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(ArrayList<String> thumbnailUrl) {
        ThumbnailUrl = thumbnailUrl;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getHitCount() {
        return HitCount;
    }

    public void setHitCount(int hitCount) {
        HitCount = hitCount;
    }

    public int getTitleImgType() {
        return TitleImgType;
    }

    public void setTitleImgType(int titleImgType) {
        TitleImgType = titleImgType;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getKindId() {
        return KindId;
    }

    public void setKindId(String kindId) {
        KindId = kindId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getThumbnailUrlString() {
        return ThumbnailUrlString;
    }

    public void setThumbnailUrlString(String thumbnailUrlString) {
        ThumbnailUrlString = thumbnailUrlString;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this bean. Those edits do not
     * update PhotoListString.
     */
    public ArrayList<Pics> getPhotoList() {
        return PhotoList;
    }

    public void setPhotoList(ArrayList<Pics> photoList) {
        PhotoList = photoList;
    }

    public String getPhotoListString() {
        return PhotoListString;
    }

    public void setPhotoListString(String photoListString) {
        PhotoListString = photoListString;
    }


    public String getNewType() {
        return NewType;
    }

    public void setNewType(String newType) {
        NewType = newType;
    }

    public int getIsShowSubBtn() {
        return IsShowSubBtn;
    }

    public void setIsShowSubBtn(int isShowSubBtn) {
        IsShowSubBtn = isShowSubBtn;
    }


    public String getSubscriptionId() {
        return SubscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        SubscriptionId = subscriptionId;
    }

    public ArrayList<String> getAttachmentUrl() {
        return AttachmentUrl;
    }

    public void setAttachmentUrl(ArrayList<String> attachmentUrl) {
        AttachmentUrl = attachmentUrl;
    }

    public String getAttachmentUrlString() {
        return AttachmentUrlString;
    }

    public void setAttachmentUrlString(String attachmentUrlString) {
        AttachmentUrlString = attachmentUrlString;
    }

    public static class Pics{
        private String PicUrl;
        private String ListContent;

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String picUrl) {
            PicUrl = picUrl;
        }

        public String getListContent() {
            return ListContent;
        }

        public void setListContent(String listContent) {
            ListContent = listContent;
        }
    }
}
