/*
 * Snap helper that centres the nearest card when scrolling stops. It keeps a wanted card position
 * and jumps to it on attach, or at once if already attached.
 */
package com.prileto.lifetaste.view.CardGallery;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * 卡片画廊：滑动停下时卡片居中，可指定当前卡片。
 */
public class CardGalleryHelper extends LinearSnapHelper {

    private RecyclerView recyclerView;
    private int currentItemPos;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Passing null detaches the helper; the stored position is kept for a later attach.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(currentItemPos);
        }
    }

    /**
     * May be called before attach, in which case the value waits for attachToRecyclerView;
     * scrollToPosition jumps without animation.
     */
    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(currentItemPos);
        }
    }
}
