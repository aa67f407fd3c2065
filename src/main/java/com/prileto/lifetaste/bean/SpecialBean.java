/*
 * Holds the details of one course as a Serializable getter/setter object: price, view and item
 * counts, and a purchase flag. It declares no serialVersionUID, so the JVM derives one from the
 * class's shape. Any change to its fields therefore stops instances serialized earlier from being
 * read back.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;

/**
 * 关于课程
 */
public class SpecialBean implements Serializable{

    private int Id;
    private double OriginalFee;
    private String PhotoUrl;
    private String Title;
    private String SubTitle;
    private String Description;
    private String Author;
    private int SpecialCount;
    private int SeeNum;
    private double Fee;
    /**
     * Exposed through isBuy and setBuy, so tools that go by accessor names see a property called
     * buy, not IsBuy.
     */
    private boolean IsBuy;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public double getOriginalFee() {
        return OriginalFee;
    }

    public void setOriginalFee(double originalFee) {
        OriginalFee = originalFee;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public int getSpecialCount() {
        return SpecialCount;
    }

    public void setSpecialCount(int specialCount) {
        SpecialCount = specialCount;
    }

    public int getSeeNum() {
        return SeeNum;
    }

    public void setSeeNum(int seeNum) {
        SeeNum = seeNum;
    }

    public double getFee() {
        return Fee;
    }

    public void setFee(double fee) {
        Fee = fee;
    }

    public boolean isBuy() {
        return IsBuy;
    }

    public void setBuy(boolean buy) {
        IsBuy = buy;
    }
}
