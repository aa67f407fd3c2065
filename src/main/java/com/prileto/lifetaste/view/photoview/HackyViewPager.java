/*
 * A ViewPager whose touch interception swallows IllegalArgumentException instead of letting it end
 * the app.
 */
package com.prileto.lifetaste.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 与可缩放图片同用的ViewPager：多指触摸时ViewPager可能抛出IllegalArgumentException，在此忽略。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child, so a failed interception never
            // starts a page swipe.
            return false;
        }
    }
}
