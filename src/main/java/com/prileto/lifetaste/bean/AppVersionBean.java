/*
 * Carries an app update description: download URL, version name and code, update notes and a
 * force-update flag. Because it is Serializable, it can travel in an Intent or Bundle.
 */
package com.prileto.lifetaste.bean;

import java.io.Serializable;

public class AppVersionBean implements Serializable {

    private String App_url;
    /**
     * Force_update is a String, and nothing here turns it into a boolean.
     */
    private String Force_update;
    private String Version;
    private String Update_memo;
    private int Version_code;

    public String getApp_url() {
        return App_url;
    }

    public void setApp_url(String app_url) {
        App_url = app_url;
    }

    public String getForce_update() {
        return Force_update;
    }

    public void setForce_update(String force_update) {
        Force_update = force_update;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getUpdate_memo() {
        return Update_memo;
    }

    public void setUpdate_memo(String update_memo) {
        Update_memo = update_memo;
    }

    public int getVersion_code() {
        return Version_code;
    }

    public void setVersion_code(int version_code) {
        Version_code = version_code;
    }
}
