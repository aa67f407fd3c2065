// Stand-in for FileDownloader's FileDownloadConfiguration under its obfuscated name
// org.wlf.filedownloader.g. Builder g.a: a(dir)=configFileDownloadDir,
// a(n)=configDownloadTaskSize, c(n)=configRetryDownloadTimes, a()=build.
package org.wlf.filedownloader;

import android.content.Context;

import java.io.File;

public class g {
    final Context context;
    final String downloadDir;
    final int taskSize;
    final int retryTimes;

    private g(a builder) {
        context = builder.context;
        downloadDir = builder.downloadDir;
        taskSize = builder.taskSize;
        retryTimes = builder.retryTimes;
    }

    public static class a {
        private final Context context;
        private String downloadDir;
        private int taskSize = 2;
        private int retryTimes = 0;

        public a(Context context) {
            this.context = context.getApplicationContext();
            File dir = context.getExternalFilesDir(null);
            downloadDir = (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + File.separator + "file_downloader";
        }

        public a a(String dir) {
            downloadDir = dir;
            return this;
        }

        public a a(int taskSize) {
            this.taskSize = Math.max(1, taskSize);
            return this;
        }

        public a c(int retryTimes) {
            this.retryTimes = Math.max(0, retryTimes);
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
