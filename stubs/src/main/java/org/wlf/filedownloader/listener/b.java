// Stand-in for FileDownloader's OnFileDownloadStatusListener under its obfuscated name
// org.wlf.filedownloader.listener.b: a(f)=waiting, b(f)=preparing, c(f)=prepared,
// a(f,speedKBs,remainingSeconds)=downloading, d(f)=paused, e(f)=completed, a(f,n)=retrying,
// a(url,f,reason)=failed. Called on the main thread.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface b extends OnFileDownloadStatusListener {
    void a(DownloadFileInfo file);

    void a(DownloadFileInfo file, int retryTimes);

    void b(DownloadFileInfo file);

    void c(DownloadFileInfo file);

    void a(DownloadFileInfo file, float speed, long remainingTime);

    void d(DownloadFileInfo file);

    void e(DownloadFileInfo file);

    void a(String url, DownloadFileInfo file, FileDownloadStatusFailReason failReason);
}
