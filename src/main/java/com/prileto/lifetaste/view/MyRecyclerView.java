/*
 * RecyclerView whose touch interception can be switched off from outside, so nested scrolling
 * children keep their gestures while childScroll is set.
 */
package com.prileto.lifetaste.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 卡片列表：childScroll为true时不拦截触摸，交给卡片内的子列表滚动。
 */
public class MyRecyclerView extends RecyclerView {

    private boolean childScroll;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChildScroll(boolean childScroll) {
        this.childScroll = childScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (childScroll) {
            // While the flag is set, gestures inside children are never taken over by this list;
            // the flag stays on until setChildScroll(false).
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
