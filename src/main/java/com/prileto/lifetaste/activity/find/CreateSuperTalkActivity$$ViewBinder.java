/*
 * Wires the topic picker's views: bind looks up seven views by id in the source, stores each in
 * the matching field of the target, and routes clicks on the cancel and confirm labels to
 * onViewClicked. unbind clears those same fields. bind must run after the layout is set, because
 * every lookup is required.
 */
package com.prileto.lifetaste.activity.find;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class CreateSuperTalkActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.find.CreateSuperTalkActivity> implements butterknife.ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted description if the id is absent, so a layout
        // missing this view stops binding instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // calls onViewClicked once. Both labels share that method, which tells them apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.et_search_content, "field 'etSearchContent'");
        target.etSearchContent = finder.castView(view, R.id.et_search_content, "field 'etSearchContent'");

        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");

        view = finder.findRequiredView(source, R.id.recycler_view_search, "field 'recyclerViewSearch'");
        target.recyclerViewSearch = finder.castView(view, R.id.recycler_view_search, "field 'recyclerViewSearch'");

        view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");

        view = finder.findRequiredView(source, R.id.tags_layout, "field 'tagsLayout'");
        target.tagsLayout = finder.castView(view, R.id.tags_layout, "field 'tagsLayout'");
    }

    @Override
    public void unbind(T target) {

        target.tvCancel = null;

        target.tvConfirm = null;

        target.etSearchContent = null;

        target.recyclerView = null;

        target.recyclerViewSearch = null;

        target.refreshLayout = null;

        target.tagsLayout = null;
    }
}
