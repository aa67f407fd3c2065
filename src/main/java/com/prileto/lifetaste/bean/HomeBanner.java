/*
 * Holder for one banner entry: a photo URL, a type string and an int id, with plain accessors and
 * no logic.
 */
package com.prileto.lifetaste.bean;

public class HomeBanner {

    private String PhotoUrl;
    private String Type;
    private int Id;

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
