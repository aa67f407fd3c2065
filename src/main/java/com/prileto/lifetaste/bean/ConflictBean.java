/*
 * Holder of a single string, Content, with a plain getter and setter.
 */
package com.prileto.lifetaste.bean;

public class ConflictBean {

    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
