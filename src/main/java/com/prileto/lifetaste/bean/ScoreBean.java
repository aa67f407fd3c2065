/*
 * Holder for one score record: title, content, an integer score amount and a creation time string.
 */
package com.prileto.lifetaste.bean;

public class ScoreBean {

    private String Title;
    private String Content;
    /**
     * ScoreNum is an int with no sign check, so a negative amount is kept as given; it is 0 when
     * never set.
     */
    private int ScoreNum;
    private String CreateTime;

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

    public int getScoreNum() {
        return ScoreNum;
    }

    public void setScoreNum(int scoreNum) {
        ScoreNum = scoreNum;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
