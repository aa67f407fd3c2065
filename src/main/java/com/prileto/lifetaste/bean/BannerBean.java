/*
 * Holds the data for one banner entry: a numeric Id, subscription details, a picture and banner
 * URL, a type, a title and a date, each exposed by a direct getter and setter with no checks.
 */
package com.prileto.lifetaste.bean;

public class BannerBean {

    private int Id;
    /**
     * SubscriptionId is a String while Id is an int, so the two identifiers are kept apart and
     * never converted into each other here.
     */
    private String SubscriptionId;
    private String SubscriptionName;
    private String SubscriptionMemo;
    private String SubscriptionPicUrl;
    /**
     * IsShowSubBtn is an int, not a boolean, and this class attaches no meaning to its values; 0
     * is what an unset instance holds.
     */
    private int IsShowSubBtn;
    /**
     * The lower-case banner_url is a separate field from SubscriptionPicUrl; setting one leaves
     * the other unchanged.
     */
    private String banner_url;
    private String NewType;
    private String Title;
    private String UpdateDate;

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getNewType() {
        return NewType;
    }

    public void setNewType(String NewType) {
        this.NewType = NewType;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getSubscriptionId() {
        return SubscriptionId;
    }

    public void setSubscriptionId(String SubscriptionId) {
        this.SubscriptionId = SubscriptionId;
    }

    public String getSubscriptionName() {
        return SubscriptionName;
    }

    public void setSubscriptionName(String SubscriptionName) {
        this.SubscriptionName = SubscriptionName;
    }

    public String getSubscriptionMemo() {
        return SubscriptionMemo;
    }

    public void setSubscriptionMemo(String SubscriptionMemo) {
        this.SubscriptionMemo = SubscriptionMemo;
    }

    public String getSubscriptionPicUrl() {
        return SubscriptionPicUrl;
    }

    public void setSubscriptionPicUrl(String SubscriptionPicUrl) {
        this.SubscriptionPicUrl = SubscriptionPicUrl;
    }

    public int getIsShowSubBtn() {
        return IsShowSubBtn;
    }

    public void setIsShowSubBtn(int IsShowSubBtn) {
        this.IsShowSubBtn = IsShowSubBtn;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
