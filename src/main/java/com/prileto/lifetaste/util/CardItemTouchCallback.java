/*
 * Handles swipes for an ItemTouchHelper. Dragging is off, and a swipe in any of the four
 * directions moves the swiped item to index 0 of the list the adapter shows, then redraws the
 * whole list. The datas list must be the same one the adapter reads, since only that list is
 * changed.
 */
package com.prileto.lifetaste.util;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * Swipe for the stacked home cards: the top card can be flung in any direction and then goes to
 * the bottom of the stack (the cards keep cycling).
 */
public class CardItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    private final RecyclerView.Adapter adapter;
    private final List datas;

    public CardItemTouchCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, List datas) {
        super(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
        this.datas = datas;
    }

    @Override
    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every drag-reorder request.
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getLayoutPosition();
        // Skips swipes whose holder has no valid layout position, such as -1.
        if (position < 0 || position >= datas.size()) {
            return;
        }
        Object card = datas.remove(position);
        // Example: with [A, B, C], swiping C at position 2 gives [C, A, B]; no item is lost.
        datas.add(0, card);
        // A full refresh rebinds every view, including the swiped one, at its new place.
        adapter.notifyDataSetChanged();
    }
}
