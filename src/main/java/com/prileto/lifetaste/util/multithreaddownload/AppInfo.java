/*
 * Holds one download's integer status, written through setStatus and 0 until then.
 */
package com.prileto.lifetaste.util.multithreaddownload;

/**
 * One download and where it stands (0: not downloaded).
 */
public class AppInfo {

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
