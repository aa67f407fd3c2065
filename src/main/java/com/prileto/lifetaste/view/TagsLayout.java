/*
 * Gives FlowLayout its own name and adds no behaviour: both constructors only pass their arguments
 * on to FlowLayout.
 */
package com.prileto.lifetaste.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * 标签流式布局：子控件按行排列，一行放不下时换行（FlowLayout 的排法）。
 */
public class TagsLayout extends FlowLayout {

    public TagsLayout(Context context) {
        super(context);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
