/*
 * Holds one activity record as plain mutable fields, each reached only through its own getter and
 * setter with no validation, conversion or defaults beyond Java's zero values (0, false, null).
 * Times stay as unparsed text, and the enrollment count and flag are independent, so setting one
 * never changes the other.
 */
package com.prileto.lifetaste.bean;

public class ActivityBean {

    /**
     * Starts at 0 until setId runs; nothing here checks that it is positive or unique.
     */
    private int Id;
    private String ActivityTitle;
    private String ActivitySummary;
    private String ActivityDescription;
    private String ActivityOpenUrl;
    private String ActivityShareUrl;
    private String ActivityAddress;
    private String ActivityUrl;
    private String PhotoUrl;
    /**
     * StartTime and EndTime are kept exactly as given, so nothing checks their format or that the
     * start comes before the end.
     */
    private String StartTime;
    private String EndTime;
    /**
     * EnrollNum is not recomputed when IsEmroll changes; a caller that toggles enrollment has to
     * adjust the count itself if the count should move.
     */
    private int EnrollNum;
    private boolean IsEmroll;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getActivityTitle() {
        return ActivityTitle;
    }

    public void setActivityTitle(String ActivityTitle) {
        this.ActivityTitle = ActivityTitle;
    }

    public String getActivitySummary() {
        return ActivitySummary;
    }

    public void setActivitySummary(String ActivitySummary) {
        this.ActivitySummary = ActivitySummary;
    }

    public String getActivityDescription() {
        return ActivityDescription;
    }

    public void setActivityDescription(String ActivityDescription) {
        this.ActivityDescription = ActivityDescription;
    }

    public String getActivityOpenUrl() {
        return ActivityOpenUrl;
    }

    public void setActivityOpenUrl(String ActivityOpenUrl) {
        this.ActivityOpenUrl = ActivityOpenUrl;
    }

    public String getActivityShareUrl() {
        return ActivityShareUrl;
    }

    public void setActivityShareUrl(String ActivityShareUrl) {
        this.ActivityShareUrl = ActivityShareUrl;
    }

    public String getActivityAddress() {
        return ActivityAddress;
    }

    public void setActivityAddress(String ActivityAddress) {
        this.ActivityAddress = ActivityAddress;
    }

    public String getActivityUrl() {
        return ActivityUrl;
    }

    public void setActivityUrl(String ActivityUrl) {
        this.ActivityUrl = ActivityUrl;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getEnrollNum() {
        return EnrollNum;
    }

    public void setEnrollNum(int EnrollNum) {
        this.EnrollNum = EnrollNum;
    }

    /**
     * Under JavaBeans naming this isEmroll/setEmroll pair exposes a boolean property called
     * emroll, not one matching the field name.
     */
    public boolean isEmroll() {
        return IsEmroll;
    }

    public void setEmroll(boolean IsEmroll) {
        this.IsEmroll = IsEmroll;
    }
}
