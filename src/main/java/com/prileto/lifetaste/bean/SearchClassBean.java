/*
 * Carries one course entry from a search result as a plain getter/setter object. Unlike
 * SpecialBean, it is neither Serializable nor mapped to an xUtils table.
 */
package com.prileto.lifetaste.bean;

/**
 * 搜索返回的课程信息
 */
public class SearchClassBean {

    private int Id;
    private String Title;
    private String SubTitle;
    private String PhotoUrl;
    private String AuthorName;
    private int SpecialCount;
    /**
     * OriginalFee and Fee are doubles, so compare or show them with rounding in mind rather than
     * exact equality.
     */
    private double OriginalFee;
    private double Fee;
    private String ESType;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public int getSpecialCount() {
        return SpecialCount;
    }

    public void setSpecialCount(int specialCount) {
        SpecialCount = specialCount;
    }

    public double getOriginalFee() {
        return OriginalFee;
    }

    public void setOriginalFee(double originalFee) {
        OriginalFee = originalFee;
    }

    public double getFee() {
        return Fee;
    }

    public void setFee(double fee) {
        Fee = fee;
    }

    public String getESType() {
        return ESType;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field.
     */
    public void setESType(String ESType) {
        this.ESType = ESType;
    }
}
