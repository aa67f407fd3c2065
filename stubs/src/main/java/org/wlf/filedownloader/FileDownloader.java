// Stand-in for FileDownloader's org.wlf.filedownloader.FileDownloader: init, release, pauseAll,
// getDownloadFile, start, pause, reStart, delete, and register/unregister of a status listener
// (listener.b) or a change listener (OnDownloadFileChangeListener).
// It really downloads: each URL is fetched over HTTP on a background thread (at most the
// configured number at once, resuming a paused file with a Range request) into the configured
// folder under the URL's file name; status and progress go to the listeners on the main thread.
// The list of DownloadFileInfo is kept in memory.
package org.wlf.filedownloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;
import org.wlf.filedownloader.listener.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one shared, static set of downloads, listeners and worker pool, and start quietly returns
 * until init has supplied a configuration; the library instead throws IllegalStateException when
 * used before init.
 */
public final class FileDownloader {
    static final int WAITING = 1, PREPARING = 2, PREPARED = 3, DOWNLOADING = 4, COMPLETED = 5,
            PAUSED = 6, ERROR = 7, RETRYING = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, DownloadFileInfo> FILES = new LinkedHashMap<String, DownloadFileInfo>();
    private static final List<b> STATUS_LISTENERS = new CopyOnWriteArrayList<b>();
    private static final List<OnDownloadFileChangeListener> CHANGE_LISTENERS = new CopyOnWriteArrayList<OnDownloadFileChangeListener>();
    private static g config;
    private static ExecutorService executor;

    private FileDownloader() {
    }

    public static synchronized void init(g configuration) {
        config = configuration;
        if (executor == null) {
            executor = Executors.newFixedThreadPool(configuration.taskSize);
        }
    }

