/*
 * Settings for the downloader, with defaults of 2 files downloading at once and 3 ranges per file;
 * the setters store whatever value they receive.
 */
package com.prileto.lifetaste.util.multithreaddownload;

public class MultiThreadConfig {

    private int maxDownloadCount = 2;
    private int threadCount = 3;

    /** how many files download at once */
    public void setMaxDownloadCount(int maxDownloadCount) {
        this.maxDownloadCount = maxDownloadCount;
    }

    /** how many ranges (threads) one file is fetched in */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
}
