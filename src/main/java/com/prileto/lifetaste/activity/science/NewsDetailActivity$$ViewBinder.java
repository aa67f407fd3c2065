/*
 * Wires the views of a NewsDetailActivity layout into the activity's fields and routes every
 * clickable view to the one method target.onViewClicked. bind looks up each id in source through
 * the Finder, casts the view to the field's declared type and stores it on target. For clickable
 * ids it also attaches a debouncing listener. unbind clears the same fields. bind must run before
 * any of these fields is read. Because every lookup is required, a layout missing one of these ids
 * fails at bind time, not later with a null field.
 */
package com.prileto.lifetaste.activity.science;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

/**
 * The type parameter lets this binder fill fields on NewsDetailActivity or a subclass. The fields
 * are assigned directly, so they must not be private in the activity.
 */
public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup passes a description such as "field 'topbar'". Butter Knife puts it
        // in the exception message when the id is absent or the view has the wrong type, so a
        // layout change shows up as a named error.
        target.topbar = (GlobalTopbar)finder.castView((View)finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
        target.recyclerview = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
        target.refreshLayout = (BGARefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
        // A view that is both a field and a click target is looked up once into the shared local.
        // That one lookup serves the cast and the listener, and its description names both uses.
        View view = (View)finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment' and method 'onViewClicked'");
        target.layoutComment = (LinearLayout)finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
        // DebouncingOnClickListener swallows rapid repeat taps and passes the rest to doClick.
        // doClick forwards to onViewClicked, where the activity tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onViewClicked'");
        target.layoutShare = (LinearLayout)finder.castView(view, R.id.layout_share, "field 'layoutShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
        target.layoutLike = (RelativeLayout)finder.castView(view, R.id.layout_like, "field 'layoutLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
        // viewTopShare is declared as a plain View, so it is stored without castView.
        target.viewTopShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
        target.layoutShareWxMoments = (LinearLayout)finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
        target.layoutShareWx = (LinearLayout)finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
        target.layoutShareQq = (LinearLayout)finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
        target.layoutShareQqZone = (LinearLayout)finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
        target.tvCancelShare = (TextView)finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are only read or updated by the activity, so they get a field but no click
        // listener.
        target.layoutBottomShare = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare'"), R.id.layout_bottom_share, "field 'layoutBottomShare'");
        target.layoutShareShow = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'"), R.id.layout_share_show, "field 'layoutShareShow'");
        target.tvCommentSize = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_comment_size, "field 'tvCommentSize'"), R.id.tv_comment_size, "field 'tvCommentSize'");
        target.ivLike = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'"), R.id.iv_like, "field 'ivLike'");
        target.tvLikeSize = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_like_size, "field 'tvLikeSize'"), R.id.tv_like_size, "field 'tvLikeSize'");
        target.etComment = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_comment, "field 'etComment'"), R.id.et_comment, "field 'etComment'");
        view = (View)finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
        target.tvPublish = (TextView)finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_sina, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // layout_sina, layout_invitation and iv_back have no field in the activity. Only their
            // click listener is attached, so unbind has nothing of theirs to clear.
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_invitation, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears every field that bind assigned, in the same order, so the activity no longer refers
     * to the views. The click listeners set in bind stay attached to the views themselves. Views
     * bound only for clicks have no field and are not touched here.
     */
    @Override
    public void unbind(T target) {
        target.topbar = null;
        target.recyclerview = null;
        target.refreshLayout = null;
        target.layoutComment = null;
        target.layoutShare = null;
        target.layoutLike = null;
        target.viewTopShare = null;
        target.layoutShareWxMoments = null;
        target.layoutShareWx = null;
        target.layoutShareQq = null;
        target.layoutShareQqZone = null;
        target.tvCancelShare = null;
        target.layoutBottomShare = null;
        target.layoutShareShow = null;
        target.tvCommentSize = null;
        target.ivLike = null;
        target.tvLikeSize = null;
        target.etComment = null;
        target.tvPublish = null;
    }
}
