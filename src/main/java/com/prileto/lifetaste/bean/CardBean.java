/*
 * Models one card that can be saved as a row of a local table through xUtils' DB annotations and
 * also passed around by Java serialization. Plain text, number and flag fields become columns
 * directly, while the team objects and most lists are marked @Transient and each paired with a
 * String field that is stored in their place. The class never converts between an object and its
 * String, so saving code has to fill the String and loading code has to rebuild the object;
 * listHead has no String pair at all. Info, DocList and RankBean are the element types for the
 * list, listDoc and listRank fields.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "CardBean")
public class CardBean implements Serializable {


    private String ActivityAddress;
    private String ActivityDescription;
    private String ActivityOpenUrl;
    private String ActivityShareUrl;
    private String ActivitySummary;
    private String ActivityUrl;
    private String AudioUrl; //音频地址
    private String Author; //作者

    /**
     * CardType and the lower-case type field are two distinct columns with separate accessors;
     * getType reads type, not CardType.
     */
    private String CardType;
    private int Cycle; //领读周期
    private String DocType; //文档类型

    private String EndTime;

    private int EnrollNum;

    /**
     * Id is an ordinary int column, separate from the table key cardId; nothing in this class
     * makes it unique.
     */
    private int Id;
    private boolean IsEmroll; //是否报名
    @Transient
    private TeamBean LastTeamInfo;//上期领读团队信息 LastTeamInfoString
    /**
     * Persisted text form of LastTeamInfo; it is set separately, so after a reload LastTeamInfo is
     * null until code rebuilds it from this string.
     */
    private String LastTeamInfoString;//上期领读团队信息
    private String Name;
    @Transient
    private TeamBean NowTeamInfo;//当前领读团队信息
    /**
     * Likewise the stored counterpart of NowTeamInfo; the two can disagree if only one of them is
     * updated.
     */
    private String NowTeamInfoString;//当前领读团队信息

    private String PhotoUrl;

    private int ReadNum;//阅读人数
    /**
     * In seconds per its note, so a value of 5400 means 90 minutes of reading; it is a long,
     * unlike the int counts beside it.
     */
    private long ReadTime; //:阅读总时长/秒
    /**
     * SeeNum and ReadNum are separate int counters with no link between them here.
     */
    private int SeeNum; //观看次数

    private int SpecialCount;  //专辑数量
    private String StartTime;


    private String SubTitle;

    private String Time;
    private String Title;
    /**
     * Also in seconds, e.g. 3600 for one hour; it is not derived from the TotalTime values of the
     * Info items in list.
     */
    private long TotalTime; //:总时长/秒
    private String UpdateTime;
    /**
     * cardId, not Id, is the key xUtils uses to find, update or delete a row of this table.
     */
    @Id
    private int cardId; //自增id
    private String type; //类型
    /**
     * A plain flag stored as a column; this class never sets it on its own.
     */
    private boolean showNow;
    /**
     * Kept out of the table; its persisted form is listInfoString, which is why the two names
     * differ.
     */
    @Transient
    private List<Info> list;
    @Transient
    private List<AttentionBean> listAttention;
    private String listAttentionString;
    @Transient
    private List<Integer> listHead;

    private String listInfoString;
    @Transient
    private List<DocList> listDoc;
    private String listDocString;
    @Transient
    private List<CardBean.RankBean> listRank;
    private String listRankString;
    @Transient
    private List<TeamActivityBean> listTeamActivityBean;
    private String listTeamActivityBeanString;

    /**
     * Creates and keeps an empty ArrayList when the field is null, so this getter never returns
     * null, even after setListHead(null); the other list getters here return null until set.
     */
    public List<Integer> getListHead() {
        if (listHead == null) {
            listHead = new ArrayList<>();
        }
        return listHead;
    }

    public void setListHead(List<Integer> listHead) {
        this.listHead = listHead;
    }

    public boolean isShowNow() {
        return showNow;
    }

    public void setShowNow(boolean showNow) {
        this.showNow = showNow;
    }

    public int getCycle() {
        return Cycle;
    }

    public void setCycle(int cycle) {
        Cycle = cycle;
    }

    /**
     * Returns only the in-memory object; after loading from the table it stays null until code
     * rebuilds it from NowTeamInfoString.
     */
    public TeamBean getNowTeamInfo() {
        return NowTeamInfo;
    }

    public void setNowTeamInfo(TeamBean nowTeamInfo) {
        NowTeamInfo = nowTeamInfo;
    }

    public String getNowTeamInfoString() {
        return NowTeamInfoString;
    }

    public void setNowTeamInfoString(String nowTeamInfoString) {
        NowTeamInfoString = nowTeamInfoString;
    }

    public TeamBean getLastTeamInfo() {
        return LastTeamInfo;
    }

    public void setLastTeamInfo(TeamBean lastTeamInfo) {
        LastTeamInfo = lastTeamInfo;
    }

    public String getLastTeamInfoString() {
        return LastTeamInfoString;
    }

    public void setLastTeamInfoString(String lastTeamInfoString) {
        LastTeamInfoString = lastTeamInfoString;
    }

    public List<TeamActivityBean> getListTeamActivityBean() {
        return listTeamActivityBean;
    }

    public void setListTeamActivityBean(List<TeamActivityBean> listTeamActivityBean) {
        this.listTeamActivityBean = listTeamActivityBean;
    }

    public String getListTeamActivityBeanString() {
        return listTeamActivityBeanString;
    }

    public void setListTeamActivityBeanString(String listTeamActivityBeanString) {
        this.listTeamActivityBeanString = listTeamActivityBeanString;
    }

    public String getListInfoString() {
        return listInfoString;
    }

    public void setListInfoString(String listInfoString) {
        this.listInfoString = listInfoString;
    }

    public String getListDocString() {
        return listDocString;
    }

    public void setListDocString(String listDocString) {
        this.listDocString = listDocString;
    }

    public String getListRankString() {
        return listRankString;
    }

    public void setListRankString(String listRankString) {
        this.listRankString = listRankString;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getReadTime() {
        return ReadTime;
    }

    public void setReadTime(long readTime) {
        ReadTime = readTime;
    }


    public int getReadNum() {
        return ReadNum;
    }

    public void setReadNum(int readNum) {
        ReadNum = readNum;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this card; nothing here
     * sorts it by rankingPosition.
     */
    public List<RankBean> getListRank() {
        return listRank;
    }

    public void setListRank(List<RankBean> listRank) {
        this.listRank = listRank;
    }

    public List<DocList> getListDoc() {
        return listDoc;
    }

    public void setListDoc(List<DocList> listDoc) {
        this.listDoc = listDoc;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String CardType) {
        this.CardType = CardType;
    }

    public String getActivitySummary() {
        return ActivitySummary;
    }

    public void setActivitySummary(String ActivitySummary) {
        this.ActivitySummary = ActivitySummary;
    }

    public String getActivityDescription() {
        return ActivityDescription;
    }

    public void setActivityDescription(String ActivityDescription) {
        this.ActivityDescription = ActivityDescription;
    }

    public String getActivityShareUrl() {
        return ActivityShareUrl;
    }

    public void setActivityShareUrl(String ActivityShareUrl) {
        this.ActivityShareUrl = ActivityShareUrl;
    }

    public String getActivityOpenUrl() {
        return ActivityOpenUrl;
    }

    public void setActivityOpenUrl(String ActivityOpenUrl) {
        this.ActivityOpenUrl = ActivityOpenUrl;
    }

    public String getActivityAddress() {
        return ActivityAddress;
    }

    public void setActivityAddress(String ActivityAddress) {
        this.ActivityAddress = ActivityAddress;
    }

    public String getActivityUrl() {
        return ActivityUrl;
    }

    public void setActivityUrl(String ActivityUrl) {
        this.ActivityUrl = ActivityUrl;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getEnrollNum() {
        return EnrollNum;
    }

    public void setEnrollNum(int EnrollNum) {
        this.EnrollNum = EnrollNum;
    }

    /**
     * The flag and EnrollNum are independent; the setter does not adjust the count.
     */
    public boolean isEmroll() {
        return IsEmroll;
    }

    public void setEmroll(boolean Emroll) {
        IsEmroll = Emroll;
    }

    public long getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(long TotalTime) {
        this.TotalTime = TotalTime;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String DocType) {
        this.DocType = DocType;
    }

    public String getAudioUrl() {
        return AudioUrl;
    }

    public void setAudioUrl(String AudioUrl) {
        this.AudioUrl = AudioUrl;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public int getSeeNum() {
        return SeeNum;
    }

    public void setSeeNum(int SeeNum) {
        this.SeeNum = SeeNum;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public int getSpecialCount() {
        return SpecialCount;
    }

    public void setSpecialCount(int SpecialCount) {
        this.SpecialCount = SpecialCount;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * Returns the in-memory authors only; listAttentionString is not parsed here, so a card loaded
     * from the table gives null until setListAttention runs.
     */
    public List<AttentionBean> getListAttention() {
        return listAttention;
    }

    public void setListAttention(List<AttentionBean> listAttention) {
        this.listAttention = listAttention;
    }

    public String getListAttentionString() {
        return listAttentionString;
    }

    public void setListAttentionString(String listAttentionString) {
        this.listAttentionString = listAttentionString;
    }

    /**
     * Returns the Info items; the stored listInfoString is independent and not consulted.
     */
    public List<Info> getList() {
        return list;
    }

    public void setList(List<Info> list) {
        this.list = list;
    }

    /**
     * Holds one media item of the card's list, with a video URL and an audio URL side by side;
     * either may be null, and nothing here picks between them.
     */
    public static class Info {

        private int Id;
        private String Title;
        private String VideoUrl;
        private String AudioUrl;
        /**
         * The unit isn't stated here, unlike the card-level TotalTime, which is marked as seconds.
         */
        private long TotalTime;  //总时长
        private String PhotoUrl;

        public long getTotalTime() {
            return TotalTime;
        }

        public void setTotalTime(long totalTime) {
            TotalTime = totalTime;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            PhotoUrl = photoUrl;
        }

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

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String VideoUrl) {
            this.VideoUrl = VideoUrl;
        }

        public String getAudioUrl() {
            return AudioUrl;
        }

        public void setAudioUrl(String AudioUrl) {
            this.AudioUrl = AudioUrl;
        }
    }

    /**
     * Describes one document entry of listDoc; HitCount defaults to 0 and Type is free text.
     */
    public static class DocList {

        private int Id;
        private String Title;
        private String Author;
        private String UpdateTime;
        private String Type;
        private int HitCount;
        private String PhotoUrl;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String PhotoUrl) {
            this.PhotoUrl = PhotoUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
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

        public int getHitCount() {
            return HitCount;
        }

        public void setHitCount(int HitCount) {
            this.HitCount = HitCount;
        }
    }

    /**
     * One row of the reading ranking in listRank, pairing a name and image URL with a read time.
     */
    public static class RankBean {

        private String Name;
        private long ReadTime;
        /**
         * Stored as supplied; the class does not compute it from ReadTime or from the element's
         * index in listRank, so the two can differ.
         */
        private int rankingPosition;
        private String ImgUrl;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public long getReadTime() {
            return ReadTime;
        }

        public void setReadTime(long ReadTime) {
            this.ReadTime = ReadTime;
        }

        public int getRankingPosition() {
            return rankingPosition;
        }

        public void setRankingPosition(int rankingPosition) {
            this.rankingPosition = rankingPosition;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }
    }

}
