/*
 * Connects NewsDetailVideoActivity's view fields to views in its layout and sends clicks from many
 * of those views to one onViewClicked(View) method. bind finds each view by resource id through
 * ButterKnife's Finder, casts it to the field's type and stores it on the target. Views that take
 * clicks get a DebouncingOnClickListener that passes along the clicked view, so onViewClicked has
 * to tell the sources apart by the view it receives. Some ids are bound only for clicks and have
 * no field. unbind sets the fields back to null, but the listeners added in bind stay on the
 * views.
 */
package com.prileto.lifetaste.activity.find;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

/**
 * The type parameter lets one binder fill any NewsDetailVideoActivity subtype. The fields it
 * writes cannot be private, because they are assigned directly from this class.
 */
public class NewsDetailVideoActivity$$ViewBinder<T extends NewsDetailVideoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required. If the layout lacks any listed id, bind throws at that point
     * and every field after it stays unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener captures the final target rather
        // than this variable, so reassigning it does not change where earlier clicks go.
        View view;
        // The quoted text only names the member in the error raised when the id is missing or the
        // type does not match. Changing it has no effect on binding.
        view = finder.findRequiredView(source, R.id.surfaceView, "field 'mSurfaceView'");
        // castView converts the found View to the field's declared type. A layout element of the
        // wrong class therefore fails here instead of at first use.
        target.mSurfaceView = finder.castView(view, R.id.surfaceView, "field 'mSurfaceView'");
        view = finder.findRequiredView(source, R.id.iv_pause, "field 'iv_pause'");
        target.iv_pause = finder.castView(view, R.id.iv_pause, "field 'iv_pause'");
        view = finder.findRequiredView(source, R.id.currentPosition, "field 'currentPosition'");
        target.currentPosition = finder.castView(view, R.id.currentPosition, "field 'currentPosition'");
        view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.totalDuration, "field 'totalDuration'");
        target.totalDuration = finder.castView(view, R.id.totalDuration, "field 'totalDuration'");
        // When a view is both a field and a click source, the message names both uses, so a
        // missing id is reported against either.
        view = finder.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'onViewClicked'");
        target.ivFullScreen = finder.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'");
        // DebouncingOnClickListener ignores further clicks on all such views until a re-enable
        // step it posts to the main thread has run. A fast double tap therefore reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each listener passes the tapped view itself, so the single handler must switch
                // on that view's id.
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout' and method 'onViewClicked'");
        target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.progress_layout_bottom, "field 'progressLayoutBottom'");
        target.progressLayoutBottom = finder.castView(view, R.id.progress_layout_bottom, "field 'progressLayoutBottom'");
        view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
        target.pb_loading = finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
        // The play background and the play icon both forward clicks, so a tap on either reaches
        // the handler and both ids need a case there.
        view = finder.findRequiredView(source, R.id.iv_play_bg, "field 'ivPlayBg' and method 'onViewClicked'");
        target.ivPlayBg = finder.castView(view, R.id.iv_play_bg, "field 'ivPlayBg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The container around the surface also forwards clicks, so a tap anywhere over the video
        // reaches onViewClicked with this container as the view.
        view = finder.findRequiredView(source, R.id.layout_surfaceView, "field 'layoutSurfaceView' and method 'onViewClicked'");
        target.layoutSurfaceView = finder.castView(view, R.id.layout_surfaceView, "field 'layoutSurfaceView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title_img, "field 'tvTitleImg'");
        target.tvTitleImg = finder.castView(view, R.id.tv_title_img, "field 'tvTitleImg'");
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
        view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
        target.recyclerview = finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
        view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.tv_comment_size, "field 'tvCommentSize'");
        target.tvCommentSize = finder.castView(view, R.id.tv_comment_size, "field 'tvCommentSize'");
        view = finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
        target.layoutComment = finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
        view = finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onViewClicked'");
        target.layoutShare = finder.castView(view, R.id.layout_share, "field 'layoutShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The like icon gets no listener; taps for it are handled by the listener set on
        // layoutLike below.
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.tv_like_size, "field 'tvLikeSize'");
        target.tvLikeSize = finder.castView(view, R.id.tv_like_size, "field 'tvLikeSize'");
        view = finder.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
        target.layoutLike = finder.castView(view, R.id.layout_like, "field 'layoutLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
        target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
        view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
        target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
        // The field is declared as a plain View, so the found view is stored without castView.
        target.viewTopShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each share target forwards to the same handler, which can tell them apart only by the id
        // of the view it receives.
        view = finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
        target.layoutShareWxMoments = finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
        target.layoutShareWx = finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
        target.layoutShareQq = finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
        target.layoutShareQqZone = finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
        target.tvCancelShare = finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare'");
        target.layoutBottomShare = finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
        view = finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'");
        target.layoutShareShow = finder.castView(view, R.id.layout_share_show, "field 'layoutShareShow'");
        view = finder.findRequiredView(source, R.id.layout_card, "field 'layoutCard' and method 'onViewClicked'");
        target.layoutCard = finder.castView(view, R.id.layout_card, "field 'layoutCard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle'");
        target.ivCircle = finder.castView(view, R.id.iv_circle, "field 'ivCircle'");
        view = finder.findRequiredView(source, R.id.layout_reply, "field 'layoutReply'");
        target.layoutReply = finder.castView(view, R.id.layout_reply, "field 'layoutReply'");
        view = finder.findRequiredView(source, R.id.layout_bottom_reply, "field 'layoutBottomReply' and method 'onViewClicked'");
        target.layoutBottomReply = finder.castView(view, R.id.layout_bottom_reply, "field 'layoutBottomReply'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.et_reply, "field 'etReply'");
        target.etReply = finder.castView(view, R.id.et_reply, "field 'etReply'");
        // From here on, ids are bound for clicks only. No field keeps these views, so unbind has
        // nothing to clear for them, and the activity reaches them only through the view passed to
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.layout_sina, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_invitation, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back_bottom, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_top_reply, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reply, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears every field that bind set, so the activity stops holding those views. The click
     * listeners are not removed, so a click after unbind still calls onViewClicked, which would
     * then see these fields as null.
     */
    @Override
    public void unbind(T target) {
        // The order mirrors bind. A field added in bind needs a matching line here, or the
        // activity keeps that view after unbind.
        target.mSurfaceView = null;
        target.iv_pause = null;
        target.currentPosition = null;
        target.progressBar = null;
        target.totalDuration = null;
        target.ivFullScreen = null;
        target.progressLayout = null;
        target.progressLayoutBottom = null;
        target.pb_loading = null;
        target.ivPlayBg = null;
        target.ivPlay = null;
        target.layoutSurfaceView = null;
        target.tvTitleImg = null;
        target.topbar = null;
        target.recyclerview = null;
        target.refreshLayout = null;
        target.tvCommentSize = null;
        target.layoutComment = null;
        target.layoutShare = null;
        target.ivLike = null;
        target.tvLikeSize = null;
        target.layoutLike = null;
        target.etComment = null;
        target.tvPublish = null;
        target.viewTopShare = null;
        target.layoutShareWxMoments = null;
        target.layoutShareWx = null;
        target.layoutShareQq = null;
        target.layoutShareQqZone = null;
        target.tvCancelShare = null;
        target.layoutBottomShare = null;
        target.layoutShareShow = null;
        target.layoutCard = null;
        target.ivCircle = null;
        target.layoutReply = null;
        target.layoutBottomReply = null;
        target.etReply = null;
    }
}
