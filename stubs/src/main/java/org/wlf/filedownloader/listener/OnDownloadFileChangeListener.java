// Stand-in for FileDownloader's org.wlf.filedownloader.listener.OnDownloadFileChangeListener.
// Called on the main thread.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDownloadFileChangeListener {
    enum Type {
        DOWNLOAD_STATUS, DOWNLOADED_SIZE, SAVE_DIR, SAVE_FILE_NAME, OTHER
    }

    /**
     * These methods have empty default bodies here, while FileDownloader declares them abstract,
     * so implementers there must override all three.
     */
    default void onDownloadFileCreated(DownloadFileInfo file) {
    }

    default void onDownloadFileUpdated(DownloadFileInfo file, Type type) {
    }

    default void onDownloadFileDeleted(DownloadFileInfo file) {
    }
}
