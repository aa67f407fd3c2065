/*
 * Connects every view the detail screen uses to a field on the activity, and sends clicks on some
 * of those views to one handler. bind looks up each id in source, checks that the view has the
 * field's type, and stores it on the target. For ids that also take clicks, it attaches a
 * debouncing listener that forwards to the target's onViewClicked. unbind undoes only the field
 * half by setting each field back to null. Every lookup is required, so bind works only once the
 * activity's content view with all these ids is set; the activity triggers it from bindViews
 * through ButterKnife.bind(this).
 */
package com.prileto.lifetaste.activity.dining;

import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

/**
 * Typed on T extends DiningDetailActivity, so subclasses can use the same binder. Fields are
 * written directly on the target, which is why the activity's bound fields are package-private
 * rather than private: this class sits in the same package.
 */
public class DiningDetailActivity$$ViewBinder<T extends DiningDetailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * When bound from an activity, source is the activity itself, and finder searches its view
     * hierarchy. The method runs once per bind and only in this order: fields first, and then a
     * listener on the same view when one is needed.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup, so each setOnClickListener below attaches to the
        // view found just before it.
        View view;
        // findRequiredView throws when the id is missing from the layout, and the quoted text
        // names the field in that error. A layout that drops any of these ids therefore fails at
        // bind time rather than later with a null field.
        view = (View) finder.findRequiredView(source, R.id.surfaceView, "field 'mSurfaceView'");
        // castView fails with the same field description when the view is not of the expected
        // class, e.g. if surfaceView were laid out as a plain View instead of a SurfaceView.
        target.mSurfaceView = (SurfaceView) finder.castView(view, R.id.surfaceView, "field 'mSurfaceView'");
        view = (View) finder.findRequiredView(source, R.id.iv_pause, "field 'iv_pause'");
        target.iv_pause = (ImageView) finder.castView(view, R.id.iv_pause, "field 'iv_pause'");
        view = (View) finder.findRequiredView(source, R.id.currentPosition, "field 'currentPosition'");
        target.currentPosition = (TextView) finder.castView(view, R.id.currentPosition, "field 'currentPosition'");
        view = (View) finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
        target.progressBar = (SeekBar) finder.castView(view, R.id.progress, "field 'progressBar'");
        view = (View) finder.findRequiredView(source, R.id.totalDuration, "field 'totalDuration'");
        target.totalDuration = (TextView) finder.castView(view, R.id.totalDuration, "field 'totalDuration'");
        // The description names both the field and the method, because this view is kept in a
        // field and also gets a click listener.
        view = (View) finder.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'onViewClicked'");
        target.ivFullScreen = (ImageView) finder.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'");
        // DebouncingOnClickListener lets one click through and drops further clicks on any
        // debounced view until the main loop runs again. A double tap cannot launch full screen
        // twice or send two share or comment requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this method forwards to the single onViewClicked, which
                // branches on v.getId(). A new clickable id needs both a listener here and a case
                // there to have any effect.
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
        target.progressLayout = (LinearLayout) finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
        view = (View) finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
        target.pb_loading = (ProgressBar) finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
        view = (View) finder.findRequiredView(source, R.id.iv_play_bg, "field 'ivPlayBg'");
        target.ivPlayBg = (ImageView) finder.castView(view, R.id.iv_play_bg, "field 'ivPlayBg'");
        view = (View) finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
        target.ivPlay = (ImageView) finder.castView(view, R.id.iv_play, "field 'ivPlay'");
        view = (View) finder.findRequiredView(source, R.id.layout_surfaceView, "field 'layoutSurfaceView' and method 'onViewClicked'");
        target.layoutSurfaceView = (RelativeLayout) finder.castView(view, R.id.layout_surfaceView, "field 'layoutSurfaceView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = (GlobalTopbar) finder.castView(view, R.id.topbar, "field 'topbar'");
        view = (View) finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
        target.recyclerview = (RecyclerView) finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
        view = (View) finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
        target.refreshLayout = (BGARefreshLayout) finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_comment_size, "field 'tvCommentSize'");
        target.tvCommentSize = (TextView) finder.castView(view, R.id.tv_comment_size, "field 'tvCommentSize'");
        view = (View) finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
        target.layoutComment = (LinearLayout) finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
        view = (View) finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onViewClicked'");
        target.layoutShare = (LinearLayout) finder.castView(view, R.id.layout_share, "field 'layoutShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
        target.ivLike = (ImageView) finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view = (View) finder.findRequiredView(source, R.id.tv_like_size, "field 'tvLikeSize'");
        target.tvLikeSize = (TextView) finder.castView(view, R.id.tv_like_size, "field 'tvLikeSize'");
        view = (View) finder.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
        target.layoutLike = (RelativeLayout) finder.castView(view, R.id.layout_like, "field 'layoutLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
        target.etComment = (EditText) finder.castView(view, R.id.et_comment, "field 'etComment'");
        view = (View) finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
        target.tvPublish = (TextView) finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
        // The field is typed as a plain View, so no castView check is needed and the found view is
        // stored as is.
        target.viewTopShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
        target.layoutShareWxMoments = (LinearLayout) finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
        target.layoutShareWx = (LinearLayout) finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
        target.layoutShareQq = (LinearLayout) finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
        target.layoutShareQqZone = (LinearLayout) finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
        target.tvCancelShare = (TextView) finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutBottomShare is the panel that slides, and layoutShareShow is the container whose
        // visibility the activity switches when the share menu opens and closes.
        view = (View) finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare'");
        target.layoutBottomShare = (LinearLayout) finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
        view = (View) finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'");
        target.layoutShareShow = (LinearLayout) finder.castView(view, R.id.layout_share_show, "field 'layoutShareShow'");
        // layout_sina, layout_invitation and iv_back_bottom take clicks only. No field holds them,
        // so unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.layout_sina, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_invitation, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The lookup still fails at bind time if the layout lacks iv_back_bottom, even though no
        // field is kept for it.
        view = (View) finder.findRequiredView(source, R.id.iv_back_bottom, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears only the field references, so the activity stops pointing at its views. Listeners set
     * in bind stay attached to the views and still hold the target.
     */
    @Override
    public void unbind(T target) {

        // Nulls the same fields that bind set and in the same order, so a field added to bind
        // needs a matching line here.
        target.mSurfaceView = null;
        target.iv_pause = null;
        target.currentPosition = null;
        target.progressBar = null;
        target.totalDuration = null;
        target.ivFullScreen = null;
        target.progressLayout = null;
        target.pb_loading = null;
        target.ivPlayBg = null;
        target.ivPlay = null;
        target.layoutSurfaceView = null;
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
    }
}
