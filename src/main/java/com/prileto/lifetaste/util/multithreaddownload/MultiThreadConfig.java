package com.prileto.lifetaste.util.multithreaddownload;

public class MultiThreadConfig {

    private int maxDownloadCount = 2;
    private int threadCount = 3;

    public int getMaxDownloadCount() {
        return maxDownloadCount;
    }

    /** how many files download at once */
    public void setMaxDownloadCount(int maxDownloadCount) {
        this.maxDownloadCount = maxDownloadCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    /** how many ranges (threads) one file is fetched in */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
}
