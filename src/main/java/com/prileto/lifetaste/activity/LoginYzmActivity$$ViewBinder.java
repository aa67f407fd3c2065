/*
 * Binds the login screen's views to the LoginYzmActivity fields and routes their taps. bind looks
 * up each required view by id in the source, casts it into the matching target field, and gives
 * the code, login, back, title-right and user-rule views a debouncing listener that forwards to
 * the target's single onViewClicked. unbind clears the same fields afterwards. bind must run
 * before the activity reads any of these fields.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class LoginYzmActivity$$ViewBinder<T extends LoginYzmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView stops binding with the quoted description when an id is absent from the
   * inflated layout, so a missing view fails here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_yzm, "field 'etYzm'");
    target.etYzm = finder.castView(view, R.id.et_yzm, "field 'etYzm'");
    view = finder.findRequiredView(source, R.id.tv_get_yzm, "field 'tvGetYzm' and method 'onViewClicked'");
    target.tvGetYzm = finder.castView(view, R.id.tv_get_yzm, "field 'tvGetYzm'");
    // The debouncing listener ignores a second tap arriving right after the first, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_yzm, "field 'layoutYzm'");
    target.layoutYzm = finder.castView(view, R.id.layout_yzm, "field 'layoutYzm'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.layout_pwd, "field 'layoutPwd'");
    target.layoutPwd = finder.castView(view, R.id.layout_pwd, "field 'layoutPwd'");
    // The user-rule view only gets a click route; the activity keeps no field for it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_user_rule, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Nulls exactly the ten fields assigned in bind; the click listeners stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etYzm = null;
    target.tvGetYzm = null;
    target.layoutYzm = null;
    target.btnLogin = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.etPwd = null;
    target.layoutPwd = null;
  }
}
