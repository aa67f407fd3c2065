/*
 * Holds one class item's data as plain fields with a getter and setter each, and no logic between
 * them. A setter stores its argument as given and the matching getter returns it, so no value is
 * checked, converted or derived here. Because the class implements Serializable, an instance can
 * be written out and read back whole by Java serialization, and every field type it uses (String,
 * int, long, double, boolean) supports that. Fields keep their capitalised names, while the
 * boolean accessors drop the Is prefix, as in isBuy and setBuy for IsBuy.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;

public class ClassBean implements Serializable {

    /**
     * Until a setter runs, string fields hold null, numeric fields hold 0 or 0.0, and boolean
     * fields hold false.
     */
    private String PhotoUrl;
    private String Title;
    private String SubTitle;
    private String Author;
    /**
     * SeeNum, PayNum, PraiseNum and CommentNum are plain ints set by callers; nothing here
     * increments them or keeps them in step with IsPraise or IsBuy.
     */
    private int SeeNum;
    /**
     * Fee, OriginalFee and TotalPayFee are doubles, so an amount such as 0.1 is held as a binary
     * fraction and not as an exact decimal.
     */
    private double Fee;
    private int Id;
    private String InviteBackgroundUrl;
    private String InviteQRCodeUrl;
    private String InviteComposeUrl;
    private int Sort;
    private double TotalPayFee;
    private int PayNum;
    private int PraiseNum;
    private int CommentNum;
    private String VideoUrl;
    private String AudioUrl;
    private String ClassDescription;
    private int SpecialId;
    /**
     * TotalTime is a long while the count fields are ints, so it can hold values above 2147483647.
     */
    private long TotalTime;
    private String LongPhotoUrl;
    private double OriginalFee;
    private boolean IsAudition;
    private boolean IsBuy;
    private String ShareUrl;
    private boolean IsPraise;
    /**
     * Both flags are set to false explicitly, which is the same value a boolean field would get by
     * default.
     */
    private boolean IsExistDescription = false;

    private boolean IsChangeTime=false;

    /**
     * Reads IsExistDescription; its accessor pair is named ExistDescription, without the Is
     * prefix.
     */
    public boolean isExistDescription() {
        return IsExistDescription;
    }

    public void setExistDescription(boolean existDescription) {
        IsExistDescription = existDescription;
    }

    public boolean isPraise() {
        return IsPraise;
    }

    public void setPraise(boolean praise) {
        IsPraise = praise;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public boolean isBuy() {
        return IsBuy;
    }

    public void setBuy(boolean buy) {
        IsBuy = buy;
    }

    public boolean isAudition() {
        return IsAudition;
    }

    public void setAudition(boolean audition) {
        IsAudition = audition;
    }

    public double getOriginalFee() {
        return OriginalFee;
    }

    public void setOriginalFee(double originalFee) {
        OriginalFee = originalFee;
    }

    public String getLongPhotoUrl() {
        return LongPhotoUrl;
    }

    public void setLongPhotoUrl(String longPhotoUrl) {
        LongPhotoUrl = longPhotoUrl;
    }

    public long getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(long totalTime) {
        TotalTime = totalTime;
    }

    public int getSpecialId() {
        return SpecialId;
    }

    public void setSpecialId(int specialId) {
        SpecialId = specialId;
    }

    public String getClassDescription() {
        return ClassDescription;
    }

    public void setClassDescription(String classDescription) {
        ClassDescription = classDescription;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return AudioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        AudioUrl = audioUrl;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getPraiseNum() {
        return PraiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        PraiseNum = praiseNum;
    }

    public int getPayNum() {
        return PayNum;
    }

    public void setPayNum(int payNum) {
        PayNum = payNum;
    }

    public double getTotalPayFee() {
        return TotalPayFee;
    }

    public void setTotalPayFee(double totalPayFee) {
        TotalPayFee = totalPayFee;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public String getInviteBackgroundUrl() {
        return InviteBackgroundUrl;
    }

    public void setInviteBackgroundUrl(String inviteBackgroundUrl) {
        InviteBackgroundUrl = inviteBackgroundUrl;
    }

    public String getInviteQRCodeUrl() {
        return InviteQRCodeUrl;
    }

    public void setInviteQRCodeUrl(String inviteQRCodeUrl) {
        InviteQRCodeUrl = inviteQRCodeUrl;
    }

    public String getInviteComposeUrl() {
        return InviteComposeUrl;
    }

    public void setInviteComposeUrl(String inviteComposeUrl) {
        InviteComposeUrl = inviteComposeUrl;
    }

    public double getFee() {
        return Fee;
    }

    public void setFee(double fee) {
        Fee = fee;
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

    public int getSeeNum() {
        return SeeNum;
    }

    public void setSeeNum(int seeNum) {
        SeeNum = seeNum;
    }

    /**
     * Accessors for IsChangeTime follow the same naming rule, with the Is prefix dropped from the
     * method names.
     */
    public boolean isChangeTime() {
        return IsChangeTime;
    }

    public void setChangeTime(boolean changeTime) {
        IsChangeTime = changeTime;
    }
}
