/*
 * Connects HomeCardFragment's seven view fields to views found by id in the given source, and
 * clears them again on unbind. bind looks up each required view, casts it to the field's type and
 * stores it on the target. For the search, retry and message views it also installs a click
 * listener that passes the clicked view to the fragment's onViewClicked. bind must run before the
 * fragment reads these fields, and after unbind they read as null.
 */
package com.prileto.lifetaste.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class HomeCardFragment$$ViewBinder<T extends HomeCardFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description only labels the field in the error ButterKnife raises when the
        // layout lacks this id, so a missing view fails at bind time rather than later as a null
        // field.
        view = finder.findRequiredView(source, R.id.topbar_view, "field 'topbarView'");
        target.topbarView = finder.castView(view, R.id.topbar_view, "field 'topbarView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap on search, retry or message starts one action instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_reloading, "field 'layoutReloading'");
        target.layoutReloading = finder.castView(view, R.id.layout_reloading, "field 'layoutReloading'");
        view = finder.findRequiredView(source, R.id.tv_reloading, "field 'tvReloading' and method 'onViewClicked'");
        target.tvReloading = finder.castView(view, R.id.tv_reloading, "field 'tvReloading'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
        target.ivMessage = finder.castView(view, R.id.iv_message, "field 'ivMessage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle'");
        target.ivCircle = finder.castView(view, R.id.iv_circle, "field 'ivCircle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field after the view is destroyed lets the fragment's late network
        // callbacks test for null, as its error listener does with layoutReloading.
        target.topbarView = null;
        target.recyclerView = null;
        target.ivSearch = null;
        target.layoutReloading = null;
        target.tvReloading = null;
        target.ivMessage = null;
        target.ivCircle = null;
    }
}
