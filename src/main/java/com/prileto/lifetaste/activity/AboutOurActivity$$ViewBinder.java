/*
 * Connects the about screen's view fields to the inflated layout. bind finds the top bar and the
 * content text view by id, fails with the quoted field name if either is missing, and casts each
 * view into the target's field. unbind nulls both fields.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class AboutOurActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.AboutOurActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.tvContent = null;
  }
}
