/*
 * Recommended live list; it inherits rows and width-based sizing from LiveAdapter.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 推荐直播列表，条目与LiveAdapter相同。
 */
public class RecommendLiveAdapter extends LiveAdapter {

    public RecommendLiveAdapter(RecyclerView recyclerView, int width) {
        super(recyclerView, width);
    }
}
