/*
 * Comment list for popular-science article details; all row handling comes from CommentAdapter.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 科普资讯详情的评论列表，条目与CommentAdapter相同。
 */
public class NewsCommentAdapter extends CommentAdapter {

    public NewsCommentAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
