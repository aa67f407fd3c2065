// Stand-in for FileDownloader's OnDeleteDownloadFilesListener under its obfuscated name
// org.wlf.filedownloader.listener.a: a(toDelete)=prepared, a(toDelete, deleted, skipped,
// current)=deleting, a(toDelete, deleted)=completed.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.e_2;

import java.util.List;

public interface a {
    void a(List<e_2> toDelete);

    void a(List<e_2> toDelete, List<e_2> deleted, List<e_2> skipped, e_2 current);

    void a(List<e_2> toDelete, List<e_2> deleted);
}
