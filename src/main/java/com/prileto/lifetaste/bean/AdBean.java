/*
 * Holds one entry with image URL, title, link URL, a union type and id, and a native class name.
 * It is stored as rows of the AdBean table through the xUtils DbUtils annotations, and
 * Serializable lets it go into Intent extras.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

@Table(name = "AdBean")
public class AdBean implements Serializable {

    @Id
    private int beanId;
    /**
     * The field names start with a capital, so the setters assign without this.
     */
    private String PhotoUrl;
    private String UnionType;
    private int UnionId;
    private String Url;
    private String NativeClassName;
    private String Title;

    public int getBeanId() {
        return beanId;
    }

    public void setBeanId(int beanId) {
        this.beanId = beanId;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getUnionType() {
        return UnionType;
    }

    public void setUnionType(String unionType) {
        UnionType = unionType;
    }

    public int getUnionId() {
        return UnionId;
    }

    public void setUnionId(int unionId) {
        UnionId = unionId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getNativeClassName() {
        return NativeClassName;
    }

    public void setNativeClassName(String nativeClassName) {
        NativeClassName = nativeClassName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
