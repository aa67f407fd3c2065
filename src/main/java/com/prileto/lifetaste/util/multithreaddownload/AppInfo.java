package com.prileto.lifetaste.util.multithreaddownload;

/**
 * One download and where it stands.
 */
public class AppInfo {

    public static final int STATUS_NOT_DOWNLOAD = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_DOWNLOAD_ERROR = 3;

    private volatile int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
