// Stand-in for FileDownloader's org.wlf.filedownloader.FileDownloader, the real-named calls the
// code makes; the work is done by org.wlf.filedownloader.i (the same class under its obfuscated
// name).
package org.wlf.filedownloader;

import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;

public final class FileDownloader {
    private FileDownloader() {
    }

    public static DownloadFileInfo getDownloadFile(String url) {
        return i.get(url);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        i.a(listener);
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        i.b(listener);
    }
}
