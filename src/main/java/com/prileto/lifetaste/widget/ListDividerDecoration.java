/*
 * Reuses DividerItemDecoration as a full-width band in R.color.line0, 8 dp thick, with no inset.
 */
package com.prileto.lifetaste.widget;

import android.content.Context;

import com.prileto.lifetaste.R;

/**
 * Full-width band between the rows of a list.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context) {
        super(context, R.color.line0, 8, 0);
    }
}
