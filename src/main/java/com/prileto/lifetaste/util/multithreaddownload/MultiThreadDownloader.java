package com.prileto.lifetaste.util.multithreaddownload;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads files over HTTP, each in threadCount byte ranges fetched in parallel,
 * with at most maxDownloadCount files at a time.
 */
public class MultiThreadDownloader {

    private static final MultiThreadDownloader INSTANCE = new MultiThreadDownloader();

    private MultiThreadConfig config = new MultiThreadConfig();
    private ExecutorService filePool;
    private ExecutorService rangePool;

    public static MultiThreadDownloader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, MultiThreadConfig config) {
        this.config = config;
        filePool = Executors.newFixedThreadPool(config.getMaxDownloadCount());
        rangePool = Executors.newFixedThreadPool(config.getMaxDownloadCount() * config.getThreadCount());
    }

    /** Queues the download of url into file; info follows its status. */
    public Future<?> download(final String url, final File file, final AppInfo info) {
        info.setStatus(AppInfo.STATUS_DOWNLOADING);
        return filePool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, file);
                    info.setStatus(AppInfo.STATUS_COMPLETE);
                } catch (Exception e) {
                    e.printStackTrace();
                    info.setStatus(AppInfo.STATUS_DOWNLOAD_ERROR);
                }
            }
        });
    }

    private void fetch(final String url, final File file) throws Exception {
        HttpURLConnection head = (HttpURLConnection) new URL(url).openConnection();
        head.setRequestMethod("HEAD");
        long length = head.getContentLengthLong();
        boolean ranges = "bytes".equalsIgnoreCase(head.getHeaderField("Accept-Ranges"));
        head.disconnect();
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        int parts = length > 0 && ranges ? Math.max(1, config.getThreadCount()) : 1;
        long step = length > 0 ? (length + parts - 1) / parts : -1;
        List<Future<?>> futures = new ArrayList<>();
        for (int i = 0; i < parts; i++) {
            final long start = step < 0 ? 0 : i * step;
            final long end = step < 0 ? -1 : Math.min(length, start + step) - 1;
            final boolean ranged = parts > 1;
            futures.add(rangePool.submit(() -> {
                fetchRange(url, file, start, end, ranged);
                return null;
            }));
        }
        for (Future<?> f : futures) {
            f.get();
        }
    }

    private void fetchRange(String url, File file, long start, long end, boolean ranged) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (ranged) {
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
        }
        if (conn.getResponseCode() / 100 != 2) {
            throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + url);
        }
        try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(start);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            conn.disconnect();
        }
    }
}
