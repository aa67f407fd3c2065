/*
 * Describes one live entry and is both an xUtils table row (LiveBean) and Serializable, so the
 * same class serves storage and Java serialization. Its fields cover identity (the @Id key and
 * Guid), class name and numbering, photo and description, type and status codes, a view counter,
 * times kept as strings, fee, sort, two flags and three URL strings. There is no logic; every
 * setter stores its argument as given.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

@Table(name = "LiveBean")
public class LiveBean implements Serializable {

    /**
     * Table key, lower-case id, distinct from the Guid string; an unset key is 0.
     */
    @Id
    private int id;
    private String Guid;
    private String ClassName;
    private int ClassCount;
    private int ClassNo;
    private String PhotoUrl;
    private String Description;
    private String LiveMember;
    /**
     * Type, Status and the counters are plain ints with no range checks, and this class does not
     * interpret their codes.
     */
    private int Type;
    private int Status;
    private int SeeNum;
    private String CreateTime;
    /**
     * updateTime alone starts in lower case while CreateTime and StartDate are capitalised; code
     * that maps by field name sees these exact spellings.
     */
    private String updateTime;
    private String StartDate;
    /**
     * Fee is an int, so it holds whole numbers only.
     */
    private int Fee;
    private int Sort;
    private boolean IsCollect;
    private String ReplayUrl;
    private boolean IsRemind;
    private String RtmpUrl;
    private String FlvUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public int getClassCount() {
        return ClassCount;
    }

    public void setClassCount(int classCount) {
        ClassCount = classCount;
    }

    public int getClassNo() {
        return ClassNo;
    }

    public void setClassNo(int classNo) {
        ClassNo = classNo;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getLiveMember() {
        return LiveMember;
    }

    public void setLiveMember(String liveMember) {
        LiveMember = liveMember;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getSeeNum() {
        return SeeNum;
    }

    public void setSeeNum(int seeNum) {
        SeeNum = seeNum;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public int getFee() {
        return Fee;
    }

    public void setFee(int fee) {
        Fee = fee;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    /**
     * Flag accessors drop the Is prefix: isCollect and setCollect use IsCollect, and isRemind and
     * setRemind use IsRemind.
     */
    public boolean isCollect() {
        return IsCollect;
    }

    public void setCollect(boolean collect) {
        IsCollect = collect;
    }

    public String getReplayUrl() {
        return ReplayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        ReplayUrl = replayUrl;
    }

    public boolean isRemind() {
        return IsRemind;
    }

    public void setRemind(boolean remind) {
        IsRemind = remind;
    }

    public String getRtmpUrl() {
        return RtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        RtmpUrl = rtmpUrl;
    }

    public String getFlvUrl() {
        return FlvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        FlvUrl = flvUrl;
    }
}
