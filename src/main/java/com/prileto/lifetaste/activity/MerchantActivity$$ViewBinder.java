/*
 * Binds the merchant screen's web container, back and exit icons and title text from the inflated
 * layout into MerchantActivity's fields, and clears them again on unbind. Every lookup is
 * required, so bind must run after the layout has been set and fails with the quoted description
 * if an id is absent.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class MerchantActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.MerchantActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The back and exit icons share one handler, onViewClicked, which tells them apart by the
   * clicked view's id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_web, "field 'layout_web'");
    target.layout_web = finder.castView(view, R.id.layout_web, "field 'layout_web'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so a
    // quick double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_exit, "field 'ivExit' and method 'onViewClicked'");
    target.ivExit = finder.castView(view, R.id.iv_exit, "field 'ivExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.layout_web = null;
    target.ivBack = null;
    target.ivExit = null;
    target.tvTitle = null;
  }
}
