/*
 * Fills the view fields of a ClassAllFragment from its layout source, including the load-more row,
 * and clears them again. bind finds each view by id, requires it to exist and casts it to the
 * field's type; a missing view fails with the quoted field name in its message.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class ClassAllFragment$$ViewBinder<T extends ClassAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.layout_load_more, "field 'layoutLoadMore'");
    target.layoutLoadMore = finder.castView(view, R.id.layout_load_more, "field 'layoutLoadMore'");
  }

  /**
   * Nulls the three fields; the fragment calls this through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.refreshLayout = null;
    target.layoutLoadMore = null;
  }
}
