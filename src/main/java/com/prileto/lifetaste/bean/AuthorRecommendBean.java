/*
 * Represents one recommended item from an author, with title text, image, a count, two prices, a
 * type and an update time, all set and read without checks.
 */
package com.prileto.lifetaste.bean;

public class AuthorRecommendBean { ///作者推荐实体
    private int Id;
    private String Title;
    private String SubTitle;
    private String PhotoUrl;
    private String AuthorName;
    /**
     * Count defaults to 0 and is not tied to any list in this class.
     */
    private int Count;
    /**
     * OriginalFee and Fee are independent doubles; nothing here derives Fee from OriginalFee or
     * requires it to be lower, so any discount shown is whatever the two setters were given.
     */
    private double OriginalFee;
    private double Fee;
    private String Type;
    /**
     * UpdateTime is held as text, so any time arithmetic on it needs parsing outside this class.
     */
    private String UpdateTime;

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

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String AuthorName) {
        this.AuthorName = AuthorName;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public double getOriginalFee() {
        return OriginalFee;
    }

    public void setOriginalFee(double OriginalFee) {
        this.OriginalFee = OriginalFee;
    }

    public double getFee() {
        return Fee;
    }

    public void setFee(double Fee) {
        this.Fee = Fee;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
