// Stand-in for FileDownloader's OnFileDownloadStatusListener under its obfuscated name
// org.wlf.filedownloader.listener.b: a(f)=waiting, b(f)=preparing, c(f)=prepared,
// a(f,speedKBs,remainingSeconds)=downloading, d(f)=paused, e(f)=completed, a(f,n)=retrying,
// a(url,f,reason)=failed. Called on the main thread.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.e_2;

public interface b extends OnFileDownloadStatusListener {
    void a(e_2 file);

    void a(e_2 file, int retryTimes);

    void b(e_2 file);

    void c(e_2 file);

    void a(e_2 file, float speed, long remainingTime);

    void d(e_2 file);

    void e(e_2 file);

    void a(String url, e_2 file, FileDownloadStatusFailReason failReason);
}
