/*
 * GridView that measures to the full height of all its rows, so an enclosing scroll view does the
 * scrolling. The public isOnMeasure flag is true from each measure pass until the next layout.
 */
package com.prileto.lifetaste.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView，放在ScrollView中使用，高度随内容展开。
 * isOnMeasure 在测量期间为true，适配器可借此跳过测量时的加载。
 */
public class MyGridview extends GridView {

    public boolean isOnMeasure;

    public MyGridview(Context context) {
        super(context);
    }

    public MyGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // MeasureSpec keeps sizes in 30 bits, so MAX_VALUE >> 2 is the largest height it can
        // carry; AT_MOST with that value lets the grid take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared here, so adapter calls made during layout see false.
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
