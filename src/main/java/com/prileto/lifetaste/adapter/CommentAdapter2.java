/*
 * Comment list for articles and video articles; it inherits all row handling from CommentAdapter.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 资讯、视频资讯的评论列表，条目与CommentAdapter相同。
 */
public class CommentAdapter2 extends CommentAdapter {

    public CommentAdapter2(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
