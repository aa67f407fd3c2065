// Stand-in for FileDownloader's DownloadFileInfo under its obfuscated name
// org.wlf.filedownloader.e_2, as the code calls it: c()=getDownloadedSizeLong, e()=getStatus,
// g()=getUrl, h()=getFileSizeLong, m()/o()=getFileName. Every instance is a DownloadFileInfo.
package org.wlf.filedownloader;

public abstract class e_2 {
    final String url;
    final String fileDir;
    final String fileName;
    volatile int status;
    volatile long downloadedSize;
    volatile long fileSize;

    e_2(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public long c() {
        return downloadedSize;
    }

    public int e() {
        return status;
    }

    public String g() {
        return url;
    }

    public long h() {
        return fileSize;
    }

    public String m() {
        return fileName;
    }

    public String o() {
        return fileName;
    }
}
