/*
 * Holds one item of author, content, media and counter data with plain accessors, mapped by xUtils
 * annotations to the FindHomeBean table with findHomeId as the key. The @Transient fields (the
 * three string lists and attentionList) exist only in memory and are not stored, while their
 * single-string counterparts PhotoUrl, VideoUrl and ThemeList are stored columns. Nothing in the
 * class converts between a string and its list, so each side holds only what a caller sets.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

@Table(name = "FindHomeBean")
public class FindHomeBean {

    /**
     * Id is a plain column separate from the findHomeId key, so nothing here stops two rows from
     * sharing an Id.
     */
    private int Id;
    private String MemberAccount;
    private String Title;
    private String Content;
    private String UpdateTime;
    private String NewType;
    private String ESType;
    private String AuthorName;
    private String AuthorPhotoUrl;
    private String AuthorIntroduction;
    /**
     * Boolean accessors drop the Is prefix, as isAttention and setAttention for IsAttention, while
     * showLive keeps its lowercase name and is a stored column.
     */
    private boolean IsAttention;
    private int ShareNum;
    private int CommentNum;
    private int PraiseNum;
    private String PhotoUrl;
    /**
     * After a row is read back from the table, this list and the other transient fields are null,
     * since they were never written.
     */
    @Transient
    private ArrayList<String> PhotoUrlList;
    private String VideoUrl;
    @Transient
    private ArrayList<String> VideoUrlList;
    private String ThemeList;
    @Transient
    private ArrayList<String> ThemeListList;
    private boolean IsExpert;
    private boolean IsPraise;
    private String ShareUrl;
    /**
     * TitleImgType is an int code whose values are not checked here.
     */
    private int TitleImgType;
    private int HitCount;
    private boolean showLive;
    @Transient
    private List<AttentionBean> attentionList;

    private String ShareCardUrl;

    @Id
    private int findHomeId;

    public boolean isShowLive() {
        return showLive;
    }

    public void setShowLive(boolean showLive) {
        this.showLive = showLive;
    }

    public int getFindHomeId() {
        return findHomeId;
    }

    public void setFindHomeId(int findHomeId) {
        this.findHomeId = findHomeId;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getNewType() {
        return NewType;
    }

    public void setNewType(String newType) {
        NewType = newType;
    }

    public String getESType() {
        return ESType;
    }

    public void setESType(String esType) {
        ESType = esType;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public String getAuthorPhotoUrl() {
        return AuthorPhotoUrl;
    }

    public void setAuthorPhotoUrl(String authorPhotoUrl) {
        AuthorPhotoUrl = authorPhotoUrl;
    }

    public String getAuthorIntroduction() {
        return AuthorIntroduction;
    }

    public void setAuthorIntroduction(String authorIntroduction) {
        AuthorIntroduction = authorIntroduction;
    }

    public boolean isAttention() {
        return IsAttention;
    }

    public void setAttention(boolean attention) {
        IsAttention = attention;
    }

    public int getShareNum() {
        return ShareNum;
    }

    public void setShareNum(int shareNum) {
        ShareNum = shareNum;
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

    /**
     * Returns the stored list itself and not a copy, so changes a caller makes to it show up in
     * this bean; the other list getters and setters pass their lists through the same way.
     */
    public ArrayList<String> getPhotoUrlList() {
        return PhotoUrlList;
    }

    public void setPhotoUrlList(ArrayList<String> photoUrlList) {
        PhotoUrlList = photoUrlList;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public ArrayList<String> getVideoUrlList() {
        return VideoUrlList;
    }

    public void setVideoUrlList(ArrayList<String> videoUrlList) {
        VideoUrlList = videoUrlList;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public ArrayList<String> getThemeListList() {
        return ThemeListList;
    }

    public void setThemeListList(ArrayList<String> themeListList) {
        ThemeListList = themeListList;
    }

    public String getThemeList() {
        return ThemeList;
    }

    public void setThemeList(String themeList) {
        ThemeList = themeList;
    }

    public boolean isExpert() {
        return IsExpert;
    }

    public void setExpert(boolean expert) {
        IsExpert = expert;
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

    public int getTitleImgType() {
        return TitleImgType;
    }

    public void setTitleImgType(int titleImgType) {
        TitleImgType = titleImgType;
    }

    public int getHitCount() {
        return HitCount;
    }

    public void setHitCount(int hitCount) {
        HitCount = hitCount;
    }

    /**
     * attentionList is transient too, so saving and reloading the bean leaves it null.
     */
    public List<AttentionBean> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<AttentionBean> attentionList) {
        this.attentionList = attentionList;
    }

    public String getShareCardUrl() {
        return ShareCardUrl;
    }

    public void setShareCardUrl(String shareCardUrl) {
        ShareCardUrl = shareCardUrl;
    }
}
