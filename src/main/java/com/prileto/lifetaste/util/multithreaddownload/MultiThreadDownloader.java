/*
 * Eagerly created process-wide holder for the downloader's context and configuration. init
 * replaces both; until it is called, the config is a default MultiThreadConfig and the context is
 * null.
 */
package com.prileto.lifetaste.util.multithreaddownload;

import android.content.Context;

/**
 * The multi-thread downloader the app sets up at start: it keeps the configuration it is given
 * (how many files at once, in how many ranges each).
 */
public class MultiThreadDownloader {

    private static final MultiThreadDownloader INSTANCE = new MultiThreadDownloader();

    private Context context;
    private MultiThreadConfig config = new MultiThreadConfig();

    public static MultiThreadDownloader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, MultiThreadConfig config) {
        // The context is stored as given, not converted to the application context, and a second
        // init overwrites the first.
        this.context = context;
        this.config = config;
    }
}
