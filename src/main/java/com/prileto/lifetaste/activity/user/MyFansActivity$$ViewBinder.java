/*
 * Looks up the three views of a MyFansActivity by id in source, casts each to the type of its
 * field and stores it on the target; unbind nulls the same fields so the activity stops holding
 * them.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class MyFansActivity$$ViewBinder<T extends MyFansActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
