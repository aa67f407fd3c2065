/*
 * Binds MyCouponCodeActivity's top bar and the frame that later holds the web view by id, failing
 * with the field name if either id is missing. unbind clears both fields, and no click handlers
 * are attached.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class MyCouponCodeActivity$$ViewBinder<T extends MyCouponCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.fl_coupon_code, "field 'flCouponCode'");
    target.flCouponCode = finder.castView(view, R.id.fl_coupon_code, "field 'flCouponCode'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.flCouponCode = null;
  }
}
