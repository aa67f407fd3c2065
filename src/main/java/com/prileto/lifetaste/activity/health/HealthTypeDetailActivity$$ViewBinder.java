/*
 * Copies three views from the inflated layout into the activity's package-visible fields by id,
 * and sets those fields back to null on unbind.
 */
package com.prileto.lifetaste.activity.health;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class HealthTypeDetailActivity$$ViewBinder<T extends HealthTypeDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is looked up as required, so a layout without this id fails during bind rather
    // than leaving the field null; castView then gives it the field's declared type.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
