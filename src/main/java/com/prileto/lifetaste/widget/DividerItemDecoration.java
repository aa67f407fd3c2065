/*
 * Reserves and paints a horizontal gap under list items: getItemOffsets adds the line's height
 * beneath every item but the last, and onDraw paints a rectangle of that height in the same place.
 * Both skip the same items, so the painted line always fills exactly the reserved space.
 * Subclasses only choose the colour, the thickness and the inset.
 */
package com.prileto.lifetaste.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prileto.lifetaste.R;

/**
 * Divider line below every item of a vertical list except the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int leftInset;

    public DividerItemDecoration(Context context) {
        this(context, R.color.line, 0.5f, 0);
    }

    /**
     * @param colorRes  colour of the line
     * @param heightDp  thickness of the line
     * @param leftInsetDp space left free at the line's start
     */
    protected DividerItemDecoration(Context context, int colorRes, float heightDp, int leftInsetDp) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        // Rounded to whole pixels and never under 1: 0.5 dp is 1 px at density 1 and 2 px at
        // density 3 (1.5 + 0.5).
        height = Math.max(1, (int) (heightDp * density + 0.5f));
        leftInset = (int) (leftInsetDp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item with NO_POSITION, such as one being removed, gets no gap.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line starts after the list's left padding plus the inset: an inset of 60 dp at
        // density 2 starts it 120 px in.
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation keeps the line under its item while the item animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
