/*
 * Holds one banner entry's title, description, photo, kind, target object id, type and link,
 * mapped by xUtils annotations to the HealthBannerBean table. Accessors store and return values
 * unchanged.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 健康圈推荐位
 */
@Table(name = "HealthBannerBean")
public class HealthBannerBean {

    /**
     * bannerId is the table key and has no getter or setter, so code outside this class cannot
     * read or set it directly.
     */
    @Id
    private int bannerId;
    private String Title;
    private String Description;
    private String PhotoUrl;
    private String Kind;
    private int ObjectId;
    /**
     * Type is an int here, held as given with no range check.
     */
    private int Type;
    private String Url;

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

    public String getKind() {
        return Kind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public int getObjectId() {
        return ObjectId;
    }

    public void setObjectId(int objectId) {
        ObjectId = objectId;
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
}
