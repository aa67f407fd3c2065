/*
 * Adds a divider drawn from a drawable under every RecyclerView item except the last.
 * getItemOffsets reserves the space below each item, and onDrawOver then paints the drawable into
 * that gap after the children have been drawn.
 */
package com.prileto.lifetaste.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prileto.lifetaste.R;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public RecyclerDividerDecoration(Context context) {
        divider = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.list_divider_transparent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last adapter position gets no bottom offset, so in a list of 5 items space is
        // reserved under positions 0 to 3 only.
        if(position == parent.getAdapter().getItemCount()-1){
            outRect.set(0, 0, 0, 0);
        }else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // The loop stops before the last attached child, so with 4 children on screen dividers are
        // drawn under children 0 to 2.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's bottom plus its bottom margin and spans the
            // drawable's intrinsic height, which is the same height reserved in getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
