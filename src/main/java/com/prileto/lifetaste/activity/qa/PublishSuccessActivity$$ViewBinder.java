/*
 * Binds the two views that PublishSuccessActivity marks with @Bind. bind looks each one up by id
 * and casts it into the target field, and unbind clears both fields again.
 */
package com.prileto.lifetaste.activity.qa;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class PublishSuccessActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.qa.PublishSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent from the source view
    // tree.
    view = (View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = (GlobalTopbar) finder.castView(view, R.id.topbar, "field 'topbar'");
    view = (View) finder.findRequiredView(source, R.id.layout_ask, "field 'layoutAsk'");
    target.layoutAsk = (LinearLayout) finder.castView(view, R.id.layout_ask, "field 'layoutAsk'");
  }

  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.layoutAsk = null;
  }
}
