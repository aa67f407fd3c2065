/*
 * Looks up the top bar, list and refresh layout of a QAHomeActivity by view ID, casts each view to
 * its field's type and assigns it to the target; unbind clears the same three fields.
 */
package com.prileto.lifetaste.activity.qa;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class QAHomeActivity$$ViewBinder<T extends QAHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the ID is missing from the layout, the lookup fails and the quoted field name appears in
    // the error.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
  }

  /**
   * Drops the three view references so the activity no longer holds them.
   */
  @Override public void unbind(T target) {
    target.topbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
