// Stand-in for mcxtzhang's com.mcxtzhang.layoutmanager.swipecard.OverLayCardLayoutManager: a
// RecyclerView LayoutManager that stacks the last CardConfig.MAX_SHOW_COUNT items as centred
// cards, the top one being the last item, each card below scaled down and moved down a step.
package com.mcxtzhang.layoutmanager.swipecard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount < 1) {
            return;
        }
        int bottom = Math.max(0, itemCount - CardConfig.MAX_SHOW_COUNT);
        for (int position = bottom; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            int level = itemCount - position - 1;
            int step = level < CardConfig.MAX_SHOW_COUNT - 1 ? level : level - 1;
            view.setScaleX(1 - CardConfig.SCALE_GAP * level);
            view.setScaleY(1 - CardConfig.SCALE_GAP * step);
            view.setTranslationY(CardConfig.TRANS_Y_GAP * step);
        }
    }
}
