/*
 * Binds ConversationActivity's topbar field to the topbar view and fails at bind time if the
 * layout has none. unbind clears the field again, and no click handlers are attached.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class ConversationActivity$$ViewBinder<T extends ConversationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
  }
}
