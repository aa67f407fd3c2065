/*
 * Describes one column entry as fields with plain accessors, mapped by the xUtils database
 * annotations to a table named ClassSpecialBean. Each field is kept as a column, with beanId
 * marked as the table key, and the entry's own Id is stored as an ordinary column beside it.
 * Setters store values as given and getters return them, with no checks or conversion.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 专栏列表
 */
@Table(name = "ClassSpecialBean")
public class ClassSpecialBean {

    /**
     * beanId is the key that identifies a row, separate from Id, so as far as this class goes two
     * rows may carry the same Id value.
     */
    @Id
    private int beanId;

    private String PhotoUrl;
    private String Title;
    private String SubTitle;
    private String Author;
    private String AuthorMemberAccount;
    private int SeeNum;
    /**
     * Fee and OriginalFee are doubles, stored and returned unchanged; nothing here compares them
     * or derives a discount from them.
     */
    private double Fee;
    private double OriginalFee;
    private boolean IsBuy;
    private String LongPhotoUrl;
    /**
     * SpecialCount, ClassType, ClassTypeName and Type are held exactly as set, and ClassType and
     * Type are plain strings rather than enums, so any value is accepted.
     */
    private int SpecialCount;
    private String ClassType;
    private String ClassTypeName;
    private int Id;
    private String Type;

    public int getBeanId() {
        return beanId;
    }

    public void setBeanId(int beanId) {
        this.beanId = beanId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getAuthorMemberAccount() {
        return AuthorMemberAccount;
    }

    public void setAuthorMemberAccount(String authorMemberAccount) {
        AuthorMemberAccount = authorMemberAccount;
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

    public double getOriginalFee() {
        return OriginalFee;
    }

    public void setOriginalFee(double originalFee) {
        OriginalFee = originalFee;
    }

    /**
     * The accessors for IsBuy drop the Is prefix, as isBuy and setBuy.
     */
    public boolean isBuy() {
        return IsBuy;
    }

    public void setBuy(boolean buy) {
        IsBuy = buy;
    }

    public String getLongPhotoUrl() {
        return LongPhotoUrl;
    }

    public void setLongPhotoUrl(String longPhotoUrl) {
        LongPhotoUrl = longPhotoUrl;
    }

    public int getSpecialCount() {
        return SpecialCount;
    }

    public void setSpecialCount(int specialCount) {
        SpecialCount = specialCount;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public String getClassTypeName() {
        return ClassTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        ClassTypeName = classTypeName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
