/*
 * Article list on an author's page; it inherits rows, sizing by width and read ids from
 * HealthAdapter.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 作者主页的资讯列表，条目与HealthAdapter相同；已读的id用setFavoriteIds传入。
 */
public class InformationAdapter extends HealthAdapter {

    public InformationAdapter(RecyclerView recyclerView, int width) {
        super(recyclerView, width);
    }
}
