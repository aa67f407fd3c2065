/*
 * Binds the comment screen's views to the activity's fields and routes clicks on five views to the
 * single onViewClicked handler. bind receives the activity as target. For each id it looks the
 * view up in source, casts it to the field's type and stores it, and unbind clears the eight
 * stored references again. The quoted descriptions passed with each lookup name the field or
 * method that needed the view, for use in the error raised when a required view is missing or has
 * the wrong type.
 */
package com.prileto.lifetaste.activity.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class CommentAllActivity$$ViewBinder<T extends CommentAllActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.topbar = (GlobalTopbar) finder.castView((View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
        target.recyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'"), R.id.rv_recyclerview, "field 'recyclerview'");
        target.refreshLayout = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'"), R.id.rl_recyclerview_refresh, "field 'refreshLayout'");

        target.etComment = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'"), R.id.et_comment, "field 'etComment'");
        // tv_publish both fills a field and gets a click listener, so the looked-up view is kept
        // in the local variable and reused for both steps; layout_bottom_reply below follows the
        // same pattern.
        view = (View) finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
        target.tvPublish = (TextView) finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
        // DebouncingOnClickListener calls doClick rather than onClick, and every listener here
        // passes the clicked view on unchanged so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.layoutReply = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_reply, "field 'layoutReply'"), R.id.layout_reply, "field 'layoutReply'");
        view = (View) finder.findRequiredView(source, R.id.layout_bottom_reply, "field 'layoutBottomReply' and method 'onViewClicked'");
        target.layoutBottomReply = (LinearLayout) finder.castView(view, R.id.layout_bottom_reply, "field 'layoutBottomReply'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.etReply = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_reply, "field 'etReply'"), R.id.et_reply, "field 'etReply'");

        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.view_top_reply, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_reply, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are nulled here; the click listeners set in bind stay attached
        // to their views.
        target.topbar = null;
        target.recyclerview = null;
        target.refreshLayout = null;
        target.etComment = null;
        target.tvPublish = null;
        target.layoutReply = null;
        target.layoutBottomReply = null;
        target.etReply = null;
    }
}
