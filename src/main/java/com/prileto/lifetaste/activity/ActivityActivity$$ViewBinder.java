/*
 * Wires the views of ActivityActivity's inflated layout into its fields and its click handling.
 * bind looks up each required view by id from the source, casts it to the field's declared type
 * and stores it on the target. Three of the views also get a listener that forwards taps to
 * target.onViewClicked. unbind clears the same eight fields, so it only makes sense after bind has
 * run.
 */
package com.prileto.lifetaste.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class ActivityActivity$$ViewBinder<T extends ActivityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent, and castView
        // throws when the view is not of the field's type, so a layout missing any of these ids
        // stops binding at that point.
        view = (View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = (GlobalTopbar) finder.castView(view, R.id.topbar, "field 'topbar'");
        view = (View) finder.findRequiredView(source, R.id.fl_news_detail, "field 'flNewsDetail'");
        target.flNewsDetail = (FrameLayout) finder.castView(view, R.id.fl_news_detail, "field 'flNewsDetail'");
        view = (View) finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
        // No cast is needed here because viewTopShare is declared as a plain View.
        target.viewTopShare = view;
        // The debouncing listener drops a repeat click that arrives while an earlier one is still
        // being dispatched, then hands the view to onViewClicked, which tells the three sources
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
        target.tvCancelShare = (TextView) finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare' and method 'onViewClicked'");
        target.layoutBottomShare = (LinearLayout) finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'");
        target.layoutShareShow = (LinearLayout) finder.castView(view, R.id.layout_share_show, "field 'layoutShareShow'");
        view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind stay on the views.
        target.topbar = null;
        target.flNewsDetail = null;
        target.viewTopShare = null;
        target.tvCancelShare = null;
        target.layoutBottomShare = null;
        target.layoutShareShow = null;
        target.recyclerView = null;
        target.progressBar = null;
    }
}
