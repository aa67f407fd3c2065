/*
 * Holds one entry both as a Serializable object and as a row of the xUtils table SuperTalkBean. No
 * field is marked @Transient, so every field is stored as a column.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 特色作者的类型
 */
@Table(name="SuperTalkBean")
public class SuperTalkBean implements Serializable{

    /**
     * Table key for xUtils. Being an int, it is treated as auto-increment, and it is separate from
     * Id, which is an ordinary column and may repeat across rows.
     */
    @Id
    private int superTalkId;
    private int Id;
    private String Title;
    private String Summary;
    private int Type;
    private String Url;
    private int StatusType;
    /**
     * saveType and time are plain columns like the rest. Their setters use this. because each
     * lowercase parameter shares its field's name.
     */
    private int saveType;
    private String time;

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

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getStatusType() {
        return StatusType;
    }

    public void setStatusType(int statusType) {
        StatusType = statusType;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
