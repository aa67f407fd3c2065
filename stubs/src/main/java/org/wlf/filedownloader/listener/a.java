// Stand-in for FileDownloader's OnDeleteDownloadFilesListener under its obfuscated name
// org.wlf.filedownloader.listener.a: a(toDelete)=prepared, a(toDelete, deleted, skipped,
// current)=deleting, a(toDelete, deleted)=completed.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

import java.util.List;

public interface a {
    void a(List<DownloadFileInfo> toDelete);

    void a(List<DownloadFileInfo> toDelete, List<DownloadFileInfo> deleted, List<DownloadFileInfo> skipped, DownloadFileInfo current);

    void a(List<DownloadFileInfo> toDelete, List<DownloadFileInfo> deleted);
}
