/*
 * Auto-scrolling list: a runnable posted on the view's own queue scrolls 2 px on each axis and
 * reposts itself every 16 ms while running is true, about 125 px per second. start() begins the
 * chain, and stop() clears the flag and removes any pending run.
 */
package com.prileto.lifetaste.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自动滚动的RecyclerView：start()开始，stop()停止。
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long TIME_AUTO_POLL = 16;
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Only the axis the layout manager can scroll actually moves; RecyclerView ignores
                // the other one.
                scrollBy(2, 2);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start() {
        // Stopping first removes the pending run, so calling start twice does not run two chains
        // at double speed.
        if (running) {
            stop();
        }
        running = true;
        postDelayed(pollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }
}
