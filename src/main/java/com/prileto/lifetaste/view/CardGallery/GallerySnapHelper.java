/*
 * Snap helper that centres cards and, each time scrolling comes to rest, records the adapter
 * position of the card the snap logic picks as centred; getPosition reads that record.
 */
package com.prileto.lifetaste.view.CardGallery;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 画廊居中对齐，记录停下时居中卡片的位置。
 */
public class GallerySnapHelper extends LinearSnapHelper {

    private int position;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            // Each attach with a non-null list adds one more listener.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    // Waiting for IDLE means the position is read after the snap has settled, not
                    // in the middle of a fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() != null) {
                        View snapView = findSnapView(rv.getLayoutManager());
                        // If no child is found, the previous position is kept.
                        if (snapView != null) {
                            position = rv.getLayoutManager().getPosition(snapView);
                        }
                    }
                }
            });
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only changes the stored value; nothing scrolls, and the next idle state overwrites it.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
