/*
 * Holds one banner's object id, title, description, picture URL and the strings Kind, Url and
 * NativeClassName, each behind a plain getter and setter with no checks.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;

/**
 * Serializable with only int and String fields, so Java serialization of an instance needs no
 * extra handling.
 */
public class ClassBannerBean implements Serializable{

    private int ObjectId;
    private String Title;
    private String Description;
    private String PhotoUrl;
    /**
     * Kind, Url and NativeClassName are independent; nothing here chooses between them based on
     * Kind, so that choice lies with whoever reads the bean.
     */
    private String Kind;
    private String Url;
    private String NativeClassName;

    public int getObjectId() {
        return ObjectId;
    }

    public void setObjectId(int ObjectId) {
        this.ObjectId = ObjectId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String Kind) {
        this.Kind = Kind;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getNativeClassName() {
        return NativeClassName;
    }

    public void setNativeClassName(String NativeClassName) {
        this.NativeClassName = NativeClassName;
    }
}
