/*
 * Holder for one listed item: a photo URL, title, id, an object type and object id, four
 * reading-progress ints and a check flag. It has no logic, and all numbers are ints that start at
 * 0 and are stored as given.
 */
package com.prileto.lifetaste.bean;

public class MyClassBean {

    private String PhotoUrl;
    private String Title;
    /**
     * Id and ObjectId are separate ints. ObjectType is a string kept alongside ObjectId, and
     * nothing here ties the two together.
     */
    private int Id;
    private String ObjectType;
    private int ObjectId;
    /**
     * The four Read ints have no range checks, so a progress value above any total is stored
     * unchanged.
     */
    private int ReadStatus;
    private int ReadTotalProgress;
    private int ReadClassId;
    private int ReadClassProgress;
    private boolean IsCheck;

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

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getObjectType() {
        return ObjectType;
    }

    public void setObjectType(String objectType) {
        ObjectType = objectType;
    }

    public int getObjectId() {
        return ObjectId;
    }

    public void setObjectId(int objectId) {
        ObjectId = objectId;
    }

    public int getReadStatus() {
        return ReadStatus;
    }

    public void setReadStatus(int readStatus) {
        ReadStatus = readStatus;
    }

    public int getReadTotalProgress() {
        return ReadTotalProgress;
    }

    public void setReadTotalProgress(int readTotalProgress) {
        ReadTotalProgress = readTotalProgress;
    }

    public int getReadClassId() {
        return ReadClassId;
    }

    public void setReadClassId(int readClassId) {
        ReadClassId = readClassId;
    }

    public int getReadClassProgress() {
        return ReadClassProgress;
    }

    public void setReadClassProgress(int readClassProgress) {
        ReadClassProgress = readClassProgress;
    }

    /**
     * isCheck and setCheck drop the Is prefix of IsCheck.
     */
    public boolean isCheck() {
        return IsCheck;
    }

    public void setCheck(boolean check) {
        IsCheck = check;
    }
}
