/*
 * Binds RelatedClassActivity's three view fields from its layout and clears them again; bind must
 * run before the activity uses topbar, recyclerView or refreshLayout.
 */
package com.prileto.lifetaste.activity.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class RelatedClassActivity$$ViewBinder<T extends RelatedClassActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up as a required view, so a layout without it fails here with the quoted
     * field name; the view is then cast to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
        view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv_recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    }

    /**
     * Drops the three view references so the activity no longer holds its views.
     */
    @Override public void unbind(T target) {
        target.topbar = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
