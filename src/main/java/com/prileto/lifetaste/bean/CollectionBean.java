/*
 * Plain holder of six strings that describe one recorded target. It has a getter and setter per
 * field and no logic or validation; setters store whatever they get, null included.
 */
package com.prileto.lifetaste.bean;

public class CollectionBean {

    /**
     * Field names start with a capital letter and differ in case from the accessor stems, so
     * anything that maps by field name sees TargetKind, not targetKind.
     */
    private String TargetKind;
    private String TargetCode;
    private String TargetTitle;
    private String TargetUrl;
    private String TargetImg;
    private String RecordDate;

    public String getTargetKind() {
        return TargetKind;
    }

    public void setTargetKind(String targetKind) {
        TargetKind = targetKind;
    }

    public String getTargetCode() {
        return TargetCode;
    }

    public void setTargetCode(String targetCode) {
        TargetCode = targetCode;
    }

    public String getTargetTitle() {
        return TargetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        TargetTitle = targetTitle;
    }

    public String getTargetUrl() {
        return TargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        TargetUrl = targetUrl;
    }

    public String getTargetImg() {
        return TargetImg;
    }

    public void setTargetImg(String targetImg) {
        TargetImg = targetImg;
    }

    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }
}
