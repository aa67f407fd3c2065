/*
 * Holder for one message kind: a code, a display name, an image URL, a summary and an unread
 * count.
 */
package com.prileto.lifetaste.bean;

public class MessageTypeBean {

    private String KindCode;
    private String KindName;
    private String ImageUrl;
    private String Summary;
    /**
     * UnReadMsgCount is an int that is 0 when never set; the class adds no bounds, so a negative
     * value is kept as given.
     */
    private int UnReadMsgCount;

    public String getKindCode() {
        return KindCode;
    }

    public void setKindCode(String kindCode) {
        KindCode = kindCode;
    }

    public String getKindName() {
        return KindName;
    }

    public void setKindName(String kindName) {
        KindName = kindName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getUnReadMsgCount() {
        return UnReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        UnReadMsgCount = unReadMsgCount;
    }
}
