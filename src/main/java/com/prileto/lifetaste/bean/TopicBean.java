/*
 * Serializable holder for one topic: title, description, photo URL, int id, URL, type, and create
 * and update time strings. It has plain accessors only.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields, and changing them makes
 * earlier serialized instances unreadable.
 */
public class TopicBean implements Serializable {

    private String Title;
    private String Description;
    private String PhotoUrl;
    /**
     * Id is an int and reads 0 when never set.
     */
    private int Id;
    private String Url;
    private String Type;
    /**
     * Times are strings, and nothing here parses or compares them.
     */
    private String CreateTime;
    private String UpdateTime;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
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

    public void setId(int id) {
        Id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
