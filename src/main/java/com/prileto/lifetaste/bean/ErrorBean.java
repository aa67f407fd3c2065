/*
 * Records one error entry for the ErrorBean table through xUtils annotations, with id as the key
 * plus a line number, detail text, a class name and a time, each with plain accessors. time is a
 * String, so no date format is parsed or enforced.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ErrorBean")
public class ErrorBean {
    @Id
    private int id;
    private int codeLineNumber;
    private String errorDetail;

    private String ErrorClass;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCodeLineNumber() {
        return codeLineNumber;
    }

    public void setCodeLineNumber(int codeLineNumber) {
        this.codeLineNumber = codeLineNumber;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getErrorClass() {
        return ErrorClass;
    }

    public void setErrorClass(String errorClass) {
        ErrorClass = errorClass;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
