/*
 * Wires the coupon screen's views into its fields. bind looks up the top bar, input box and
 * exchange button by resource id, casts each into the target's field, and gives the button a click
 * listener that calls onViewClicked. unbind clears the same three fields.
 */
package com.prileto.lifetaste.activity.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class CouponCodeAcvtivity$$ViewBinder<T extends com.prileto.lifetaste.activity.live.CouponCodeAcvtivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClicked'");
    target.tvExchange = finder.castView(view, R.id.tv_exchange, "field 'tvExchange'");
    // A DebouncingOnClickListener collapses taps that arrive in quick succession into one call, so
    // rapid taps do not send duplicate exchange requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.etContent = null;
    target.tvExchange = null;
  }
}
