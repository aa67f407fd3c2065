/*
 * Connects the fragment's five view fields to the views of its inflated layout and later releases
 * them; bind looks each id up in source, and unbind clears the same fields again.
 */
package com.prileto.lifetaste.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class ClassTextFragment$$ViewBinder<T extends ClassTextFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // and castView converts the found view to the type of the target field.
    view = finder.findRequiredView(source, R.id.fl_class_detail, "field 'flClassDetail'");
    target.flClassDetail = finder.castView(view, R.id.fl_class_detail, "field 'flClassDetail'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.layout_web, "field 'layoutWeb'");
    target.layoutWeb = finder.castView(view, R.id.layout_web, "field 'layoutWeb'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind, which ClassTextFragment.onDestroyView calls, so the
    // fragment keeps no views once its view is destroyed.
    target.flClassDetail = null;
    target.ivBg = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.layoutWeb = null;
  }
}
