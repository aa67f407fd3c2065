/*
 * Row type for the xUtils LikeBean table: an @Id key, an int likeId, a likeType string and a
 * boolean isComment flag.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "LikeBean")
public class LikeBean {

    /**
     * id is the row key and is separate from likeId. Nothing here enforces uniqueness, so several
     * rows may share a likeId.
     */
    @Id
    private int id;
    private int likeId;
    private String likeType;
    private boolean isComment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public String getLikeType() {
        return likeType;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }
}
