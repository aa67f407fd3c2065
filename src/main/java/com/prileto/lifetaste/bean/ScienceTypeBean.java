/*
 * Row type for the xUtils ScienceTypeBean table: an @Id integer key plus type, name and photo URL
 * strings.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ScienceTypeBean")
public class ScienceTypeBean {

    /**
     * The key is lower-case id while the other fields are capitalised; an unset key is 0.
     */
    @Id
    private int id;
    private String Type;
    private String Name;
    private String PhotoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }
}
