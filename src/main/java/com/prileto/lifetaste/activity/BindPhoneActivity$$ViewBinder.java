/*
 * Binds the five views of the phone-binding layout into the target's fields by resource id, each
 * looked up as a required view and cast to the field's type. Clicks on the code button and the
 * bind button both go to the target's single onViewClicked, which tells them apart by view id.
 * unbind clears the same five fields.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class BindPhoneActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_yzm, "field 'etYzm'");
    target.etYzm = finder.castView(view, R.id.et_yzm, "field 'etYzm'");
    view = finder.findRequiredView(source, R.id.tv_get_yzm, "field 'tvGetYzm' and method 'onViewClicked'");
    target.tvGetYzm = finder.castView(view, R.id.tv_get_yzm, "field 'tvGetYzm'");
    // The debouncing listener drops extra clicks that arrive almost together, so a quick double
    // tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
    target.btnBind = finder.castView(view, R.id.btn_bind, "field 'btnBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the target's hold on the views after unbinding, so any later
    // use of them sees null.
    target.topbar = null;
    target.etPhone = null;
    target.etYzm = null;
    target.tvGetYzm = null;
    target.btnBind = null;
  }
}
