// Stand-in for AndBase's AbFileDownloader under its obfuscated name com.ab.d.c: a(listener)
// downloads the task's URL over HTTP (blocking, one connection) into external storage at
// com.ab.g.c.b() + com.ab.g.c.d(url), setting the task's sizes and reporting progress;
// a(false) stops it; a() is its dao.
package com.ab.d;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Ignores context and threadCount: a single blocking connection starts at byte zero and overwrites
 * the file. Sizes come from Content-Length, which is -1 when unknown, and a(false) takes effect
 * only between reads.
 */
public class c {
    private final d task;
    private final b dao = new b();
    private volatile boolean running = true;

    public c(Context context, d task, int threadCount) {
        this.task = task;
    }

    public void a(a_2 listener) throws IOException {
        String url = task.e();
        File file = new File(Environment.getExternalStorageDirectory(), com.ab.g.c.b() + com.ab.g.c.d(url));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            task.totalLength = connection.getContentLength();
            task.downLength = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (running && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    task.downLength += n;
                    if (listener != null) {
                        listener.a(task.downLength);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** setFlag: false stops the download. */
    public void a(boolean run) {
        running = run;
    }

    public b a() {
        return dao;
    }
}
