/*
 * ScrollView that reports every scroll change to two independent listeners. One gets the new
 * vertical offset; the other gets SCROLLING on each change and SCROLL_STOP once changes pause. The
 * stop report is a debounce on the view's message queue, not a check of fling state.
 */
package com.prileto.lifetaste.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView。
 * ScrollListener 收到滚动状态：滚动中为 SCROLLING，停止后为 SCROLL_STOP(16)；
 * OnScrollListener 收到竖直滚动位置。
 */
public class MyScrollView extends ScrollView {

    public static final int SCROLL_STOP = 16;
    public static final int SCROLLING = 17;
    private static final long STOP_DELAY = 100;

    /**
     * 滚动状态回调
     */
    public interface ScrollListener {
        void onScroll(int action);
    }

    /**
     * 滚动位置回调
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private ScrollListener scrollListener;
    private OnScrollListener onScrollListener;

    /**
     * Posted with a 100 ms delay after each change and removed again by the next change, so it
     * runs only after a quiet gap.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // If the listener is cleared while a check is pending, the check does nothing.
            if (scrollListener != null) {
                scrollListener.onScroll(SCROLL_STOP);
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        if (scrollListener != null) {
            // SCROLLING is sent on every change, not only on the first one.
            scrollListener.onScroll(SCROLLING);
            removeCallbacks(stopCheck);
            // Example: a fling that changes position every 16 ms keeps pushing the check back, so
            // SCROLL_STOP arrives 100 ms after the last change.
            postDelayed(stopCheck, STOP_DELAY);
        }
    }
}
