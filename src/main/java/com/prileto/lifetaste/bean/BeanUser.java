/*
 * Keeps the signed-in user's data in one shared instance: the constructor is private and
 * get_instance creates the object on its first call, then returns that same object on each later
 * call. Callers fill and read it through setters and getters; only getAccount and getToken replace
 * a null field with an empty string, while the other reference getters can return null.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;
import java.util.Set;

public class BeanUser implements Serializable {

    /**
     * loginType is a bare int code; this class stores it without interpreting it.
     */
    private int loginType;
    private String token; // token口令
    /**
     * Static, so Java serialization does not write it, and a BeanUser read back from a stream is a
     * separate object that get_instance does not return.
     */
    private static BeanUser userinfo;

    /**
     * Private, so code outside this class obtains its instance through get_instance.
     */
    private BeanUser() {
    }

    private String account; // 用户名
    private String MemberName;//姓名
    private String PhotoUrl;//头像
    private String NickName;//昵称
    private String Sex;//性别
    private boolean IsPhoneBound;//:是否绑定手机
    private boolean IsWeixinBound;//:是否绑定微信
    private String Remarks;//单位
    private String Introduction;//职务
    /**
     * Explicitly set to 0, which matches the int default, so a fresh instance scores 0 until
     * setScore runs.
     */
    private int score = 0;
    private int UserId;//:用户ID
    private String ImTocken;//:IM通讯凭证
    private String AccountId;//:账号ID
    private String ShopTocken;//:电商登录凭证
    private long TotalReadTime;
    private int AttentionNum;
    private int FansNum;
    private boolean IsExpert;
    private boolean IsSelectTag;//是否选择过标签
    /**
     * Holds whatever Set the caller passes, null until setTags runs; getTags hands back that same
     * object, so changes to it are seen here.
     */
    private Set<String> tags;

    /**
     * Stores the empty string back into the field the first time it finds null, so the field is
     * non-null after any call; e.g. setAccount(null) followed by getAccount() returns "".
     */
    public String getAccount() {
        if (account == null) {
            account = "";
        }
        return account;
    }

    public long getTotalReadTime() {
        return TotalReadTime;
    }

    public void setTotalReadTime(long totalReadTime) {
        TotalReadTime = totalReadTime;
    }

    public int getAttentionNum() {
        return AttentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        AttentionNum = attentionNum;
    }

    public int getFansNum() {
        return FansNum;
    }

    public void setFansNum(int fansNum) {
        FansNum = fansNum;
    }

    public boolean isExpert() {
        return IsExpert;
    }

    public void setExpert(boolean expert) {
        IsExpert = expert;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Same null-to-empty rule as getAccount: a token never set reads as "", so callers should test
     * for emptiness rather than null.
     */
    public String getToken() {
        if (token == null) {
            token = "";
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static BeanUser get_instance() {
        if (userinfo == null) {
            userinfo = new BeanUser();

        }
        return userinfo;

    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getImTocken() {
        return ImTocken;
    }

    public void setImTocken(String imTocken) {
        ImTocken = imTocken;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getShopTocken() {
        return ShopTocken;
    }

    public void setShopTocken(String shopTocken) {
        ShopTocken = shopTocken;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public boolean isPhoneBound() {
        return IsPhoneBound;
    }

    public void setPhoneBound(boolean phoneBound) {
        IsPhoneBound = phoneBound;
    }

    public boolean isWeixinBound() {
        return IsWeixinBound;
    }

    public void setWeixinBound(boolean weixinBound) {
        IsWeixinBound = weixinBound;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public boolean isSelectTag() {
        return IsSelectTag;
    }

    public void setSelectTag(boolean selectTag) {
        IsSelectTag = selectTag;
    }
}
