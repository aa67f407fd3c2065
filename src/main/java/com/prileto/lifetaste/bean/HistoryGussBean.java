/*
 * Row type for the xUtils HistoryGussBean table: an @Id integer key with a text string and a time
 * string, both stored as given.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "HistoryGussBean")
public class HistoryGussBean {

    /**
     * Key column; an unset id is 0.
     */
    @Id
    private int id;
    private String text;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
