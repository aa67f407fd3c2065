// Stand-in for FileDownloader's org.wlf.filedownloader.listener.OnDownloadFileChangeListener.
// The code overrides it with either the obfuscated (e_2) or the real (DownloadFileInfo) parameter
// type, so both are here; the DownloadFileInfo forms pass on to the e_2 forms. Called on the main
// thread.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.e_2;

public interface OnDownloadFileChangeListener {
    enum Type {
        DOWNLOAD_STATUS, DOWNLOADED_SIZE, SAVE_DIR, SAVE_FILE_NAME, OTHER
    }

    default void onDownloadFileCreated(e_2 file) {
    }

    default void onDownloadFileUpdated(e_2 file, Type type) {
    }

    default void onDownloadFileDeleted(e_2 file) {
    }

    default void onDownloadFileCreated(DownloadFileInfo file) {
        onDownloadFileCreated((e_2) file);
    }

    default void onDownloadFileUpdated(DownloadFileInfo file, Type type) {
        onDownloadFileUpdated((e_2) file, type);
    }

    default void onDownloadFileDeleted(DownloadFileInfo file) {
        onDownloadFileDeleted((e_2) file);
    }
}
