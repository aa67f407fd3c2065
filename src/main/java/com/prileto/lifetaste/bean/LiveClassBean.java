/*
 * Serializable holder for one class in a live series: a series number string, name, description,
 * class number, class and photo URLs, a status code, view and comment counts, and a record time
 * string. It has accessors only, and setters keep values as given.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the field layout, and changing
 * fields stops older serialized forms from being read.
 */
public class LiveClassBean implements Serializable {

    /**
     * LiveNo is a String while ClassNo is an int, so an unset LiveNo is null and an unset ClassNo
     * is 0.
     */
    private String LiveNo;
    private String ClassName;
    private String ClassDescription;
    private int ClassNo;
    private String ClassUrl;
    private String PhotoUrl;
    private int Status;
    private int SeeNum;
    private int CommentNum;
    private String RecordTime;

    public String getLiveNo() {
        return LiveNo;
    }

    public void setLiveNo(String liveNo) {
        LiveNo = liveNo;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassDescription() {
        return ClassDescription;
    }

    public void setClassDescription(String classDescription) {
        ClassDescription = classDescription;
    }

    public int getClassNo() {
        return ClassNo;
    }

    public void setClassNo(int classNo) {
        ClassNo = classNo;
    }

    public String getClassUrl() {
        return ClassUrl;
    }

    public void setClassUrl(String classUrl) {
        ClassUrl = classUrl;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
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

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }
}
