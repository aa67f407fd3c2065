// Stand-in for FileDownloader's org.wlf.filedownloader.DownloadFileInfo: one download (URL, save
// folder and name, status, sizes). Status: 0 unknown, 1 waiting, 2 preparing, 3 prepared,
// 4 downloading, 5 completed, 6 paused, 7 error, 8 file not exist, 9 retrying.
package org.wlf.filedownloader;

public class DownloadFileInfo {
    final String url;
    final String fileDir;
    final String fileName;
    volatile int status;
    volatile long downloadedSize;
    volatile long fileSize;
    volatile boolean stopRequested;
    volatile boolean deleted;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public String getFileName() {
        return fileName;
    }
}
