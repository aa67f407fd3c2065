/*
 * Holder for one message: id, title, content, time, sender, image URL and message URL, all kept as
 * strings with plain accessors.
 */
package com.prileto.lifetaste.bean;

public class MessageBean {

    /**
     * Id is a String here, unlike the int Id of CommentBean, so compare it with equals, not ==.
     */
    private String Id;
    private String Title;
    private String Content;
    private String Time;
    private String Sender;
    /**
     * No field is checked or trimmed, and a setter stores null as readily as text.
     */
    private String ImageUrl;
    private String MsgUrl;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getMsgUrl() {
        return MsgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        MsgUrl = msgUrl;
    }
}
