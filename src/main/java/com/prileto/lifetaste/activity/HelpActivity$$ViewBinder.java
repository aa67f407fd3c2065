/*
 * Finds the view with id topbar in the source, casts it to GlobalTopbar and stores it in the
 * target's topbar field; unbind clears that field again.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the source has no topbar view; the string names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = (GlobalTopbar) finder.castView(view, R.id.topbar, "field 'topbar'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
  }
}
