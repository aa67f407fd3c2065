/*
 * Connects the message list screen's top bar, RecyclerView and refresh layout to the inflated
 * layout. bind finds each view by id, failing with the quoted field name when one is missing, and
 * casts it into the target's field. unbind nulls all three so the views can be released.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class MessageActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
