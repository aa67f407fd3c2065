/*
 * Connects the activity's view fields and share clicks after layout inflation. bind finds each
 * required view by id, casts it into the matching field, and adds click listeners on the two share
 * layouts that forward to onViewClicked. unbind clears the same fields.
 */
package com.prileto.lifetaste.activity.find;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class CreateCardActivity$$ViewBinder<T extends CreateCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.fl_news_detail, "field 'flNewsDetail'");
    target.flNewsDetail = finder.castView(view, R.id.fl_news_detail, "field 'flNewsDetail'");
    view = finder.findRequiredView(source, R.id.iv_card, "field 'ivCard'");
    target.ivCard = finder.castView(view, R.id.iv_card, "field 'ivCard'");
    // The description names both the field and the click method, so a missing view error reports
    // both uses of this id.
    view = finder.findRequiredView(source, R.id.layout_wx, "field 'layoutWx' and method 'onViewClicked'");
    target.layoutWx = finder.castView(view, R.id.layout_wx, "field 'layoutWx'");
    // Each listener only forwards the clicked view, so onViewClicked must tell the two layouts
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_pyq, "field 'layoutPyq' and method 'onViewClicked'");
    target.layoutPyq = finder.castView(view, R.id.layout_pyq, "field 'layoutPyq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.topbar = null;
    target.flNewsDetail = null;
    target.ivCard = null;
    target.layoutWx = null;
    target.layoutPyq = null;
  }
}