    public static synchronized void release() {
        pauseAll();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public static synchronized void pauseAll() {
        for (DownloadFileInfo file : FILES.values()) {
            pause(file);
        }
    }

    public static synchronized DownloadFileInfo getDownloadFile(String url) {
        return FILES.get(url);
    }

    public static synchronized void start(String url) {
        if (config == null || url == null) {
            return;
        }
        DownloadFileInfo file = FILES.get(url);
        if (file == null) {
            file = new DownloadFileInfo(url, config.downloadDir, fileName(url));
            FILES.put(url, file);
            final DownloadFileInfo created = file;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    for (OnDownloadFileChangeListener l : CHANGE_LISTENERS) {
                        l.onDownloadFileCreated(created);
                    }
                }
            });
        } else if (file.status >= WAITING && file.status <= DOWNLOADING || file.status == RETRYING) {
            return;
        } else if (file.status == COMPLETED && new File(file.fileDir, file.fileName).exists()) {
            setStatus(file, COMPLETED, null);
            return;
        }
        file.stopRequested = false;
        setStatus(file, WAITING, null);
        final DownloadFileInfo task = file;
        if (executor == null) {
            executor = Executors.newFixedThreadPool(config.taskSize);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    public static synchronized void pause(String url) {
        DownloadFileInfo file = FILES.get(url);
        if (file != null) {
            pause(file);
        }
    }

    public static synchronized void reStart(String url) {
        DownloadFileInfo file = FILES.get(url);
        if (file != null) {
            file.stopRequested = true;
            new File(file.fileDir, file.fileName).delete();
            file.downloadedSize = 0;
            file.status = PAUSED;
        }
        start(url);
    }

    /**
     * Runs entirely on the caller's thread, calling the delete listener and the change listeners
     * directly, not posted to the main thread as every other notification here is; the library
     * deletes in a background task and delivers the delete listener's callbacks on the main
     * thread.
     */
    public static void delete(List<String> urls, boolean deleteFiles, final org.wlf.filedownloader.listener.a listener) {
        final List<DownloadFileInfo> toDelete = new ArrayList<DownloadFileInfo>();
        final List<DownloadFileInfo> deleted = new ArrayList<DownloadFileInfo>();
        final List<DownloadFileInfo> skipped = new ArrayList<DownloadFileInfo>();
        synchronized (FileDownloader.class) {
            for (String url : urls) {
                DownloadFileInfo file = FILES.get(url);
                if (file != null) {
                    toDelete.add(file);
                }
            }
        }
        if (listener != null) {
            listener.a(toDelete);
        }
        for (DownloadFileInfo file : toDelete) {
            synchronized (FileDownloader.class) {
                file.stopRequested = true;
                file.deleted = true;
                FILES.remove(file.url);
            }
            File saved = new File(file.fileDir, file.fileName);
            if (deleteFiles && saved.exists() && !saved.delete()) {
                skipped.add(file);
            } else {
                deleted.add(file);
                for (OnDownloadFileChangeListener l : CHANGE_LISTENERS) {
                    l.onDownloadFileDeleted(file);
                }
            }
            if (listener != null) {
                listener.a(toDelete, deleted, skipped, file);
            }
        }
        if (listener != null) {
            listener.a(toDelete, deleted);
        }
    }

    public static void registerDownloadStatusListener(b listener) {
        if (!STATUS_LISTENERS.contains(listener)) {
            STATUS_LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(b listener) {
        STATUS_LISTENERS.remove(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        if (!CHANGE_LISTENERS.contains(listener)) {
            CHANGE_LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        CHANGE_LISTENERS.remove(listener);
    }

    private static void pause(DownloadFileInfo file) {
        file.stopRequested = true;
        if (file.status == WAITING) {
            setStatus(file, PAUSED, null);
        }
    }

    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.length() == 0 ? String.valueOf(url.hashCode()) : name;
    }

    private static void download(DownloadFileInfo file) {
        if (file.stopRequested) {
            return;
        }
        int retries = config.retryTimes;
        while (true) {
            try {
                fetch(file);
                return;
            } catch (FileDownloadStatusFailReason reason) {
                if (file.deleted) {
                    return;
                }
                if (retries-- > 0 && !file.stopRequested && !FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(reason.getType())) {
                    final DownloadFileInfo retrying = file;
                    final int times = config.retryTimes - retries;
                    file.status = RETRYING;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            for (b l : STATUS_LISTENERS) {
                                l.a(retrying, times);
                            }
                        }
                    });
                    continue;
                }
                setStatus(file, ERROR, reason);
                return;
            }
        }
    }

    private static void fetch(DownloadFileInfo file) throws FileDownloadStatusFailReason {
        setStatus(file, PREPARING, null);
        File dir = new File(file.fileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new FileDownloadStatusFailReason(FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE, "cannot create " + dir, null);
        }
        File saved = new File(dir, file.fileName);
        long offset = saved.exists() && file.downloadedSize == saved.length() ? saved.length() : 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(file.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == 404) {
                throw new FileDownloadStatusFailReason(FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST, "HTTP 404", null);
            }
            if (code != 200 && code != 206) {
                throw new FileDownloadStatusFailReason(FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE, "HTTP " + code, null);
            }
            if (code == 200) {
                offset = 0;
            }
            long length = connection.getContentLength();
            file.fileSize = length < 0 ? -1 : offset + length;
            file.downloadedSize = offset;
            setStatus(file, PREPARED, null);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(saved, offset > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = System.currentTimeMillis();
                long lastSize = file.downloadedSize;
                file.status = DOWNLOADING;
                int n;
                while (!file.stopRequested && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    file.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 500) {
                        float speed = (file.downloadedSize - lastSize) / 1024f / ((now - lastReport) / 1000f);
                        long remaining = speed > 0 && file.fileSize > 0
                                ? (long) ((file.fileSize - file.downloadedSize) / 1024f / speed) : -1;
                        reportProgress(file, speed, remaining);
                        lastReport = now;
                        lastSize = file.downloadedSize;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (file.deleted) {
                return;
            }
            if (file.stopRequested) {
                setStatus(file, PAUSED, null);
            } else {
                file.fileSize = file.downloadedSize;
                setStatus(file, COMPLETED, null);
            }
        } catch (MalformedURLException e) {
            throw new FileDownloadStatusFailReason(FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, e.getMessage(), e);
        } catch (SocketTimeoutException e) {
            throw new FileDownloadStatusFailReason(FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT, e.getMessage(), e);
        } catch (IOException e) {
            throw new FileDownloadStatusFailReason(FileDownloadStatusFailReason.TYPE_NETWORK_DENIED, e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void reportProgress(final DownloadFileInfo file, final float speed, final long remaining) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (b l : STATUS_LISTENERS) {
                    l.a(file, speed, remaining);
                }
                for (OnDownloadFileChangeListener l : CHANGE_LISTENERS) {
                    l.onDownloadFileUpdated(file, OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE);
                }
            }
        });
    }

    private static void setStatus(final DownloadFileInfo file, final int status, final FileDownloadStatusFailReason reason) {
        file.status = status;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (b l : STATUS_LISTENERS) {
                    switch (status) {
                        case WAITING: l.a(file); break;
                        case PREPARING: l.b(file); break;
                        case PREPARED: l.c(file); break;
                        case PAUSED: l.d(file); break;
                        case COMPLETED: l.e(file); break;
                        case ERROR: l.a(file.url, file, reason); break;
                        default: break;
                    }
                }
                for (OnDownloadFileChangeListener l : CHANGE_LISTENERS) {
                    l.onDownloadFileUpdated(file, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
                }
            }
        });
    }
}
