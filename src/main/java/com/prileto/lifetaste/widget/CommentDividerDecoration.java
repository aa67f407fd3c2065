/*
 * Uses DividerItemDecoration's line in R.color.line0, 0.5 dp thick and inset 60 dp from the left.
 */
package com.prileto.lifetaste.widget;

import android.content.Context;

import com.prileto.lifetaste.R;

/**
 * Divider between comments; it starts after the commenter's avatar.
 */
public class CommentDividerDecoration extends DividerItemDecoration {

    public CommentDividerDecoration(Context context) {
        super(context, R.color.line0, 0.5f, 60);
    }
}
