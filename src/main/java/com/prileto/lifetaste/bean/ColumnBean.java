/*
 * Carries a title, photo URL, summary and type as four strings with plain getters and setters and
 * no logic; each field stays null until set and is kept exactly as given.
 */
package com.prileto.lifetaste.bean;

public class ColumnBean {

    private String Title;
    private String PhotoUrl;
    private String Summary;
    private String Type;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
