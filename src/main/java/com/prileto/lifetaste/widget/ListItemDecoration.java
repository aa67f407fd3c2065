/*
 * Reuses DividerItemDecoration with R.color.line0, 1 dp thick and no left inset.
 */
package com.prileto.lifetaste.widget;

import android.content.Context;

import com.prileto.lifetaste.R;

/**
 * Thin full-width line between the items of a search result list.
 */
public class ListItemDecoration extends DividerItemDecoration {

    public ListItemDecoration(Context context) {
        super(context, R.color.line0, 1, 0);
    }
}
